package org.havi.ui.event;

import java.util.EventObject;

/**
 * Tells how the load of an HBackgroundImage ended. The source is the image.
 */
public class HBackgroundImageEvent extends EventObject {
	public static final int BACKGROUNDIMAGE_LOADED = 1;
	public static final int BACKGROUNDIMAGE_FILE_NOT_FOUND = 2;
	public static final int BACKGROUNDIMAGE_IOERROR = 3;
	public static final int BACKGROUNDIMAGE_INVALID = 4;

	private final int m_id;

	public HBackgroundImageEvent(Object source, int id) {
		super(source);
		m_id = id;
	}

	public int getID() {
		return m_id;
	}
}
