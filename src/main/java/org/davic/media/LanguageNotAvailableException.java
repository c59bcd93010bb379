package org.davic.media;

/**
 * Thrown when a language that none of the player's streams carries is asked for.
 */
public class LanguageNotAvailableException extends Exception {

	public LanguageNotAvailableException() {
		super();
	}
}
