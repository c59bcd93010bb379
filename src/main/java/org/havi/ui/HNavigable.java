package org.havi.ui;

import org.havi.ui.event.HFocusEvent;

/**
 * A component that can take the focus. The event manager hands it FOCUS_LOST and FOCUS_GAINED.
 */
public interface HNavigable {
	/**
	 * Returns the component that the focus moves to when the key is pressed, or null.
	 */
	public HNavigable getMove(int keyCode);

	public void processHFocusEvent(HFocusEvent evt);
}
