package org.havi.ui;

import org.havi.ui.event.HActionEvent;

/**
 * A component that takes action events.
 */
public interface HActionInputPreferred {
	public String getActionCommand();

	public void processHActionEvent(HActionEvent evt);
}
