package org.bluray.media;

/**
 * Thrown when a PlayList that does not exist or may not be played is asked for.
 */
public class InvalidPlayListException extends Exception {

	public InvalidPlayListException() {
		super();
	}
}
