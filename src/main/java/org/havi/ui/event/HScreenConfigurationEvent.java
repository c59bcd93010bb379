package org.havi.ui.event;

import java.util.EventObject;

/**
 * Reports that the configuration of a screen device has changed. The source is the device.
 */
public class HScreenConfigurationEvent extends EventObject {
	public HScreenConfigurationEvent(Object source) {
		super(source);
	}
}
