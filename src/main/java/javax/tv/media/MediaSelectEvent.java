package javax.tv.media;

import java.util.EventObject;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * The result of a media selection: the player and the locators of the selection.
 */
public abstract class MediaSelectEvent extends EventObject {

	private final Locator[] m_Selection;

	public MediaSelectEvent(Controller source, Locator[] selection) {
		super(source);
		m_Selection = selection;
	}

	public Locator[] getSelection() {
		return m_Selection;
	}
}
