package javax.tv.service;

import java.util.EventObject;

/**
 * The base of the events that tell of a change of the service information.
 */
public abstract class SIChangeEvent extends EventObject {
	private SIChangeType m_type;
	private SIElement m_element;

	/**
	 * @param source the object whose information changed
	 * @param type the kind of change
	 * @param e the element that changed
	 */
	public SIChangeEvent(Object source, SIChangeType type, SIElement e) {
		super(source);
		m_type = type;
		m_element = e;
	}

	public SIChangeType getChangeType() {
		return m_type;
	}

	public SIElement getSIElement() {
		return m_element;
	}
}
