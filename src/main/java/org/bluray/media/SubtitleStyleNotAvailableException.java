package org.bluray.media;

/**
 * Thrown when a text subtitle style that the player does not offer is asked for.
 */
public class SubtitleStyleNotAvailableException extends Exception {

	public SubtitleStyleNotAvailableException() {
		super();
	}
}
