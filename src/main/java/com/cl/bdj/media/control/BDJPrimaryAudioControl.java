package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.PrimaryAudioControl;

/**
 * The primary audio stream control of a PlayList player, registered as
 * org.bluray.media.PrimaryAudioControl (also as the audio and the DAVIC language controls). A
 * selection succeeds when the native player reports it (host code 11).
 */
public class BDJPrimaryAudioControl extends BDJAudioStreamControl implements PrimaryAudioControl {
	public BDJPrimaryAudioControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(player, eventManager, 2);
	}
}
