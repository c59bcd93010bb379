package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The playback control; it is the source of the mark and PlayItem events of a PlayList player, registered as org.bluray.media.PlaybackControl.
 */
public class BDJPlaybackControl implements Control {
	private final PlayListPlayer m_Player;
	private final BDJMediaEventManager m_EventManager;

	public BDJPlaybackControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		m_Player = player;
		m_EventManager = eventManager;
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
