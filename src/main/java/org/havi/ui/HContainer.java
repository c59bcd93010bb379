package org.havi.ui;

import java.awt.Container;

import org.havi.ui.event.HKeyEvent;

public class HContainer extends Container {
	/**
	 * Delivers a key event from com.cl.bdj.event.EventManager straight to this container's key
	 * listeners, without going through the focus manager.
	 */
	public void processHEvent(HKeyEvent evt) {
		processEvent(evt);
	}
}
