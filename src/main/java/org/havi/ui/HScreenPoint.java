package org.havi.ui;

/**
 * A point on the screen in normalized coordinates: (0, 0) is the top left corner and (1, 1) the
 * bottom right corner of the screen.
 */
public class HScreenPoint {

	public float x;

	public float y;

	public HScreenPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
