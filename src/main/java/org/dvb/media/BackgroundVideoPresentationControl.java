package org.dvb.media;

/**
 * Presentation of video on a background video plane through video transformations.
 */
public interface BackgroundVideoPresentationControl extends VideoPresentationControl {

	/**
	 * @return the supported transformation closest to the one given
	 */
	public VideoTransformation getClosestMatch(VideoTransformation transformation);

	/**
	 * @return the transformation in effect or most recently set
	 */
	public VideoTransformation getVideoTransformation();

	/**
	 * Applies a transformation to the video that is decoded from now on.
	 * 
	 * @return false if the transformation is not supported
	 */
	public boolean setVideoTransformation(VideoTransformation transformation);
}
