package org.bluray.media;

import java.util.EventObject;

/**
 * Reports that playback has reached a PlayList mark.
 */
public class PlaybackMarkEvent extends EventObject {

	private final int m_Mark;

	/**
	 * @param source the playback control of the player
	 * @param mark the mark reached
	 */
	public PlaybackMarkEvent(Object source, int mark) {
		super(source);
		m_Mark = mark;
	}

	public int getMark() {
		return m_Mark;
	}
}
