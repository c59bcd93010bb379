package org.havi.ui;

import java.util.HashMap;

/**
 * Describes the location and size wanted for an HScene. A preference that was never set has the
 * priority UNNECESSARY and no object.
 */
public class HSceneTemplate {
	public static final int REQUIRED = 1;
	public static final int PREFERRED = 2;
	public static final int UNNECESSARY = 3;
	/** Object: java.awt.Dimension, the size in pixels. */
	public static final int SCENE_PIXEL_DIMENSION = 1;
	/** Object: java.awt.Point, the location in pixels. */
	public static final int SCENE_PIXEL_LOCATION = 2;
	/** Object: HScreenDimension, the size relative to the screen. */
	public static final int SCENE_SCREEN_DIMENSION = 4;
	/** Object: HScreenPoint, the location relative to the screen. */
	public static final int SCENE_SCREEN_LOCATION = 8;

	private HashMap m_preferences = new HashMap();
	private HashMap m_priorities = new HashMap();

	public HSceneTemplate() {
	}

	public Object getPreferenceObject(int preference) {
		checkPreference(preference);
		return m_preferences.get(new Integer(preference));
	}

	public int getPreferencePriority(int preference) {
		checkPreference(preference);
		Integer priority = (Integer) m_priorities.get(new Integer(preference));
		return (priority == null) ? UNNECESSARY : priority.intValue();
	}

	public void setPreference(int preference, Object object, int priority) {
		checkPreference(preference);
		if (priority < REQUIRED || priority > UNNECESSARY) {
			throw new IllegalArgumentException("invalid priority " + priority);
		}
		m_preferences.put(new Integer(preference), object);
		m_priorities.put(new Integer(preference), new Integer(priority));
	}

	private static void checkPreference(int preference) {
		if (preference != SCENE_PIXEL_DIMENSION && preference != SCENE_PIXEL_LOCATION
				&& preference != SCENE_SCREEN_DIMENSION && preference != SCENE_SCREEN_LOCATION) {
			throw new IllegalArgumentException("invalid preference " + preference);
		}
	}
}
