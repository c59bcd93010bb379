package org.davic.net;

/**
 * Thrown when a string or a set of values does not form a valid locator.
 */
public class InvalidLocatorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param reason why the locator is not valid
	 */
	public InvalidLocatorException(String reason) {
		super(reason);
	}
}
