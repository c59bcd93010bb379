package com.cl.bdj.media.control;

import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.media.protocol.bd.DataSource;

import java.awt.Component;
import java.io.IOException;

import javax.media.ClockStartedError;
import javax.media.Controller;
import javax.media.IncompatibleSourceException;
import javax.media.MediaLocator;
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

	/**
	 * Makes the PlayList of the locator the player's source; the player plays it when it is
	 * started again.
	 */
	public void selectPlayList(BDLocator locator) throws InvalidPlayListException, InvalidLocatorException {
		if (Controller.Started == m_Player.getState())
			throw new ClockStartedError("selectPlayList on a started player");
		if (!locator.isPlayListItem())
			throw new InvalidLocatorException(locator);
		DataSource source = new DataSource();
		source.setLocator(new MediaLocator(locator.toExternalForm()));
		try {
			m_Player.setSource(source);
		} catch (IncompatibleSourceException e) {
			throw new InvalidLocatorException(locator);
		} catch (IOException e) {
			throw new InvalidPlayListException();
		}
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
