package javax.tv.service.selection;

/**
 * Sent when a selection has succeeded and the selected content is presented.
 */
public class NormalContentEvent extends ServiceContextEvent {
	public NormalContentEvent(ServiceContext source) {
		super(source);
	}
}
