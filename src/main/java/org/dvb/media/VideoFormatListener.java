package org.dvb.media;

import java.util.EventListener;

/**
 * Receives the video format changes of a player.
 */
public interface VideoFormatListener extends EventListener {
}
