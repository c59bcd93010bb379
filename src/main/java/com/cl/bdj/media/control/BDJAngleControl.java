package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;

/**
 * The angle control; it is the source of the angle change events (host code 10) of a PlayList player, registered as org.bluray.media.AngleControl.
 */
public class BDJAngleControl implements AngleControl {
	private final PlayListPlayer m_Player;
	private final BDJMediaEventManager m_EventManager;

	public BDJAngleControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		m_Player = player;
		m_EventManager = eventManager;
	}

	public void addAngleChangeListener(AngleChangeListener listener) {
		m_EventManager.addAngleChangeListener(listener);
	}

	public void removeAngleChangeListener(AngleChangeListener listener) {
		m_EventManager.removeAngleChangeListener(listener);
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
