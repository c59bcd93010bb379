package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;

/**
 * The playback control of a PlayList player, registered as org.bluray.media.PlaybackControl; it is
 * the source of the mark and PlayItem events.
 */
public class BDJPlaybackControl implements PlaybackControl {
	private final PlayListPlayer m_Player;
	private final BDJMediaEventManager m_EventManager;

	public BDJPlaybackControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		m_Player = player;
		m_EventManager = eventManager;
	}

	public void addPlaybackControlListener(PlaybackListener listener) {
		m_EventManager.addPlaybackListener(listener);
	}

	public void removePlaybackControlListener(PlaybackListener listener) {
		m_EventManager.removePlaybackListener(listener);
	}

	/**
	 * @return whether the player took the skip
	 */
	public boolean skipToMark(int mark) throws IllegalArgumentException {
		if (mark < 0)
			throw new IllegalArgumentException("mark " + mark);
		return m_Player.skipToTime(PlayListPlayer.InvalidPlayItemID, mark);
	}

	/**
	 * @return whether the player took the skip
	 */
	public boolean skipToPlayItem(int item) throws IllegalArgumentException {
		if (item < 0)
			throw new IllegalArgumentException("play item " + item);
		return m_Player.skipToTime(item, PlayListPlayer.InvalidPlayMarkID);
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
