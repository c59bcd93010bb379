package org.dvb.media;

import java.util.EventObject;

/**
 * Reports that a subtitle stream has been selected for presentation.
 */
public class SubtitleSelectedEvent extends EventObject {

	/**
	 * @param source the subtitling control of the player
	 */
	public SubtitleSelectedEvent(SubtitlingEventControl source) {
		super(source);
	}
}
