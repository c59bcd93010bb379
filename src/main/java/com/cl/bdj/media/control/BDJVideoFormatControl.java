package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.Rectangle;

import javax.media.Controller;

import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoFormatListener;
import org.dvb.media.VideoTransformation;

/**
 * This control provides the information of video display, such as aspect
 * ratio, decoder format conversion, and active format definition.
 */
public class BDJVideoFormatControl implements VideoFormatControl {

	/**
	 * The trace flag is read once, when the control is constructed.
	 */
	private final boolean m_Debug = RegistryHelper.isDumpPlayListControl();
	private BDJMediaEventManager                                                           m_eventManager = null;
	private final PlayListPlayer                                                           m_Player;

	/**
	 * The constructor
	 * 
	 * @param player
	 *            PlayListPlayer object
	 * @param eventManager
	 *            BDJMediaEventManager object
	 */
	public BDJVideoFormatControl(PlayListPlayer player,
			BDJMediaEventManager eventManager) {
		this.m_Player = player;
		this.m_eventManager = eventManager;
	}

	/**
	 * Register a VideoFormatListener with this Control
	 * 
	 * @param listener
	 *            The VideoFormatListener
	 */
	@Override
	public void addVideoFormatListener(VideoFormatListener listener) {
		if (m_Debug || RegistryHelper.isTraceListener()) {
			BDJTrace.info("Listener: " + listener);
		}
		m_eventManager.addVideoFormatListener(listener);
	}

    /**
     * Retrieves the Active Format Definition from the current video stream.
     *
     * @return always -1, no Active Format Definition is reported
     */
    @Override
    public int getActiveFormatDefinition() {
        if (m_Debug) {
            BDJTrace.info("VideoFormatControl.AFD_NOT_PRESENT");
        }
        return -1;
    }

	/**
	 * Retrieves the aspect ratio of video. The returned value is one of the
	 * ASPECT_RATIO_X constants.
	 * 
	 * @return the aspect ratio
	 */
	@Override
	public int getAspectRatio() {

		// Any state other than Prefetched or Started reports ASPECT_RATIO_UNKNOWN.
		int aspectRatio = VideoFormatControl.ASPECT_RATIO_UNKNOWN;

		switch (m_Player.getState()) {
		case Controller.Prefetched:
		case Controller.Started:

			// Four ints are expected, and only indices 2 and 3 are read, as the ratio pair. For
			// example, {.., .., 16, 9} gives 16:9 and {.., .., 4, 3} gives 4:3. A null array, any
			// other length or any other pair gives UNKNOWN.
			int[] aspectRatios = m_Player.getSourceVideoSizeAndAspectRatio();

			if ((null != aspectRatios) && (4 == aspectRatios.length)) {
				if ((16 == aspectRatios[2]) && (9 == aspectRatios[3])) {
				    aspectRatio = VideoFormatControl.ASPECT_RATIO_16_9;
				} else if ((4 == aspectRatios[2]) && (3 == aspectRatios[3])) {
				    aspectRatio = VideoFormatControl.ASPECT_RATIO_4_3;
				} else {
				    aspectRatio = VideoFormatControl.ASPECT_RATIO_UNKNOWN;
				}
			} else {
			    aspectRatio = VideoFormatControl.ASPECT_RATIO_UNKNOWN;
			}
			break;

		default:
			break;
		}

		if (m_Debug) {
			BDJTrace.info("AspectRatio = " + getAspectRatioName(aspectRatio));
		}
		return aspectRatio;
	}
/**
	 * Retrieves the AWT component associated with this Control.
	 * 
	 * @return null
	 */
	@Override
	public Component getControlComponent() {
		if (m_Debug) {
			BDJTrace.info("null");
		}
		return null;
	}

	/**
	 * Retrieves the current decoder format conversion.
	 * 
	 * @return always returns DFC_PROCESSING_FULL
	 */
	@Override
	public int getDecoderFormatConversion() {
		if (m_Debug) {
			BDJTrace.info("VideoFormatControl" + "."
					+ "DFC_PROCESSING_FULL");
		}
		return VideoFormatControl.DFC_PROCESSING_FULL;
	}

	@Override
	public int getDisplayAspectRatio() {
		// Outside Started the default is 4:3, not UNKNOWN as in getAspectRatio.
		int displayAspectRatio = VideoFormatControl.ASPECT_RATIO_4_3;

		switch (m_Player.getState()) {
		case Controller.Started:

			// The returned rectangle is dereferenced without a null check.
			Rectangle displaySize = BDJPlaneControlHelper.getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
			displayAspectRatio = calculateAspectRatio(displaySize.width,
					displaySize.height);

			break;

		default:
			break;
		}

		if (m_Debug) {
			BDJTrace.info("DisplayAspectRatio = " + displayAspectRatio);
		}

		return displayAspectRatio;
	}
	
	/**
     * Retrieves the video transformation associated with the specified decoder
     * format conversion
     *
     * @param dfc the decoder format conversion, only DFC_PROCESSING_FULL is
     * supported
     * @return the VideoTransformation of the video plane, or null
     */
	@Override
	public VideoTransformation getVideoTransformation(int dfc) {

		VideoTransformation transform = null;

		// A transformation is produced only for DFC_PROCESSING_FULL in Started. Every other case
		// yields null.
		if (VideoFormatControl.DFC_PROCESSING_FULL != dfc) {
			transform = null;
		} else {
			switch (m_Player.getState()) {
			case Controller.Started:

				transform = BDJPlaneControlHelper.getVideoTransformation(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);

				break;
			default:
				transform = null;
				break;
			}
		}

		if (m_Debug) {
			BDJTrace.info("transform = " + transform);
		}
		return transform;
	}

	/**
	 * The method always returns true.
	 * 
	 * @return true
	 */
	@Override
	public boolean isPlatform() {

		if (m_Debug) {
			BDJTrace.info("true");
		}
		return true;
	}

	/**
	 * Remove a VideoformatListener from this Control
	 * 
	 * @param listener
	 *            The VideoFormatListener to be removed.
	 */
	@Override
	public void removeVideoFormatListener(VideoFormatListener listener) {
		if (m_Debug || RegistryHelper.isTraceListener()) {
			BDJTrace.info("Listener: " + listener);
		}
		m_eventManager.removeVideoFormatListener(listener);
	}

	private int calculateAspectRatio(int nWidth, int nHeight) {
		int nAspectRatio = VideoFormatControl.ASPECT_RATIO_16_9;
		try {
			// The int width is promoted, so this is float division and never throws. A height of 0
			// gives Infinity or NaN, which fails the comparison and keeps 16:9.
			float fAspect = (float) nWidth / nHeight;
			if (fAspect < 1.34f) {
				nAspectRatio = VideoFormatControl.ASPECT_RATIO_4_3;
			}
		} catch (Exception e) {
			if (m_Debug) {
				BDJTrace.printStack(e.getStackTrace());
			}
		}

		if (m_Debug) {
			BDJTrace.info("AspectRatio = " + nAspectRatio);
		}

		return nAspectRatio;
	}

	/**
	 * Used only to make trace output readable. Unknown values map to "ASPECT_RATIO_UNKNOWN".
	 */
	private String getAspectRatioName(int type) {
		String name = null;
		switch (type) {
		case VideoFormatControl.ASPECT_RATIO_16_9:
            name = "ASPECT_RATIO_16_9";
			break;
		case VideoFormatControl.ASPECT_RATIO_4_3:
            name = "ASPECT_RATIO_4_3";
			break;
		case VideoFormatControl.ASPECT_RATIO_2_21_1:
            name = "ASPECT_RATIO_2_21_1";
		break;
		default:
			name = "ASPECT_RATIO_UNKNOWN";
		break;
		}
		return name;
	}
}
