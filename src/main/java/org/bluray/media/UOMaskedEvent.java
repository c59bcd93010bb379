package org.bluray.media;

import java.util.EventObject;

/**
 * Reports that a user operation was refused because the current PlayItem masks it.
 */
public class UOMaskedEvent extends EventObject {

	private final int m_Position;

	/**
	 * @param source the UO mask table control of the player
	 * @param position the position of the masked operation in the mask table
	 */
	public UOMaskedEvent(Object source, int position) {
		super(source);
		m_Position = position;
	}

	public int getPosition() {
		return m_Position;
	}
}
