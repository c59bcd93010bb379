package javax.tv.media;

import java.awt.Dimension;

import javax.media.Control;

/**
 * Size and position of the video of a player on the screen, in AWT coordinates.
 */
public interface AWTVideoSizeControl extends Control {

	/**
	 * @return the size the control would apply for the one asked
	 */
	public AWTVideoSize checkSize(AWTVideoSize size);

	/**
	 * @return the size the video has when nothing was set
	 */
	public AWTVideoSize getDefaultSize();

	/**
	 * @return the size in effect
	 */
	public AWTVideoSize getSize();

	/**
	 * @return the size of the video as it is decoded
	 */
	public Dimension getSourceVideoSize();

	/**
	 * @return whether the size was applied
	 */
	public boolean setSize(AWTVideoSize size);
}
