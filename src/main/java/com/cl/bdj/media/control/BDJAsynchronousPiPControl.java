package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

/**
 * The PiP control of a PlayList player whose PiP video plays on its own clock, registered as
 * org.bluray.media.AsynchronousPiPControl.
 */
public class BDJAsynchronousPiPControl extends BasicPiPControl {

	public BDJAsynchronousPiPControl(PlayListPlayer player, BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
	}
}
