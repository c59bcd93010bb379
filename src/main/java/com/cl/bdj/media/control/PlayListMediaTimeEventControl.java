package com.cl.bdj.media.control;

import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;
import java.util.Vector;

import javax.media.Control;

/**
 * The media time event control of a PlayList player, registered as
 * org.davic.media.MediaTimeEventControl. The native player reports each media time asked for as
 * host code 17.
 */
public class PlayListMediaTimeEventControl implements Control {
	private static final String ISSUE = "The playlist player's controls (issue 9)";

	private final PlayListPlayer m_Player;

	/**
	 * The media times the application asked to be told of. They are asked for through notifyWhen,
	 * which comes with the job of this control (issue 9).
	 */
	private final Vector m_Notifications = new Vector();

	public PlayListMediaTimeEventControl(PlayListPlayer player) {
		m_Player = player;
	}

	/**
	 * Tells the listeners of the media time the native player reached (host code 17).
	 */
	public void postMediaTimeEvent(long mediaTime) {
		if (m_Notifications.isEmpty())
			return;
		throw new UnsupportedOperationException(ISSUE);
	}

	/**
	 * Asks the native player again for the media times of the notifications when playback
	 * starts.
	 */
	public void refreshMediaTimeNotification() {
		if (m_Notifications.isEmpty())
			return;
		throw new UnsupportedOperationException(ISSUE);
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
