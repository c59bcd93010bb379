package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.PrimaryGainControl;

/**
 * The gain control of the primary audio of a PlayList player, registered as
 * org.bluray.media.PrimaryGainControl.
 */
public class BDJPrimaryGainControl extends BasicGainControl implements PrimaryGainControl {

	public BDJPrimaryGainControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(eventManager, 2);
	}
}
