package com.cl.bdj.media.content.video.bd;

import com.cl.bdj.media.content.BasicHandler;

/**
 * The content handler of a PlayList of the disc ("video/bd"); it gives a PlayListPlayer.
 */
public class Handler extends BasicHandler {
}
