package org.havi.ui;

/**
 * A size on the screen in normalized coordinates, where 1 is the full width or height of the
 * screen.
 */
public class HScreenDimension {

	public float width;

	public float height;

	public HScreenDimension(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
