package javax.tv.media;

import java.awt.Rectangle;

/**
 * Size and position of video in screen pixels: the source rectangle of the video that is shown
 * and the destination rectangle on the screen it is scaled into.
 */
public class AWTVideoSize {

	private Rectangle m_source;
	private Rectangle m_destination;

	/**
	 * @param source part of the video that is shown
	 * @param destination where on the screen it is shown
	 */
	public AWTVideoSize(Rectangle source, Rectangle destination) {
		m_source = new Rectangle(source);
		m_destination = new Rectangle(destination);
	}

	public Rectangle getSource() {
		return new Rectangle(m_source);
	}

	public Rectangle getDestination() {
		return new Rectangle(m_destination);
	}

	/**
	 * Returns the horizontal scaling factor, the destination width over the source width.
	 */
	public float getXScale() {
		return (float) m_destination.width / (float) m_source.width;
	}
}
