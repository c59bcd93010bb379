package org.dvb.media;

import java.util.EventObject;

/**
 * Reports that the presented content now carries subtitles.
 */
public class SubtitleAvailableEvent extends EventObject {

	/**
	 * @param source the subtitling control of the player
	 */
	public SubtitleAvailableEvent(SubtitlingEventControl source) {
		super(source);
	}
}
