package org.bluray.media;

/**
 * Thrown when a stream that the current PlayItem does not carry is asked for.
 */
public class StreamNotAvailableException extends Exception {

	public StreamNotAvailableException() {
		super();
	}
}
