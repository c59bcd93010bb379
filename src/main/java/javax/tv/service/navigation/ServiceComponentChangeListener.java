package javax.tv.service.navigation;

import javax.tv.service.SIChangeListener;

/**
 * Receives the changes of the components that a service presents.
 */
public interface ServiceComponentChangeListener extends SIChangeListener {
	public void notifyChange(ServiceComponentChangeEvent event);
}
