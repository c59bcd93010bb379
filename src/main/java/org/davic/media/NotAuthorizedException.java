package org.davic.media;

/**
 * Thrown when the application may not have what it asked for presented.
 */
public class NotAuthorizedException extends Exception {

	public NotAuthorizedException() {
		super();
	}
}
