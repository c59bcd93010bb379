package com.cl.bdj.media.control;

import org.bluray.media.PiPControl;

/**
 * Base of the PiP controls of a PlayList player: the video of the PiP plane, with the PiP control
 * members left to the subclass.
 */
public abstract class VideoPresentationControlImpl extends BackgroundVideoPresentationControlImpl implements PiPControl {

	public VideoPresentationControlImpl(int plane) {
		super(plane);
	}
}
