package org.dvb.media;

import javax.media.Control;

/**
 * Format information of the video a player decodes: its aspect ratio, the active format
 * definition and the conversion the decoder applies.
 */
public interface VideoFormatControl extends Control {

	/** The aspect ratio of the video is not known. */
	public static final int ASPECT_RATIO_UNKNOWN = -1;

	public static final int ASPECT_RATIO_4_3 = 2;

	public static final int ASPECT_RATIO_16_9 = 3;

	public static final int ASPECT_RATIO_2_21_1 = 4;

	/** The decoded video is scaled to fill the output. */
	public static final int DFC_PROCESSING_FULL = 1;

	public void addVideoFormatListener(VideoFormatListener listener);

	public void removeVideoFormatListener(VideoFormatListener listener);

	public int getActiveFormatDefinition();

	/**
	 * @return one of the ASPECT_RATIO constants
	 */
	public int getAspectRatio();

	public int getDecoderFormatConversion();

	public int getDisplayAspectRatio();

	/**
	 * @return the transformation the decoder format conversion dfc would apply
	 */
	public VideoTransformation getVideoTransformation(int dfc);

	public boolean isPlatform();
}
