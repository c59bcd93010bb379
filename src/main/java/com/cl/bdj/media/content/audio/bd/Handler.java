package com.cl.bdj.media.content.audio.bd;

import com.cl.bdj.media.content.BasicHandler;

/**
 * The content handler of an audio clip ("audio/bd"); it gives an AudioPlayer.
 */
public class Handler extends BasicHandler {
}
