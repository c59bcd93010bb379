package org.dvb.media;

import java.util.EventObject;

/**
 * Reports that the presented content no longer carries subtitles.
 */
public class SubtitleNotAvailableEvent extends EventObject {

	/**
	 * @param source the subtitling control of the player
	 */
	public SubtitleNotAvailableEvent(SubtitlingEventControl source) {
		super(source);
	}
}
