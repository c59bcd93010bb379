package com.cl.bdj.media.content.bd;

import com.cl.bdj.media.content.BasicHandler;

/**
 * The content handler of the "bd" content type; it gives a PlayListPlayer.
 */
public class Handler extends BasicHandler {
}
