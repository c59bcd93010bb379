package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The overall gain control of a PlayList player, registered as org.bluray.media.OverallGainControl
 * and javax.media.GainControl.
 */
public class BDJOverallGainControl implements Control {

	public BDJOverallGainControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
