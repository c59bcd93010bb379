package org.bluray.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;

import org.bluray.net.BDLocator;

/**
 * Changes the PlayList that a stopped PlayList player presents.
 */
public interface PlayListChangeControl extends Control {

	/**
	 * Makes the player present the PlayList the locator names. The player must not be started
	 * (javax.media.ClockStartedError otherwise).
	 */
	public void selectPlayList(BDLocator locator) throws InvalidPlayListException, InvalidLocatorException;
}
