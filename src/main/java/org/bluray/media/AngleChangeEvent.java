package org.bluray.media;

import java.util.EventObject;

/**
 * Reports that the angle presented by a PlayList player has changed.
 */
public class AngleChangeEvent extends EventObject {

	private final int m_Angle;

	/**
	 * @param source the angle control of the player
	 * @param angle the angle now presented
	 */
	public AngleChangeEvent(Object source, int angle) {
		super(source);
		m_Angle = angle;
	}

	public int getAngle() {
		return m_Angle;
	}
}
