package com.cl.bdj.media.control;

import java.awt.Dimension;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;

/**
 * The video transformation of the video drip plane, registered on the drip player as
 * org.dvb.media.BackgroundVideoPresentationControl.
 */
public class BDJVideoDripBackgroundControl extends BackgroundVideoPresentationControlImpl implements BackgroundVideoPresentationControl {
	private static final String ISSUE = "Video drip feed (issue 10)";

	public BDJVideoDripBackgroundControl() {
		// 4 is the background plane, the plane the drip feed is shown on
		super(4);
	}

	public VideoTransformation getClosestMatch(VideoTransformation transformation) {
		throw new UnsupportedOperationException(ISSUE);
	}

	public Dimension getInputVideoSize() {
		throw new UnsupportedOperationException(ISSUE);
	}

	public VideoTransformation getVideoTransformation() {
		throw new UnsupportedOperationException(ISSUE);
	}

	public boolean setVideoTransformation(VideoTransformation transformation) {
		throw new UnsupportedOperationException(ISSUE);
	}
}
