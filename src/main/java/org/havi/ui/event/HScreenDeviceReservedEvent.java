package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Sent to the resource status listeners of a screen device when it has been reserved.
 */
public class HScreenDeviceReservedEvent extends ResourceStatusEvent {
	public HScreenDeviceReservedEvent(Object source) {
		super(source);
	}
}
