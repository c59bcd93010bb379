package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * A service of the disc. On a Blu-ray disc every service is a title, and its locator names that
 * title.
 */
public interface Service {
	/**
	 * Returns the locator of this service.
	 * 
	 * @return the locator of the title
	 */
	public Locator getLocator();

	/**
	 * Retrieves the details of this service and hands them to the requestor.
	 * 
	 * @param requestor receives the details
	 * @return the request
	 */
	public SIRequest retrieveDetails(SIRequestor requestor);
}
