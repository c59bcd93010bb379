package com.cl.bdj.media.control;

import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.util.Vector;

import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;

/**
 * The media time event control of a PlayList player, registered as
 * org.davic.media.MediaTimeEventControl. The native player reports the media time it reaches as
 * host code 17; each notification whose time it passes is sent to its listener.
 */
public class PlayListMediaTimeEventControl implements MediaTimeEventControl {
	private final PlayListPlayer m_Player;

	/**
	 * The media times the application asked to be told of: {listener, Long time, Integer id}.
	 */
	private final Vector m_Notifications = new Vector();

	/**
	 * The media time last reported; the notifications after it are still to come.
	 */
	private long m_LastTime = -1;

	public PlayListMediaTimeEventControl(PlayListPlayer player) {
		m_Player = player;
	}

	public void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id) {
		m_Notifications.add(new Object[] { listener, new Long(mediaTime), new Integer(id) });
	}

	public void notifyWhen(MediaTimeEventListener listener, long mediaTime) {
		notifyWhen(listener, mediaTime, 0);
	}

	/**
	 * Tells the listeners of the media time the native player reached (host code 17).
	 */
	public void postMediaTimeEvent(long mediaTime) {
		Object[] notifications = m_Notifications.toArray();
		for (int i = 0; i < notifications.length; i++) {
			Object[] notification = (Object[]) notifications[i];
			long time = ((Long) notification[1]).longValue();
			if ((m_LastTime < time) && (time <= mediaTime)) {
				try {
					((MediaTimeEventListener) notification[0]).receiveMediaTimeEvent(new MediaTimeEvent(m_Player, time, ((Integer) notification[2]).intValue()));
				} catch (RuntimeException e) {
					BDJTrace.printStack(e.getStackTrace());
				}
			}
		}
		m_LastTime = mediaTime;
	}

	/**
	 * Starts the notifications afresh from the media time playback starts at.
	 */
	public void refreshMediaTimeNotification() {
		if (m_Notifications.isEmpty())
			return;
		m_LastTime = m_Player.getMediaNanoseconds() - 1;
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
