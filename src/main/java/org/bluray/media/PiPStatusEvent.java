package org.bluray.media;

import java.util.EventObject;

/**
 * Reports that the PiP video became available for display or stopped being available.
 */
public class PiPStatusEvent extends EventObject {

	private final boolean m_Available;

	/**
	 * @param available whether the PiP video can now be shown
	 * @param source the PiP control the change concerns
	 */
	public PiPStatusEvent(boolean available, PiPControl source) {
		super(source);
		m_Available = available;
	}

	public boolean getAvailability() {
		return m_Available;
	}
}
