package org.havi.ui;

/**
 * A graphics configuration of an HEmulatedGraphicsDevice.
 */
public class HEmulatedGraphicsConfiguration extends HGraphicsConfiguration {
	protected HEmulatedGraphicsConfiguration() {
		super();
	}
}
