package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Sent to the resource status listeners of a screen device when it has been released.
 */
public class HScreenDeviceReleasedEvent extends ResourceStatusEvent {
	public HScreenDeviceReleasedEvent(Object source) {
		super(source);
	}
}
