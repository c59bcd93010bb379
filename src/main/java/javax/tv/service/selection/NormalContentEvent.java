package javax.tv.service.selection;

/**
 * Sent when a selection has succeeded and the selected content is presented.
 */
public class NormalContentEvent extends PresentationChangedEvent {
	public NormalContentEvent(ServiceContext source) {
		super(source);
	}
}
