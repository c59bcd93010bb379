package org.dvb.ui;

/**
 * Thrown when a font factory holds no font of the name asked for.
 */
public class FontNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public FontNotAvailableException(String message) {
		super(message);
	}
}
