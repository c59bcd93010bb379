package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

/**
 * The overall gain control of a PlayList player, the gain of all its audio; registered as
 * org.bluray.media.OverallGainControl and javax.media.GainControl.
 */
public class BDJOverallGainControl extends BasicGainControl {

	public BDJOverallGainControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(eventManager, 0);
	}
}
