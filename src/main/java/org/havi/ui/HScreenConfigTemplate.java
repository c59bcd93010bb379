/*
 * Stores the screen-configuration preferences in two maps keyed by preference id: one holds each
 * preference's priority, the other an optional value. Preferences are split into ones that carry a
 * value and ones that don't, and each setter accepts only its own group and priorities 1 to 5.
 * isValid catches contradictory requirements. matchScore ranks a configuration against the stored
 * preferences, adding the screen size as a PREFERRED hint where the template doesn't care about
 * resolution or aspect ratio.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Dimension;
import java.util.HashMap;

public abstract class HScreenConfigTemplate implements Cloneable {
	/**
	 * Preference ids and priorities are separate number ranges that overlap; for example, 4 is
	 * both INTERLACED_DISPLAY and PREFERRED_NOT. DONT_CARE is also what getPreferencePriority
	 * reports for a preference that was never set.
	 */
	public static final int DONT_CARE = 3;
	public static final int FLICKER_FILTERING = 5;
	public static final int INTERLACED_DISPLAY = 4;
	public static final int PIXEL_ASPECT_RATIO = 7;
	public static final int PIXEL_RESOLUTION = 8;
	public static final int PREFERRED = 2;
	public static final int PREFERRED_NOT = 4;
	public static final int REQUIRED = 1;
	public static final int REQUIRED_NOT = 5;
	public static final int SCREEN_RECTANGLE = 9;
	public static final int VIDEO_GRAPHICS_PIXEL_ALIGNED = 6;
	public static final int ZERO_BACKGROUND_IMPACT = 1;
	public static final int ZERO_GRAPHICS_IMPACT = 2;
	public static final int ZERO_VIDEO_IMPACT = 3;
	/**
	 * The accepted priority range 1 to 5 includes DONT_CARE, so it can be set explicitly.
	 */
	static final int PRIORITY_FIRST = 1;
	static final int PRIORITY_LAST = 5;
	/**
	 * Maps an Integer preference id to its value; only preferences that carry a value are put
	 * here.
	 */
	protected HashMap m_preferences;

	/**
	 * Maps an Integer preference id to its Integer priority, for both groups of preferences.
	 */
	protected HashMap m_priorities;
	{
		this.m_preferences = new HashMap();

		this.m_priorities = new HashMap();
	}

	/**
	 * A value-carrying preference that was never set gives null rather than an exception.
	 */
	public Object getPreferenceObject(final int preference) {
		if (!isPreferenceWithObj(preference)) {
			throw new IllegalArgumentException(
					"invalid preference to getPreferencePriority(int)");
		}
		return this.m_preferences.get(new Integer(preference));
	}

	public int getPreferencePriority(final int preference) {
		if ((!isPreferenceWithoutObj(preference))
				&& (!isPreferenceWithObj(preference))
				&& (preference != VIDEO_GRAPHICS_PIXEL_ALIGNED)) {
			throw new IllegalArgumentException(
					"invalid preference to getPreferencePriority(int)");
		}
		final Integer oPreference = new Integer(preference);
		final Object oValue = this.m_priorities.get(oPreference);
		if (oValue == null) {
			return DONT_CARE;
		}
		return ((Integer) oValue).intValue();
	}

	public void setPreference(final int preference, final int priority) {
		if (!isPreferenceWithoutObj(preference)) {
			throw new IllegalArgumentException(
					"invalid preference to setPreference(int, int)");
		}
		checkPriority(priority);
		final Integer oPreference = new Integer(preference);
		final Integer oPriority = new Integer(priority);
		this.m_priorities.put(oPreference, oPriority);
	}

	/**
	 * The value is stored as given, null included, together with its priority.
	 */
	public void setPreference(int preference, Object object, int priority) {
		if (!isPreferenceWithObj(preference)) {
			throw new IllegalArgumentException(
					"invalid preference to setPreference(int, Object, int)");
		}
		checkPriority(priority);
		final Integer oPreference = new Integer(preference);
		final Integer oPriority = new Integer(priority);
		this.m_preferences.put(oPreference, object);
		this.m_priorities.put(oPreference, oPriority);
	}

	private void checkPriority(int priority) {
		if ((priority >= PRIORITY_FIRST) && (priority <= PRIORITY_LAST)) {
			return;
		}
		throw new IllegalArgumentException("unknown priority");
	}

	/**
	 * The two maps are copied, so setting a preference on the clone leaves the original unchanged.
	 * HashMap.clone is shallow, so the stored values are still shared.
	 */
	protected Object clone() {
		try {
			final HScreenConfigTemplate result = (HScreenConfigTemplate) super
					.clone();
			result.m_preferences = ((HashMap) this.m_preferences.clone());
			result.m_priorities = ((HashMap) this.m_priorities.clone());
			return result;
		} catch (CloneNotSupportedException e) {
		}
		// Reached only if Object.clone throws, which it doesn't for a class that implements
		// Cloneable.
		throw new InternalError();
	}

	boolean isPreferenceWithObj(final int preference) {
		return (preference == VIDEO_GRAPHICS_PIXEL_ALIGNED) || (preference == PIXEL_ASPECT_RATIO)
				|| (preference == PIXEL_RESOLUTION) || (preference == SCREEN_RECTANGLE);
	}
	boolean isPreferenceWithoutObj(final int preference) {
		return (preference == ZERO_GRAPHICS_IMPACT) || (preference == ZERO_BACKGROUND_IMPACT)
				|| (preference == ZERO_VIDEO_IMPACT) || (preference == INTERLACED_DISPLAY)
				|| (preference == FLICKER_FILTERING);
	}
	/**
	 * Interlace and flicker filtering may not be required and forbidden against each other in
	 * either order.
	 */
	boolean isValid() {
		if ((getPreferencePriority(FLICKER_FILTERING) == REQUIRED)
				&& (getPreferencePriority(INTERLACED_DISPLAY) == REQUIRED_NOT)) {
			return false;
		}
		if ((getPreferencePriority(FLICKER_FILTERING) == REQUIRED_NOT)
				&& (getPreferencePriority(INTERLACED_DISPLAY) == REQUIRED)) {
			return false;
		}
		int priority = getPreferencePriority(SCREEN_RECTANGLE);
		if (priority == REQUIRED || priority == REQUIRED_NOT) {
			getPreferenceObject(SCREEN_RECTANGLE);
		}
		priority = getPreferencePriority(PIXEL_ASPECT_RATIO);
		if (priority == REQUIRED || priority == REQUIRED_NOT) {
			getPreferenceObject(PIXEL_ASPECT_RATIO);
		}
		priority = getPreferencePriority(PIXEL_RESOLUTION);
		if (priority == REQUIRED || priority == REQUIRED_NOT) {
			getPreferenceObject(PIXEL_RESOLUTION);
		}
		return true;
	}
	/**
	 * Each REQUIRED or REQUIRED_NOT mismatch adds -100000, so any such mismatch yields -1.
	 * Otherwise the result is 100 plus the preferred terms. For example, one PREFERRED match and
	 * one PREFERRED_NOT match give 1 - 1 + 100 = 100.
	 */
	int matchScore(final HScreenConfiguration hsc) {
		int score = 0;
		int pri;
		// When the size array has four entries, entries 0 and 1 are compared with the pixel
		// resolution and entries 2 and 3 with the pixel aspect ratio, but only for the preference
		// the template leaves at DONT_CARE.
		int[] size = BDJPlaneControlHelper.getScreenSize();
		pri = getPreferencePriority(FLICKER_FILTERING);
		if (pri != DONT_CARE)
			score += matchScoreOnePreference(pri, hsc.getFlickerFilter());

		pri = getPreferencePriority(INTERLACED_DISPLAY);
		if (pri != DONT_CARE)
			score += matchScoreOnePreference(pri, hsc.getInterlaced());

		pri = getPreferencePriority(PIXEL_ASPECT_RATIO);
		if (pri != DONT_CARE)
			score += matchScoreOnePreference(pri, hsc.getPixelAspectRatio()
					.equals(getPreferenceObject(PIXEL_ASPECT_RATIO)));
		else {
			// For example, with a four-entry size and no aspect ratio preference, a configuration
			// whose aspect ratio equals entries 2 and 3 gains 1, and a different one gains 0.
			if (size != null && size.length == 4) {
				Dimension dim = new Dimension(size[2], size[3]);
				pri = PREFERRED;
				score += matchScoreOnePreference(pri, hsc.getPixelAspectRatio()
						.equals(dim));
			}
		}

		pri = getPreferencePriority(PIXEL_RESOLUTION);
		if (pri != DONT_CARE)
			score += matchScoreOnePreference(pri, hsc.getPixelResolution()
					.equals(getPreferenceObject(PIXEL_RESOLUTION)));
		else {
			if (size != null && size.length == 4) {
				Dimension dim = new Dimension(size[0], size[1]);
				pri = PREFERRED;
				score += matchScoreOnePreference(pri, dim.equals(hsc
						.getPixelResolution()));
			}
		}
		if(score < -100) // if a required preference doesn't match, choose failed
			return -1;
		return score + 100;
	}
	/**
	 * DONT_CARE and any unknown priority give 0, as do a REQUIRED match and a REQUIRED_NOT miss;
	 * only a preferred hit moves the score by 1.
	 */
	int matchScoreOnePreference(final int priority, final boolean tomatch) {
		switch (priority) {
		case REQUIRED:
			if (!tomatch) {
				return -100000;
			}
			break;
		case PREFERRED:
			if (tomatch) {
				return 1;
			}
			break;
		case PREFERRED_NOT:
			if (tomatch) {
				return -1;
			}
			break;
		case REQUIRED_NOT:
			if (tomatch) {
				return -100000;
			}
		}
		return 0;
	}
}
