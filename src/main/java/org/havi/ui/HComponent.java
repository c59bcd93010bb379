package org.havi.ui;

import java.awt.Component;

import org.havi.ui.event.HKeyEvent;

public abstract class HComponent extends Component {
	/**
	 * Delivers a key event from com.cl.bdj.event.EventManager straight to this component's key
	 * listeners, without going through the focus manager.
	 */
	public void processHEvent(HKeyEvent evt) {
		processEvent(evt);
	}
}
