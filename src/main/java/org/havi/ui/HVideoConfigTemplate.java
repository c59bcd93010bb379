package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

/**
 * The <CODE>HVideoConfigTemplate</CODE> is used to find the best matching <CODE>HVideoConfiguration</CODE>
 * for the <CODE>HVdieoDevice</CODE>.
 * @see HScreen
 * @see HScreenConfiguration
 * @see HScreenConfigTemplate
 * @see HVideoConfiguration
 **/

public class HVideoConfigTemplate extends HScreenConfigTemplate
        {
/**
        * This static variable indicates whether ot not the graphics can be
        * displayed by taking into account the placement of the video.
        **/
public final static int  GRAPHICS_MIXING = 15;

	/**
         * Creates an empty <CODE>HVideoConfigTemplate</CODE> object.
         */
        public HVideoConfigTemplate() {
            super();
        }

        /**
         * {@inheritDoc}
         **/
        public Object getPreferenceObject(int preferenceName) {
            return super.getPreferenceObject(preferenceName);
        }
        /**
         * {@inheritDoc}
         **/
        public int getPreferencePriority(int preferenceName) {
            return super.getPreferencePriority(preferenceName);
        }

        /**
         * Tests to see if a specific <CODE>HVideoConfiguration</CODE> is supported
         * with this template, i.e. whether its match score is positive.
         *
         * @return true if the <CODE>HVideoConfiguration</CODE> is supported or
         * false otherwise.
         **/
        public boolean isConfigSupported(HVideoConfiguration config) {
            // A score of zero counts as unsupported; only a positive score matches.
            return matchScore(config)>0;
        }

        /**
         * {@inheritDoc}
         **/
        public void setPreference(int preferenceName, Object objPreference, int priority) {
		super.setPreference(preferenceName,objPreference,priority);
        }

        /**
        * A predicate to know if a preference needs an object to be set.
         *
        * @param preference the preference name.
        **/
        boolean isPreferenceWithObj(int preference) {
            // Preference 16 (keep resolution) may come with an object, which matchScore does not
            // use; it may also be set with a priority alone.
            return super.isPreferenceWithObj(preference)||
			   preference == GRAPHICS_MIXING||
                           preference == BDVideoConfigTemplate.KEEP_RESOLUTION;
        }

    /**
     * A predicate to know if a name is valid for the corresponding kind of configuration preference.
     *
     * @param preference the preference name.
     * @return true if the preference does not need an object to be set.
     **/
        boolean isPreferenceWithoutObj(int preference) {
            // Preferences 6 and 16 are added to the names that take no object.
            return super.isPreferenceWithoutObj(preference)||
                           preference == VIDEO_GRAPHICS_PIXEL_ALIGNED||
                           preference == BDVideoConfigTemplate.KEEP_RESOLUTION;
        }

	int matchScore( HVideoConfiguration hvc ) {
		int score = super.matchScore(hvc);
		// preference 16 is matched against the keep-resolution setting
		int pri = getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);
		// Keep-resolution adds to the score only when no required preference failed and its
		// priority is not DONT_CARE.
		if(score >= 0 && pri != HScreenConfigTemplate.DONT_CARE)
			score += matchScoreOnePreference(pri, hvc.getKeepResolution());
		if ( score < 0 ) {
			return score;
		}

		return score;
	}

    }
