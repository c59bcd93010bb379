package javax.tv.service.selection;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

/**
 * The environment in which a service is presented. On a Blu-ray disc it is the title context, in
 * which the current title is presented and its applications run.
 */
public interface ServiceContext {
	public void select(Service selection) throws SecurityException;

	public void select(Locator[] components) throws InvalidLocatorException,
			InvalidServiceComponentException, SecurityException;

	public void stop() throws SecurityException;

	public void destroy() throws SecurityException;

	public ServiceContentHandler[] getServiceContentHandlers() throws SecurityException;

	public Service getService();

	public void addListener(ServiceContextListener listener);

	public void removeListener(ServiceContextListener listener);
}
