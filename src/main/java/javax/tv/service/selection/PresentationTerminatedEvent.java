package javax.tv.service.selection;

/**
 * Sent when the presentation of a service context has ended. The reason is one of the constants
 * below.
 */
public class PresentationTerminatedEvent extends ServiceContextEvent {
	/** The service is no longer there. */
	public static final int SERVICE_VANISHED = 1;
	/** The presentation was moved away from the service. */
	public static final int TUNED_AWAY = 2;
	/** Resources needed for the presentation were taken away. */
	public static final int RESOURCES_REMOVED = 3;
	/** Access to the service was withdrawn. */
	public static final int ACCESS_WITHDRAWN = 4;
	/** The presentation was stopped on request. */
	public static final int USER_STOP = 5;
	/** Any other reason. */
	public static final int OTHER = 255;

	private int m_reason;

	public PresentationTerminatedEvent(ServiceContext source, int reason) {
		super(source);
		m_reason = reason;
	}

	public int getReason() {
		return m_reason;
	}
}
