package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import org.bluray.media.UOMaskTableControl;

/**
 * The user operation mask table control of a PlayList player; it is the source of the masked
 * operation events (host code 4) and of the mask table changes.
 */
public class BDJUOMaskTableControl implements UOMaskTableControl {
	private final PlayListPlayer m_Player;
	private final BDJMediaEventManager m_EventManager;

	public BDJUOMaskTableControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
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
