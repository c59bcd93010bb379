package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Controller;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;

public class PlaylistBackgroundVideoControl extends BackgroundVideoPresentationControlImpl implements BackgroundVideoPresentationControl {

	public PlaylistBackgroundVideoControl(PlayListPlayer player) {
		super(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);

		m_Player = player;
		m_Debug = RegistryHelper.isDumpPlayListControl();
	}

	/**
	 * Stores the transformation through the superclass, skipping getClosestMatch and the player.
	 * Returns true for any non-null argument.
	 */
	public boolean applyVideoTransformation(VideoTransformation transform) {
		if (null != transform) {
			super.setVideoTransformation(transform);

			transform = null;
			return true;
		}
		return false;
	}

	/*
	 * return the clipping region on the video decoder plane. While the player is started, the
	 * region of this control is returned; otherwise the clip region of the selected transformation,
	 * or the active video area scaled to the screen size.
	 */
	public Rectangle getClipRegion() {
		Rectangle clip;

		// Outside Started, the clip comes from the player's selected transformation or from the
		// active video area, which is in screen fractions. For example, x 0.25 on a 1920-wide
		// screen gives 480.
		switch (m_Player.getState()) {
			case Controller.Started:
				clip = super.getClipRegion();
				break;

			default:
				VideoTransformation selectedTransform = null;

				synchronized (this) {
					// Read under this control's lock, the one its synchronized methods hold.
					selectedTransform = m_Player.m_SelectedTransform;
				}

				if (null != selectedTransform) {
					clip = selectedTransform.getClipRegion();
				} else {
					HScreenRectangle activeVideoArea = getActiveVideoArea();
					int[] screenSize = BDJPlaneControlHelper.getScreenSize();

					// The fallback has two entries because only [0] and [1] are read.
					if ((null == screenSize) || (4 != screenSize.length)) {
						if (m_Debug) {
							BDJTrace.error("Can't get screen size");
						}
						screenSize = new int[]{1920, 1080};
					}

					clip = new Rectangle((int) (activeVideoArea.x * screenSize[0]), (int) (activeVideoArea.y * screenSize[1]), (int) (activeVideoArea.width * screenSize[0]), (int) (activeVideoArea.height * screenSize[1]));
				}
				break;
		}
		if (m_Debug) {
			BDJTrace.info("ClipRegion = " + clip);
		}
		return clip;
	}

	/*
	 * return the VideoTransformation that is accepted by both the system and the implementation that is
	 * closest to the newTransformation.
	 */
	public VideoTransformation getClosestMatch(VideoTransformation newTransformation) {
		// check supported scaling valid or not
		boolean isKeepResolution = BDJPlaneControlHelper.getScreenKeepResolution();

		// Produces a uniform scale (x equals y) and a position in normalised screen coordinates.
		// The clip region passes through unchanged. A null argument throws NullPointerException.
		Dimension closestSource = getClosestDimension(isKeepResolution);
		final float[] supportedScaling = getSupportedScalingFactors();
		float[] desiredScaling = newTransformation.getScalingFactors();
		double distance = Double.MAX_VALUE;
		double minDistance = Double.MAX_VALUE;
		float closestScaling = supportedScaling[0];

		for (int i = 0; i < supportedScaling.length; i++) {
			// 1.875 only for 1024x576/768x576 and 2.25 only for 852x480/640x480
			if (((1.875f != supportedScaling[i]) || (((1024 == closestSource.width) || (768 == closestSource.width)) && (576 == closestSource.height))) && ((2.25f != supportedScaling[i]) || (((852 == closestSource.width) || (640 == closestSource.width)) && (480 == closestSource.height)))) {
				// Both desired factors are measured against the single candidate, so a request of
				// 0.5x and 1.0y is compared with each uniform factor.
				distance = Math.pow(Math.pow(desiredScaling[0] - supportedScaling[i], 2) + Math.pow(desiredScaling[1] - supportedScaling[i], 2), 0.5);
				// The strict test over an ascending array makes ties keep the smaller factor.
				if (distance < minDistance) {
					minDistance = distance;
					closestScaling = supportedScaling[i];
				}
			}
		}

		HScreenPoint desiredPosition = newTransformation.getVideoPosition();
		// Negative positions are raised to 0 first.
		float dx = Math.max(0, desiredPosition.x);
		float dy = Math.max(0, desiredPosition.y);

		if (isKeepResolution) {
			if ((0.25f == closestScaling) && (852 == closestSource.width) && (480 == closestSource.height)) {
				// 0.88958335 is 1708/1920, the same x limit BasicVideoSizeControl applies to a
				// 213x120 destination.
				dx = Math.min(dx, 0.88958335f);
			} else if (((1.875f == closestScaling) && (768 == closestSource.width)) || ((2.25f == closestScaling) && (640 == closestSource.width))) {
				// The picture is 1440 wide here, so any non-zero x becomes 0.125, i.e. 240/1920,
				// the centred position. An x of 0 is kept.
				if (0 != dx) {
					if (0.125f != dx) {
						dx = 0.125f;
					}
				}
			} else if ((2.25f == closestScaling) && (852 == closestSource.width)) {
				// 852x480 at 2.25 fills the width, so x is 0. y also becomes 0 below, since
				// 480*2.25 = 1080.
				dx = 0;
			} else {
				// For example, 1280x720 at 0.5 is 640 wide, so x is at most (1920-640)/1920, about
				// 0.667.
				dx = Math.min(dx, (1920 - (closestSource.width * closestScaling)) / 1920);
			}
			dy = Math.min(dy, (1080 - (closestSource.height * closestScaling)) / 1080);
		} else {
			// When the scaling factor is smaller than 1, it's allowed to move the VideoRectangle (but not beyond the boundaries).
			// While when the scaling factor is bigger than 1, it's not allowed to move the VideoRectangle.
			if (1.0f < closestScaling) {
				dx = 0;
				dy = 0;
			} else {
				// For example, a scale of 0.5 allows x and y up to 0.5.
				dx = Math.min(dx, (1.f - closestScaling));
				dy = Math.min(dy, (1.f - closestScaling));
			}
		}

		VideoTransformation closestTransform = new VideoTransformation(newTransformation.getClipRegion(), closestScaling, closestScaling, new HScreenPoint(dx, dy));

		if (m_Debug) {
			BDJTrace.info("closest transformation = " + closestTransform);
		}
		return closestTransform;
	}

	/*
	 * Return the source video size of the player, or 1920x1080 if it is unknown.
	 */
	public Dimension getInputVideoSize() {
		int[] size = m_Player.getSourceVideoSizeAndAspectRatio();

		if ((null == size) || (4 != size.length)) {
			if (m_Debug) {
				BDJTrace.error("Can't get source video size!");
			}
			size = new int[]{1920, 1080};
		}

		Dimension videoSize = new Dimension(size[0], size[1]);

		if (m_Debug) {
			BDJTrace.info("InputVideoSize = " + videoSize);
		}
		return videoSize;
	}

	/*
	 * While the player is started, return the video size of this control;
	 * in all other states return the same value as getInputVideoSize().
	 */
	public Dimension getVideoSize() {
		Dimension videoSize;

		switch (m_Player.getState()) {
			case Controller.Started:
				videoSize = super.getVideoSize();
				break;

			default:
				videoSize = getInputVideoSize();
				break;
		}

		if (m_Debug) {
			BDJTrace.info("VideoSize = " + videoSize);
		}
		return videoSize;
	}

	/*
	 * returns the current or most recent video transformation setting made the player
	 */
	public synchronized VideoTransformation getVideoTransformation() {
		VideoTransformation transform = m_Player.getVideoTransformation();

		if (m_Debug) {
			BDJTrace.info("Current transformation = " + transform);
		}
		return transform;
	}

	/*
	 * Specifies that subsequent video decompressed shall be scaled/positioned according to the
	 * VideoTransformation parameter.
	 */
	public synchronized boolean setVideoTransformation(VideoTransformation newTransformation) {
		if (m_Debug) {
			BDJTrace.info("setVideoTransformation = " + newTransformation);
		}

		// Only a transformation that getClosestMatch returns unchanged is accepted. Anything
		// needing adjustment is rejected without reaching the player.
		boolean support = newTransformation.equal(getClosestMatch(newTransformation));

		if (!support) {
			if (m_Debug) {
				BDJTrace.info(newTransformation + " is not supported!");
			}
			return false;
		}

		boolean result = m_Player.setVideoTransform(newTransformation);

		if (m_Debug) {
			BDJTrace.info("setVideoTransformation(" + newTransformation + ") = " + result);
		}

		return result;
	}

	/**
	 * Get supported scaling factors.
	 */
	public static final float[] getSupportedScalingFactors() {
		float[] scaling;
		if ("YES".equals(System.getProperty("bluray.video.fullscreenSD"))) {
			scaling = new float[]{0.25f, 0.5f, 1.f, 1.875f, 2.25f};
		} else {
			scaling = new float[]{0.25f, 0.5f, 1.0f};
		}
		return scaling;
	}

	/**
	 * With keep resolution, 720-wide SD is widened by aspect ratio: 720x480 becomes 852x480 for
	 * 16:9 or 640x480 for 4:3, and 720x576 becomes 1024x576 or 768x576. Other ratios stay 720
	 * wide. An unknown size becomes 640x480 with keep resolution, 1920x1080 otherwise.
	 */
	protected final Dimension getClosestDimension(boolean isKeepResolution) {
		int[] size = m_Player.getSourceVideoSizeAndAspectRatio();

		if ((null != size) && (4 == size.length)) {
			if (isKeepResolution && (720 == size[0])) // check NTSC/PAL resolution
			{
				if (480 == size[1]) {
					if ((16 == size[2]) && (9 == size[3])) {
						size = new int[]{852, 480, 16, 9};
					} else if ((4 == size[2]) && (3 == size[3])) {
						size = new int[]{640, 480, 4, 3};
					}
				} else if (576 == size[1]) {
					if ((16 == size[2]) && (9 == size[3])) {
						size = new int[]{1024, 576, 16, 9};
					} else if ((4 == size[2]) && (3 == size[3])) {
						size = new int[]{768, 576, 4, 3};
					}
				}
			}
		} else {
			if (isKeepResolution) {
				size = new int[]{640, 480, 4, 3};
			} else {
				size = new int[]{1920, 1080, 16, 9};
			}
		}

		double distance = Double.MAX_VALUE;
		double minDistance = Double.MAX_VALUE;
		int candidate = 0;

		for (int i = 0; i < m_SupportedSourceDimension.length; i++) {
			distance = Math.pow(Math.pow(size[0] - m_SupportedSourceDimension[i].width, 2) + Math.pow(size[1] - m_SupportedSourceDimension[i].height, 2), 0.5);
			// Ties keep the earlier entry.
			if (minDistance > distance) {
				minDistance = distance;
				candidate = i;
			}
		}
		return m_SupportedSourceDimension[candidate];
	}

	// supported source dimensions
	protected static final Dimension[] m_SupportedSourceDimension = new Dimension[]{
			new Dimension(1920, 1080), new Dimension(1280, 720), new Dimension(720, 576), new Dimension(720, 480),
			new Dimension(1024, 576), new Dimension(768, 576), new Dimension(852, 480), new Dimension(640, 480)
	};

	private PlayListPlayer m_Player = null;
}
