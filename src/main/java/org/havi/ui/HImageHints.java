package org.havi.ui;

/**
 * Hints on the kind of image passed to HGraphicsConfiguration.getCompatibleImage, which returns
 * its input whatever the hints say.
 */
public class HImageHints {
	public HImageHints() {
	}
}
