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

	/**
	 * Two sizes are equal when their source and destination rectangles are.
	 */
	public boolean equals(Object other) {
		return (other instanceof AWTVideoSize) && m_source.equals(((AWTVideoSize) other).m_source)
				&& m_destination.equals(((AWTVideoSize) other).m_destination);
	}

	public int hashCode() {
		return m_source.hashCode() * 31 + m_destination.hashCode();
	}
}
