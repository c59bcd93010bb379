package com.cl.bdj.media.content.drip.bd;

import com.cl.bdj.media.content.BasicHandler;

/**
 * The content handler of the video drip feed ("drip/bd"); it gives a VideoDripPlayer.
 */
public class Handler extends BasicHandler {
}
