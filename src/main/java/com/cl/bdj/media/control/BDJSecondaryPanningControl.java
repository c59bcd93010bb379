package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The panning control of the secondary audio of a PlayList player, registered as
 * org.bluray.media.PanningControl.
 */
public class BDJSecondaryPanningControl implements Control {

	public BDJSecondaryPanningControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
