package org.bluray.media;

/**
 * Thrown when a text subtitle operation is asked for while no text subtitle stream is presented.
 */
public class TextSubtitleNotAvailableException extends Exception {

	public TextSubtitleNotAvailableException() {
		super();
	}
}
