package javax.tv.service.selection;

import java.util.EventObject;

/**
 * The base of the events that a service context sends to its listeners. The source is the
 * service context.
 */
public class ServiceContextEvent extends EventObject {
	public ServiceContextEvent(ServiceContext source) {
		super(source);
	}

	public ServiceContext getServiceContext() {
		return (ServiceContext) getSource();
	}
}
