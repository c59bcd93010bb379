package javax.tv.service.selection;

/**
 * Sent when a selection has failed. The reason is one of the constants below.
 */
public class SelectionFailedEvent extends ServiceContextEvent {
	/** The selection was interrupted by another selection. */
	public static final int INTERRUPTED = 1;
	/** Access to the content was refused. */
	public static final int CA_REFUSAL = 2;
	/** The content could not be found. */
	public static final int CONTENT_NOT_FOUND = 3;
	/** No handler could be made for the content. */
	public static final int MISSING_HANDLER = 4;
	/** The content could not be reached. */
	public static final int TUNING_FAILURE = 5;
	/** The resources to present the content are missing. */
	public static final int INSUFFICIENT_RESOURCES = 6;
	/** Any other reason. */
	public static final int OTHER = 255;

	private int m_reason;

	public SelectionFailedEvent(ServiceContext source, int reason) {
		super(source);
		m_reason = reason;
	}

	public int getReason() {
		return m_reason;
	}
}
