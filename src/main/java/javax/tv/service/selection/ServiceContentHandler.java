package javax.tv.service.selection;

import javax.tv.locator.Locator;

/**
 * Presents content of the service that a service context presents.
 */
public interface ServiceContentHandler {
	/**
	 * Returns the locators of the content that this handler presents.
	 */
	public Locator[] getServiceContentLocators();
}
