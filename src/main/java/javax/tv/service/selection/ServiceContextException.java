package javax.tv.service.selection;

/**
 * Declared by ServiceContextFactory.getServiceContext for an application that runs in no service
 * context.
 */
public class ServiceContextException extends Exception {
	public ServiceContextException() {
		super();
	}
}
