package javax.tv.service.selection;

/**
 * Sent when the content that a service context presents has changed.
 */
public class PresentationChangedEvent extends ServiceContextEvent {
	public PresentationChangedEvent(ServiceContext source) {
		super(source);
	}
}
