package org.havi.ui.event;

import java.awt.event.ActionEvent;

import org.havi.ui.HActionInputPreferred;

/**
 * An action of a component that takes action events, for example through a shortcut key.
 */
public class HActionEvent extends ActionEvent {
	public HActionEvent(HActionInputPreferred source, int id, String command) {
		super(source, id, command);
	}
}
