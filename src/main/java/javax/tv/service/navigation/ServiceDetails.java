package javax.tv.service.navigation;

import javax.tv.service.SIElement;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;

/**
 * The details of a service; on a Blu-ray disc, of a title.
 */
public interface ServiceDetails extends SIElement, SIRetrievable {
	/**
	 * Returns the service that these details describe.
	 */
	public Service getService();

	/**
	 * Registers a listener to the changes of the components the service presents.
	 */
	public void addServiceComponentChangeListener(ServiceComponentChangeListener listener);

	public void removeServiceComponentChangeListener(ServiceComponentChangeListener listener);
}
