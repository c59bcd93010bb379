package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The gain control of the primary audio of a PlayList player, registered as
 * org.bluray.media.PrimaryGainControl.
 */
public class BDJPrimaryGainControl implements Control {

	public BDJPrimaryGainControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
