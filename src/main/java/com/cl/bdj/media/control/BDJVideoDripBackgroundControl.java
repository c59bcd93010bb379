package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;

/**
 * The video transformation of the video drip plane, registered on the drip player as
 * org.dvb.media.BackgroundVideoPresentationControl.
 */
public class BDJVideoDripBackgroundControl extends BackgroundVideoPresentationControlImpl implements BackgroundVideoPresentationControl {
	public BDJVideoDripBackgroundControl() {
		super(BDJPlaneControlHelper.BDJ_PLANE_BACKGROUND);
	}

	/*
	 * return the VideoTransformation closest to the newTransformation that the drip plane takes: the
	 * nearest uniform scaling factor of the background video controls, the position kept on the
	 * screen, which an up-scaled video fills from the origin, and the clip region unchanged.
	 */
	public VideoTransformation getClosestMatch(VideoTransformation newTransformation) {
		final float[] supportedScaling = PlaylistBackgroundVideoControl.getSupportedScalingFactors();
		float[] desiredScaling = newTransformation.getScalingFactors();
		double minDistance = Double.MAX_VALUE;
		float closestScaling = supportedScaling[0];

		for (int i = 0; i < supportedScaling.length; i++) {
			double distance = Math.pow(Math.pow(desiredScaling[0] - supportedScaling[i], 2) + Math.pow(desiredScaling[1] - supportedScaling[i], 2), 0.5);
			if (distance < minDistance) {
				minDistance = distance;
				closestScaling = supportedScaling[i];
			}
		}

		HScreenPoint desiredPosition = newTransformation.getVideoPosition();
		float limit = Math.max(0, 1.f - closestScaling);
		float dx = Math.min(Math.max(0, desiredPosition.x), limit);
		float dy = Math.min(Math.max(0, desiredPosition.y), limit);

		VideoTransformation closestTransform = new VideoTransformation(newTransformation.getClipRegion(), closestScaling, closestScaling, new HScreenPoint(dx, dy));

		if (m_Debug) {
			BDJTrace.info("closest transformation = " + closestTransform);
		}
		return closestTransform;
	}

	public VideoTransformation getVideoTransformation() {
		return BDJPlaneControlHelper.getVideoTransformation(m_Plane);
	}

	/*
	 * Only a transformation that getClosestMatch returns unchanged is applied to the drip plane.
	 */
	public synchronized boolean setVideoTransformation(VideoTransformation newTransformation) {
		if (!newTransformation.equal(getClosestMatch(newTransformation))) {
			if (m_Debug) {
				BDJTrace.info(newTransformation + " is not supported!");
			}
			return false;
		}
		return super.setVideoTransformation(newTransformation);
	}
}
