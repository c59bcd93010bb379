package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The secondary audio stream control of a PlayList player, registered as org.bluray.media.SecondaryAudioControl.
 */
public class BDJSecondaryAudioControl implements Control {
	private final PlayListPlayer m_Player;
	private final BDJMediaEventManager m_EventManager;

	public BDJSecondaryAudioControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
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
