package org.dvb.ui;

/**
 * Thrown when font data is not in a format the platform can install.
 */
public class FontFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public FontFormatException(String message) {
		super(message);
	}
}
