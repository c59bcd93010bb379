package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.SecondaryAudioControl;

/**
 * The secondary audio stream control of a PlayList player, registered as
 * org.bluray.media.SecondaryAudioControl. A selection succeeds when the native player reports it
 * (host code 12).
 */
public class BDJSecondaryAudioControl extends BDJAudioStreamControl implements SecondaryAudioControl {
	public BDJSecondaryAudioControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(player, eventManager, 4);
	}
}
