package org.havi.ui;

/**
 * Background template: adds the still-image and single-color preferences to the screen template
 * preferences.
 */
public class HBackgroundConfigTemplate extends HScreenConfigTemplate {
	/** Template field dealing with disabling and enabling the background. */
	public static final int CHANGEABLE_SINGLE_COLOR = 10;
	/** Template field dealing with displaying a background image. */
	public static final int STILL_IMAGE = 11;
	
	public int getPreferencePriority(int pref) {
		return(super.getPreferencePriority(pref));
	}

	public boolean isConfigSupported(HBackgroundConfiguration hbc) {
		// Only a strictly positive score counts as supported.
		return (matchScore(hbc) > 0);
	}

	public void setPreference(int pref, int priority) {
		super.setPreference(pref, priority);
	}
	
	boolean isPreferenceWithoutObj(int pref) {
		// Both background preferences are accepted without an attached object, in addition to
		// those the base template allows.
		return super.isPreferenceWithoutObj(pref) || pref == STILL_IMAGE || pref == CHANGEABLE_SINGLE_COLOR || pref == VIDEO_GRAPHICS_PIXEL_ALIGNED;
	}
	
	boolean isPrefernenceWithObj(int pref) {
		return pref == CHANGEABLE_SINGLE_COLOR || pref == STILL_IMAGE;
	}
	
	@Override
	boolean isValid() {
		if(!super.isValid()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Scores how well the given configuration matches this template,
	 * adding the background specific preferences to the base score.
	 */
	int matchScore(HBackgroundConfiguration hbc) {
		int score = super.matchScore(hbc);
		
		int priority;
		
		// A still-image preference is met only by HStillImageBackgroundConfiguration instances.
		// DONT_CARE preferences leave the score unchanged, and so does a failed required preference.
		if (score >= 0 && (priority = getPreferencePriority(STILL_IMAGE)) != DONT_CARE) {
			score += matchScoreOnePreference(priority, (hbc instanceof HStillImageBackgroundConfiguration));
		}
		
		if(score >= 0 && (priority = getPreferencePriority(CHANGEABLE_SINGLE_COLOR)) != DONT_CARE) {
			score += matchScoreOnePreference(priority, true);
		}
		
		if (score < 0)
			return score;		
		
		return score;
	}
}
