package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Time;

import org.davic.media.MediaTimePositionControl;

/**
 * The media time position control of a PlayList player, registered as
 * org.davic.media.MediaTimePositionControl.
 */
public class PlayListMediaTimePositionControl implements MediaTimePositionControl {
	private final PlayListPlayer m_Player;

	public PlayListMediaTimePositionControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		m_Player = player;
	}

	/**
	 * Sets the player's media time; the native player reports the move as host code 16.
	 */
	public Time setMediaTimePosition(Time mediaTime) {
		m_Player.setMediaTime(mediaTime);
		return m_Player.getMediaTime();
	}

	public Time getMediaTimePosition() {
		return m_Player.getMediaTime();
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
