package javax.tv.locator;

/**
 * Thrown when a locator does not reference valid content, or not content of the kind asked for.
 */
public class InvalidLocatorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param locator the locator that is not valid; its string form becomes the message
	 */
	public InvalidLocatorException(Locator locator) {
		super(locator == null ? null : locator.toExternalForm());
	}
}
