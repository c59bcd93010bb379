package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.dvb.media.VideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenRectangle;

/**
 * Base of the controls that present the video of one video plane (the background video controls
 * and, through VideoPresentationControlImpl, the PiP controls). The members here read and set the
 * plane itself; a subclass checks what an application asks for before it reaches them.
 */
public abstract class BackgroundVideoPresentationControlImpl implements VideoPresentationControl {
	protected boolean m_Debug = RegistryHelper.isDumpPlayListControl();

	/**
	 * The video plane presented (BDJPlaneControlHelper plane type: 2 primary video, 3 PiP, 4
	 * background).
	 */
	protected final int m_Plane;

	public BackgroundVideoPresentationControlImpl(int plane) {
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
	 * @return the area the video is shown in, as fractions of the screen
	 */
	public HScreenRectangle getActiveVideoArea() {
		Rectangle position = BDJPlaneControlHelper.getCurrentDisplayPosition(m_Plane);
		int[] screenSize = BDJPlaneControlHelper.getScreenSize();
		if ((null == screenSize) || (4 != screenSize.length)) {
			screenSize = new int[] { 1920, 1080 };
		}
		float width = screenSize[0];
		float height = screenSize[1];
		return new HScreenRectangle(position.x / width, position.y / height, position.width / width, position.height / height);
	}

	/**
	 * Applies the transformation to the plane as it is.
	 * 
	 * @return whether the plane took it
	 */
	public boolean setVideoTransformation(VideoTransformation transformation) {
		return BDJPlaneControlHelper.setVideoTransformation(transformation, m_Plane);
	}

	/**
	 * @return true, the clip region of a transformation reaches the plane as it is
	 */
	public boolean supportsClipping() {
		return true;
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
