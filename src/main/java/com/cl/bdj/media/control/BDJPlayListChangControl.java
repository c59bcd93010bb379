package com.cl.bdj.media.control;

import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.tv.locator.InvalidLocatorException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;

/**
 * Changes the PlayList of a stopped PlayList player, registered as
 * org.bluray.media.PlayListChangeControl.
 */
public class BDJPlayListChangControl implements PlayListChangeControl {
	private final PlayListPlayer m_Player;

	public BDJPlayListChangControl(PlayListPlayer player) {
		m_Player = player;
	}

	public void selectPlayList(BDLocator locator) throws InvalidPlayListException, InvalidLocatorException {
		throw new UnsupportedOperationException("The playlist player's controls (issue 9)");
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
