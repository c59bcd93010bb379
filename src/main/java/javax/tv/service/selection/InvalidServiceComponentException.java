package javax.tv.service.selection;

import javax.tv.locator.Locator;
import javax.tv.service.SIException;

/**
 * Thrown when a service component cannot be selected, for example together with the other
 * components asked for.
 */
public class InvalidServiceComponentException extends SIException {
	private Locator m_component;

	public InvalidServiceComponentException(Locator component) {
		super();
		m_component = component;
	}

	/**
	 * Returns the locator of the component that could not be selected.
	 */
	public Locator getInvalidServiceComponent() {
		return m_component;
	}
}
