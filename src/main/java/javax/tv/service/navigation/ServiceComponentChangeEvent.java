package javax.tv.service.navigation;

import javax.tv.service.SIChangeEvent;
import javax.tv.service.SIChangeType;

/**
 * Tells that a component of a service has changed. The source is the details of the service.
 */
public class ServiceComponentChangeEvent extends SIChangeEvent {
	/**
	 * @param service the details of the service
	 * @param type the kind of change
	 * @param component the component that changed
	 */
	public ServiceComponentChangeEvent(ServiceDetails service, SIChangeType type, ServiceComponent component) {
		super(service, type, component);
	}

	public ServiceComponent getServiceComponent() {
		return (ServiceComponent) getSIElement();
	}
}
