package org.dvb.media;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Control;

/**
 * Presentation of decoded video on a video plane: its clipping and its size before and after
 * scaling.
 */
public interface VideoPresentationControl extends Control {

	/**
	 * @return the clipped area of the decoded video, in the coordinates of the decoder
	 */
	public Rectangle getClipRegion();

	/**
	 * @return the size of the decoded video before any scaling
	 */
	public Dimension getInputVideoSize();

	/**
	 * @return the size of the video as it is presented
	 */
	public Dimension getVideoSize();

	/**
	 * @return whether the decoded video may be clipped
	 */
	public boolean supportsClipping();
}
