package javax.tv.service;

import com.cl.bdj.titleinfo.SIManagerImp;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

/**
 * Gives applications the service information of the disc, whose services are its titles. Every
 * instance is the runtime's SIManagerImp.
 */
public abstract class SIManager {
	protected SIManager() {
	}

	/**
	 * Creates a new instance on every call.
	 * 
	 * @return a new SIManager
	 */
	public static SIManager createInstance() {
		return new SIManagerImp();
	}

	/**
	 * Returns the service that a locator names.
	 * 
	 * @param locator the locator of a service
	 * @return the service
	 * @throws InvalidLocatorException if the locator names no service
	 * @throws SecurityException if the caller may not read the service
	 */
	public abstract Service getService(Locator locator)
			throws InvalidLocatorException, SecurityException;
}
