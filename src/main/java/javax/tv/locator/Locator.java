package javax.tv.locator;

/**
 * Reference to a piece of content or a service, in the string form of its scheme.
 */
public interface Locator {

	/**
	 * Returns the string form of this locator.
	 */
	public String toExternalForm();
}
