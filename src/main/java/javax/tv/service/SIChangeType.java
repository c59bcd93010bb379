package javax.tv.service;

/**
 * The kind of a change of the service information.
 */
public class SIChangeType {
	/** The element has changed. */
	public static final SIChangeType MODIFY = new SIChangeType();

	protected SIChangeType() {
	}
}
