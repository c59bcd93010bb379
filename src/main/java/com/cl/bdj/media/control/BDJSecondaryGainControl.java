package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.SecondaryGainControl;

/**
 * The gain control of the secondary audio of a PlayList player, registered as
 * org.bluray.media.SecondaryGainControl.
 */
public class BDJSecondaryGainControl extends BasicGainControl implements SecondaryGainControl {

	public BDJSecondaryGainControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(eventManager, 4);
	}
}
