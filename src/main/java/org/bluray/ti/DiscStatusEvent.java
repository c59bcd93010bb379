package org.bluray.ti;

import java.util.EventObject;

/**
 * A change of the disc status, as the native player reports it. The source is the DiscManager.
 */
public class DiscStatusEvent extends EventObject {
	private int m_status;

	public DiscStatusEvent(Object source, int status) {
		super(source);
		m_status = status;
	}

	/**
	 * Returns the disc status that the native player reported.
	 */
	public int getStatus() {
		return m_status;
	}
}
