package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.FocusEvent;

/**
 * A focus change of a navigable component, sent by the event manager.
 */
public class HFocusEvent extends FocusEvent {
	public HFocusEvent(Component source, int id) {
		super(source, id);
	}
}
