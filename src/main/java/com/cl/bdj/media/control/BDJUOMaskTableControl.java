package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;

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

	public void addUOMaskTableEventListener(UOMaskTableListener listener) {
		m_EventManager.addUOMaskTableListener(listener);
	}

	public void removeUOMaskTableEventListener(UOMaskTableListener listener) {
		m_EventManager.removeUOMaskTableListener(listener);
	}

	/**
	 * @return the masks of the current PlayItem, entry n for bit n of its table
	 */
	public boolean[] getMaskedUOTable() {
		long table = m_Player.getMaskedUOTable();
		boolean[] masked = new boolean[64];
		for (int i = 0; i < masked.length; i++)
			masked[i] = (0 != ((table >> i) & 1));
		return masked;
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
