package org.dvb.media;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

/**
 * How video is clipped, scaled and placed: the clip region in source pixels (null for the whole
 * video), the horizontal and vertical scaling factors, and the position of the video's top left
 * corner on the screen.
 */
public class VideoTransformation {

	private Rectangle m_clipRect;
	private float m_horizontalScalingFactor;
	private float m_verticalScalingFactor;
	private HScreenPoint m_location;

	/**
	 * @param clipRect clip region, or null for no clipping
	 * @param horizontalScalingFactor horizontal scaling factor
	 * @param verticalScalingFactor vertical scaling factor
	 * @param location position of the video on the screen
	 */
	public VideoTransformation(Rectangle clipRect, float horizontalScalingFactor,
			float verticalScalingFactor, HScreenPoint location) {
		m_clipRect = clipRect == null ? null : new Rectangle(clipRect);
		m_horizontalScalingFactor = horizontalScalingFactor;
		m_verticalScalingFactor = verticalScalingFactor;
		m_location = location;
	}

	/**
	 * Returns the clip region, or null when the video is not clipped.
	 */
	public Rectangle getClipRegion() {
		return m_clipRect == null ? null : new Rectangle(m_clipRect);
	}

	/**
	 * Returns the horizontal and the vertical scaling factor, in that order.
	 */
	public float[] getScalingFactors() {
		return new float[] { m_horizontalScalingFactor, m_verticalScalingFactor };
	}

	public HScreenPoint getVideoPosition() {
		return m_location;
	}

	/**
	 * Tells whether another transformation has the same clip region, scaling factors and
	 * position.
	 */
	public boolean equal(VideoTransformation other) {
		if (other == null) {
			return false;
		}
		boolean sameClip = m_clipRect == null ? other.m_clipRect == null : m_clipRect.equals(other.m_clipRect);
		boolean samePosition = m_location == null ? other.m_location == null
				: other.m_location != null && m_location.x == other.m_location.x
						&& m_location.y == other.m_location.y;
		return sameClip && samePosition
				&& m_horizontalScalingFactor == other.m_horizontalScalingFactor
				&& m_verticalScalingFactor == other.m_verticalScalingFactor;
	}
}
