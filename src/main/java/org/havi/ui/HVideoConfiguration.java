package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

/**
 * Video configuration.
 *
 */
public class HVideoConfiguration extends HScreenConfiguration {
	private HVideoDevice m_associatedDevice;
	private boolean m_keepResolution = false;
	private HVideoConfigTemplate m_template = null;

	/**
	 * Constructs an HVideoConfiguration.
	 * Since this is a sub-class of HScreenConfiguration with no added features, the application
	 * cannot create this object.
	 */
	protected HVideoConfiguration() {
		m_template = new BDVideoConfigTemplate();
		setHVideoConfiguration(m_template);
	}

	/**
	 * Runs the no-arg constructor first, so a null hvct leaves the default BDVideoConfigTemplate
	 * in place.
	 */
	protected HVideoConfiguration(HVideoDevice video, HVideoConfigTemplate hvct) {
		this();
		m_associatedDevice = video;

		if (hvct != null) {
			// Stores a clone rather than the caller's template; getConfigTemplate hands out a
			// further clone on each call.
			m_template = (HVideoConfigTemplate) hvct.clone();
			setHVideoConfiguration(hvct);
		}
	}

	/**
	 * Obtain a clone of the HVideoConfigTemplate which this config was derived from.
	 */
	public HVideoConfigTemplate getConfigTemplate() {
		return (HVideoConfigTemplate) m_template.clone();
	}

	/**
	 * Get the parent device for this configuration.
	 */
	public HVideoDevice getDevice() {
		return m_associatedDevice;
	}

	boolean getKeepResolution() {
		return m_keepResolution;
	}

	/**
	 * Recomputes the flag on every call: it is true only when preference 16 is REQUIRED, and any
	 * other priority clears it.
	 */
	void setHVideoConfiguration(HVideoConfigTemplate hvct) {
		setHScreenConfiguration(hvct);
		// 16: keep-resolution preference
		int keepResolution = hvct.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);
		if (keepResolution == HVideoConfigTemplate.REQUIRED) {
			m_keepResolution = true;
		} else {
			m_keepResolution = false;
		}
	}
}
