package org.havi.ui.event;

import java.util.EventListener;

public interface HScreenConfigurationListener extends EventListener {
	/**
	 * Called when the configuration of a screen device has changed.
	 */
	public void report(HScreenConfigurationEvent gce);
}
