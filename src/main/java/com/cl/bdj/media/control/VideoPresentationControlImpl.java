package com.cl.bdj.media.control;

import com.cl.bdj.helper.RegistryHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.bluray.media.PiPControl;

/**
 * Base of the controls that present the video of one video plane of a PlayList player, with the
 * PiP control members left to the subclass.
 */
public abstract class VideoPresentationControlImpl implements PiPControl {
	private static final String ISSUE = "The playlist player's controls (issue 9)";

	protected boolean m_Debug = RegistryHelper.isDumpPlayListControl();

	/**
	 * The video plane presented (BDJPlaneControlHelper plane type, 3 for PiP).
	 */
	protected final int m_Plane;

	public VideoPresentationControlImpl(int plane) {
		m_Plane = plane;
	}

	public Rectangle getClipRegion() {
		throw new UnsupportedOperationException(ISSUE);
	}

	public Dimension getInputVideoSize() {
		throw new UnsupportedOperationException(ISSUE);
	}

	public Dimension getVideoSize() {
		throw new UnsupportedOperationException(ISSUE);
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
