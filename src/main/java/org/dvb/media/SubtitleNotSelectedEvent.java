package org.dvb.media;

import java.util.EventObject;

/**
 * Reports that no subtitle stream is selected for presentation any longer.
 */
public class SubtitleNotSelectedEvent extends EventObject {

	/**
	 * @param source the subtitling control of the player
	 */
	public SubtitleNotSelectedEvent(SubtitlingEventControl source) {
		super(source);
	}
}
