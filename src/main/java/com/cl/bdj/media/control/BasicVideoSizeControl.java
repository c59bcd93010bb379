package com.cl.bdj.media.control;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

/**
 * The BasicVideoSizeControl class which implements AWTVideoSizeControl
 * <p>
 * <strong>javax.tv.media.AWTVideoSizeControl</strong><br>
 * It provides the methods that are needed to control the conditions under which AV content is displayed.
 * Methods are defined which get and set the VideoSize representing the location and resolution of the
 * AV video image displayed on the screen.
 * <p>
 * <strong>The fallback default AWTVideoSize is 1920x1080</strong>
 */
public class BasicVideoSizeControl implements AWTVideoSizeControl {
	/**
	 * Constructs the BasicVideoSizeControl object
	 */
	public BasicVideoSizeControl(int nVideoPlaneType) {
		m_VideoPlaneType = nVideoPlaneType;
	}

	/**
	 * Snaps a requested size to one this control supports and returns the result. The source
	 * becomes the nearest supported dimension, the destination becomes the nearest
	 * source-times-scaling candidate, and the position is clamped. A null argument throws
	 * NullPointerException.
	 */
	public AWTVideoSize checkSize(AWTVideoSize videoSize) {
		// a. 1920X1080
		// b. 1280X720
		// c. 720X576
		// d. 720X480
		// e. 1024X576
		// f. 768X576
		// g. 852X480
		// h. 640X480
		Rectangle source = videoSize.getSource();
		Rectangle destination = videoSize.getDestination();

		// check supported dimension for source
		Dimension closestSource = getClosestDimension(source.width, source.height, m_SupportedSourceDimension);

		// check supported scaling valid or not
		final float[] supportedScaling = getSupportedScalingFactors();
		Dimension[] candidateDestRec = new Dimension[supportedScaling.length];

		for (int i = 0; i < supportedScaling.length; i++) {
			candidateDestRec[i] = new Dimension((int) (closestSource.width * supportedScaling[i]), (int) (closestSource.height * supportedScaling[i]));
			// Up-scaling is kept only when it lands on 1920x1080 or 1440x1080. For example,
			// 1024x576*1.875 = 1920x1080, while 768x576*1.875 and 640x480*2.25 both give
			// 1440x1080. Any other up-scaled candidate falls back to the unscaled source size.
			if (1.f < supportedScaling[i]) {
				if (((1920 != candidateDestRec[i].width) || (1080 != candidateDestRec[i].height)) && ((1440 != candidateDestRec[i].width) || (1080 != candidateDestRec[i].height))) // HD videos
				{
					candidateDestRec[i] = new Dimension(closestSource.width, closestSource.height); // Adjusting only the video position
				}
				// 852x480*2.25 truncates to 1917x1080, which the test above rejects, so this
				// source is set to full screen here.
				if ((852 == closestSource.width) && (480 == closestSource.height)) {
					candidateDestRec[i] = new Dimension(1920, 1080);
				}
			}
		}
		Dimension closestDestination = getClosestDimension(destination.width, destination.height, candidateDestRec);

		boolean isKeepResolution = BDJPlaneControlHelper.getScreenKeepResolution();

		// Negative offsets are raised to 0 before any upper bound applies.
		int dx = Math.max(0, destination.x);
		int dy = Math.max(0, destination.y);

		// With keep resolution, positions are bounded by the 1920x1080 screen. Otherwise they are
		// bounded by the source frame.
		if (isKeepResolution) {
			// Fixed maximum positions for the small scaled destinations
			if ((256 == closestDestination.width) && (144 == closestDestination.height)) {
				dx = Math.min(dx, 1664);
				dy = Math.min(dy, 972);
			} else if ((384 == closestDestination.width) && (288 == closestDestination.height)) {
				dx = Math.min(dx, 1494);
				dy = Math.min(dy, 792);
			} else if ((192 == closestDestination.width) && (144 == closestDestination.height)) {
				dx = Math.min(dx, 1728);
				dy = Math.min(dy, 972);
			} else if ((426 == closestDestination.width) && (240 == closestDestination.height)) {
				dx = Math.min(dx, 1458);
				dy = Math.min(dy, 840);
			} else if ((213 == closestDestination.width) && (120 == closestDestination.height)) {
				dx = Math.min(dx, 1708);
				dy = Math.min(dy, 960);
			} else {
				// The movie can't be moved beyond the boundaries.
				if (1440 == closestDestination.width) {
					// A 1440-wide picture is always centred and the requested x is ignored.
					dx = (1920 - 1440) / 2; // 240 for 1440x1080
				} else {
					dx = Math.min(dx, (1920 - closestDestination.width));
				}
				dy = Math.min(dy, (1080 - closestDestination.height));
			}
		} else {
			// An up-scaled destination cannot move, so it is pinned to the origin.
			if (closestDestination.width > closestSource.width) {
				dx = 0;
				dy = 0;
			} else {
				if (213 == closestDestination.width) {
					// 852*0.25 gives 213, but the picture is built 212 wide below, so the x bound
					// uses 212.
					dx = Math.min(dx, (closestSource.width - (213 - 1)));
				} else {
					dx = Math.min(dx, (closestSource.width - closestDestination.width));
				}
				dy = Math.min(dy, (closestSource.height - closestDestination.height));
			}
		}

		AWTVideoSize actualSize;

		// With a 212-pixel width the x scale would compute as 212/852, about 0.249, so getXScale
		// is overridden to report exactly 0.25.
		if (((852 == closestSource.width) && (213 == closestDestination.width))) // special case: 852x480 at quarter scale
		{
			actualSize = new AWTVideoSize(new Rectangle(closestSource.width, closestSource.height), new Rectangle(dx, dy, (213 - 1), closestDestination.height)) {
				@Override
				public float getXScale() {
					return 0.25f;
				}
			};
		} else {
			actualSize = new AWTVideoSize(new Rectangle(closestSource.width, closestSource.height), new Rectangle(dx, dy, closestDestination.width, closestDestination.height));
		}

		if (m_Debug) {
			BDJTrace.info("Want check videoSize = " + videoSize + ", Approximated videoSize = " + actualSize);
		}
		return actualSize;
	}

	/**
	 * Returns a component that is used to control the AV video size. This may, for example, be used to provide a
	 * graphical user interface so that the user can set the display region of the AV content. When the user has
	 * selected a suitable region, AWTVideoSizeControl.setSize is called to provide the selected region to the
	 * implementation.
	 *
	 * @return A Component object used to control the AWTVideoSize.
	 * @see javax.tv.media.AWTVideoSizeControl#getControlComponent()
	 */
	public Component getControlComponent() {
		if (m_Debug) {
			BDJTrace.info("return null ___");
		}
		return null;
	}

	/**
	 * Retrieves the default size of the AV video image.
	 *
	 * @return The default size of the AV video image.
	 * @see javax.tv.media.AWTVideoSizeControl#getDefaultSize()
	 */
	public AWTVideoSize getDefaultSize() {
		int[] originalSize = BDJPlaneControlHelper.getOriginalPlaneSize(m_VideoPlaneType);
		Rectangle destination = BDJPlaneControlHelper.getCurrentDisplayPosition(m_VideoPlaneType);
		AWTVideoSize videoSize;

		// The plane's current position is used only when the original size has exactly two
		// positive entries and the position a positive width and height. Otherwise the current
		// title's initial HAVi resolution is used as both source and destination.
		if ((null != destination) && (0 < destination.width) && (0 < destination.height) && (null != originalSize) && (2 == originalSize.length) && (0 < originalSize[0]) && (0 < originalSize[1])) {
			Rectangle source = new Rectangle(originalSize[0], originalSize[1]);
			videoSize = new AWTVideoSize(source, destination);
		} else {
			int title_num = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
			int[] size = AppsDatabaseHelper.getInitHAVIResolution(title_num);

			// The database result must have four entries, but only the first two are read, so a
			// two-entry fallback is enough.
			if ((null == size) || (4 != size.length)) {
				if (m_Debug) {
					BDJTrace.error("Can't get initial HAVi resolution");
				}
				size = new int[]{1920, 1080};
			}

			destination = new Rectangle(size[0], size[1]);
			videoSize = new AWTVideoSize(destination, destination);
		}

		if (m_Debug) {
			BDJTrace.info("Default AWTVideoSize = " + videoSize);
		}
		return videoSize;
	}

	/**
	 * Get the current video size.
	 * @return AWTVideoSize.
	 * @see javax.tv.media.AWTVideoSizeControl#getSize()
	 */
	public synchronized AWTVideoSize getSize() {
		AWTVideoSize videoSize = BDJPlaneControlHelper.getAWTVideoSize(m_VideoPlaneType);

		if (m_Debug) {
			BDJTrace.info("getSize = " + videoSize);
		}
		return videoSize;
	}

	/**
	 * Retrieves the resolution of the video content as encoded.
	 *
	 * @return The AWTVideoSize.
	 * @see javax.tv.media.AWTVideoSizeControl#getSourceVideoSize()
	 */
	public Dimension getSourceVideoSize() {
		int[] size = BDJPlaneControlHelper.getOriginalPlaneSize(m_VideoPlaneType);
		Dimension videoSize;

		// A missing, wrong-length or non-positive size gives 1920x1080.
		if ((null != size) && (2 == size.length) && (0 < size[0]) && (0 < size[1])) {
			videoSize = new Dimension(size[0], size[1]);
		} else {
			if (m_Debug) {
				BDJTrace.info("Can't get original plane size");
			}
			videoSize = new Dimension(1920, 1080);
		}

		if (m_Debug) {
			BDJTrace.info("SourceVideoSize = " + videoSize);
		}
		return videoSize;
	}

	/**
	 * Change the frame size for the video
	 *
	 * @param videoSize The AWTVideoSize.
	 * @return Whether the change was successful.
	 * @see javax.tv.media.AWTVideoSizeControl#setSize(javax.tv.media.AWTVideoSize)
	 */
	public synchronized boolean setSize(AWTVideoSize videoSize) {
		return setSizeImp(videoSize);
	}

	/**
	 * Applies the size without checkSize. setSize holds the lock for this call; direct callers do
	 * not.
	 */
	protected boolean setSizeImp(AWTVideoSize videoSize) {
		boolean succeed = BDJPlaneControlHelper.setAWTVideoSize(videoSize, m_VideoPlaneType);

		if (m_Debug) {
			BDJTrace.info("setSize(" + videoSize + ") = " + succeed);
		}
		return succeed;
	}

	/**
	 * Get supported scaling factors.
	 */
	public static final float[] getSupportedScalingFactors() {
		// Returns a new array on each call, in ascending order. The 1.875 and 2.25 up-scales are
		// offered only when the system property bluray.video.fullscreenSD is exactly "YES".
		float[] scaling;
		if ("YES".equals(System.getProperty("bluray.video.fullscreenSD"))) {
			scaling = new float[]{0.25f, 0.5f, 1.f, 1.875f, 2.25f};
		} else {
			scaling = new float[]{0.25f, 0.5f, 1.0f};
		}
		return scaling;
	}

	// supported source dimensions
	protected static final Dimension[] m_SupportedSourceDimension = new Dimension[]{
			new Dimension(1920, 1080), new Dimension(1280, 720), new Dimension(720, 576), new Dimension(720, 480),
			new Dimension(1024, 576), new Dimension(768, 576), new Dimension(852, 480), new Dimension(640, 480)
	};

	/**
	 * Returns the entry at the smallest Euclidean distance from width x height. Ties keep the
	 * earlier entry, so array order matters. An empty array throws ArrayIndexOutOfBoundsException.
	 */
	protected final Dimension getClosestDimension(int width, int height, Dimension[] supportedDimensionSet) {
		double distance = Integer.MAX_VALUE;
		double minDistance = Integer.MAX_VALUE;
		int candidate = 0;

		for (int i = 0; i < supportedDimensionSet.length; i++) {
			distance = Math.pow(Math.pow(width - supportedDimensionSet[i].width, 2) + Math.pow(height - supportedDimensionSet[i].height, 2), 0.5);
			if (minDistance > distance) {
				minDistance = distance;
				candidate = i;
			}
		}
		return supportedDimensionSet[candidate];
	}

	private int m_VideoPlaneType = BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO;

	protected boolean m_Debug = false;
}
