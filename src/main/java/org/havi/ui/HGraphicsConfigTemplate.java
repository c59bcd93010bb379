/*
 * Graphics-plane template that adds preference codes 12 to 14 to the base screen template. Video
 * mixing joins the preferences that take an object, while matte and image-scaling support join
 * those that take none. Matching returns the base score unchanged, and isConfigSupported accepts a
 * configuration only when that score is above zero.
 */
package org.havi.ui;

public class HGraphicsConfigTemplate extends HScreenConfigTemplate {
	/** Preference for video mixing support. */
	public static final int VIDEO_MIXING = 12;
	/** Preference for matte support. */
	public static final int MATTE_SUPPORT = 13;
	/** Preference for image scaling support. */
	public static final int IMAGE_SCALING_SUPPORT = 14;
	
	public Object getPreferenceObject(int pref) {
		return(super.getPreferenceObject(pref));
	}
	
	public int getPreferencePriority(int pref) {
		return(super.getPreferencePriority(pref));
	}
	
	public boolean isConfigSupported(HGraphicsConfiguration hgc) {
		return (matchScore(hgc) > 0);
	}

	public void setPreference(int pref, int priority) {
		super.setPreference(pref, priority);
	}
	
	public void setPreference(int pref, Object o, int priority) {
		super.setPreference(pref, o, priority);
	}

	/**
	 * Extends the base classification, so every base object-carrying preference stays accepted
	 * alongside VIDEO_MIXING.
	 */
	boolean isPreferenceWithObj(int pref) {
		return super.isPreferenceWithObj(pref) || pref == VIDEO_MIXING;
	}
	
	boolean isPreferenceWithoutObj(int pref) {
		return super.isPreferenceWithoutObj(pref) || pref == MATTE_SUPPORT || pref == IMAGE_SCALING_SUPPORT;
	}
	
	/**
	 * Scores how well the given configuration matches this template.
	 */
	int matchScore(HGraphicsConfiguration hgc) {
		int score = super.matchScore(hgc);
		if (score < 0) {
			return score;
		}
		
		return score;
	}
}
