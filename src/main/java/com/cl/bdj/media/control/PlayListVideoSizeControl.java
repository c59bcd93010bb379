/*
 * Controls the primary video plane's size through a playlist player, which supplies the current
 * and source sizes and applies new ones. A requested size goes to the player only when the
 * inherited checkSize approximation returns an equal size and the player reports PiP scaling as
 * valid. applySetting instead writes directly through the inherited plane-helper path.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;

import javax.tv.media.AWTVideoSize;

public class PlayListVideoSizeControl extends BasicVideoSizeControl {
	public PlayListVideoSizeControl(PlayListPlayer player) {
		super(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
		m_Player = player;
		m_Debug = RegistryHelper.isDumpPlayListControl();
	}

	/**
	 * Returns true for any non-null size; the result of setSizeImp is only logged.
	 */
	public boolean applySetting(AWTVideoSize videoSize) {
		if (null != videoSize) {
			boolean setResult = super.setSizeImp(videoSize);

			videoSize = null;

			if (m_Debug) {
				BDJTrace.info("Apply current video setting = " + setResult);
			}
			return true;
		}
		return false;
	}

	/**
	 * Get current video size.
	 */
	public synchronized AWTVideoSize getSize() {
		AWTVideoSize videoSize = m_Player.getSize();

		if (m_Debug) {
			BDJTrace.info("getSize = " + videoSize);
		}
		return videoSize;
	}

	public Dimension getSourceVideoSize() {
		int[] size = m_Player.getSourceVideoSizeAndAspectRatio();

		// The player's array holds width, height and two aspect-ratio values. Any other result
		// falls back to the plane's original size, or 1920x1080.
		if ((null != size) && (4 == size.length)) {
			if (m_Debug) {
				BDJTrace.info(size[0] + ", " + size[1]);
			}
			return new Dimension(size[0], size[1]);
		}

		BDJTrace.error("GetSourceVideoSize Error!!!");

		return super.getSourceVideoSize();
	}
	
	public synchronized boolean setSize(AWTVideoSize videoSize) {
		boolean succeed;

		// checkSize snaps the request to a supported size. Only an exact match passes; a 1000x500
		// source snaps to 1024x576, so that request is refused.
		if (checkSize(videoSize).equals(videoSize) && (m_Player.isPiPScalingValid())) {
			succeed = m_Player.setSize(videoSize);
		} else {
			succeed = false;
		}

		if (m_Debug) {
			BDJTrace.info("setSize(" + videoSize + ") = " + succeed);
		}
		return succeed;
	}
	
	// private members
	private PlayListPlayer m_Player = null;
}
