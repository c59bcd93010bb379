package org.havi.ui;

import org.havi.ui.event.HFocusEvent;

/**
 * A component that can take the focus. The event manager hands it FOCUS_LOST and FOCUS_GAINED.
 */
public interface HNavigable {
	public void processHFocusEvent(HFocusEvent evt);
}
