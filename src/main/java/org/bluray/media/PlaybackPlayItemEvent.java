package org.bluray.media;

import java.util.EventObject;

/**
 * Reports that playback has reached a PlayItem.
 */
public class PlaybackPlayItemEvent extends EventObject {

	private final int m_PlayItem;

	/**
	 * @param source the playback control of the player
	 * @param playItem the PlayItem reached
	 */
	public PlaybackPlayItemEvent(Object source, int playItem) {
		super(source);
		m_PlayItem = playItem;
	}

	public int getPlayItem() {
		return m_PlayItem;
	}
}
