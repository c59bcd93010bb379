package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * An element of the service information, named by its locator.
 */
public interface SIElement extends SIRetrievable {
	/**
	 * Returns the locator of this element.
	 */
	public Locator getLocator();
}
