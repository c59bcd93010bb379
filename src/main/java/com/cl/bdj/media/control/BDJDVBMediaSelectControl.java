package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The media component selection of a PlayList player, registered as
 * org.dvb.media.DVBMediaSelectControl and javax.tv.media.MediaSelectControl.
 */
public class BDJDVBMediaSelectControl implements Control {
	private final BDJMediaEventManager m_EventManager;
	private final PlayListPlayer m_Player;

	public BDJDVBMediaSelectControl(BDJMediaEventManager eventManager, PlayListPlayer player) {
		m_EventManager = eventManager;
		m_Player = player;
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
