package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;

/**
 * The angle control of a PlayList player, registered as org.bluray.media.AngleControl; it is the
 * source of the angle change events (host code 10).
 */
public class BDJAngleControl implements AngleControl {
	private final BDJMediaEventManager m_EventManager;

	public BDJAngleControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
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
