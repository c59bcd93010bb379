package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.bluray.media.PiPControl;
import org.dvb.media.VideoTransformation;

/**
 * Base of the controls that present the video of one video plane of a PlayList player, with the
 * PiP control members left to the subclass.
 */
public abstract class VideoPresentationControlImpl implements PiPControl {
	protected boolean m_Debug = RegistryHelper.isDumpPlayListControl();

	/**
	 * The video plane presented (BDJPlaneControlHelper plane type, 3 for PiP).
	 */
	protected final int m_Plane;

	public VideoPresentationControlImpl(int plane) {
		m_Plane = plane;
	}

	/**
	 * @return the clip region of the transformation of the plane, or null if there is none
	 */
	public Rectangle getClipRegion() {
		VideoTransformation transformation = BDJPlaneControlHelper.getVideoTransformation(m_Plane);
		return (null == transformation) ? null : transformation.getClipRegion();
	}

	/**
	 * @return the size of the plane the video is decoded into
	 */
	public Dimension getInputVideoSize() {
		int[] size = BDJPlaneControlHelper.getOriginalPlaneSize(m_Plane);
		return new Dimension(size[0], size[1]);
	}

	/**
	 * @return the size the video is shown at on the plane
	 */
	public Dimension getVideoSize() {
		return BDJPlaneControlHelper.getCurrentDisplayPosition(m_Plane).getSize();
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
