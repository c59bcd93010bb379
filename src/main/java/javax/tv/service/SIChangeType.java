package javax.tv.service;

/**
 * The kind of a change of the service information.
 */
public class SIChangeType {
	/** The element has changed. */
	public static final SIChangeType MODIFY = new SIChangeType("MODIFY");

	private String m_name;

	protected SIChangeType(String name) {
		m_name = name;
	}

	public String toString() {
		return m_name;
	}
}
