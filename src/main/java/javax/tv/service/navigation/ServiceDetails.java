package javax.tv.service.navigation;

import javax.tv.service.SIElement;

/**
 * The details of a service; on a Blu-ray disc, of a title.
 */
public interface ServiceDetails extends SIElement {
	/**
	 * Registers a listener to the changes of the components the service presents.
	 */
	public void addServiceComponentChangeListener(ServiceComponentChangeListener listener);

	public void removeServiceComponentChangeListener(ServiceComponentChangeListener listener);
}
