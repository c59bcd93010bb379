package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

/**
 * The PiP control of a PlayList player, registered as org.bluray.media.PiPControl.
 */
public class BDJPiPControl extends BasicPiPControl {

	public BDJPiPControl(PlayListPlayer player, BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
	}
}
