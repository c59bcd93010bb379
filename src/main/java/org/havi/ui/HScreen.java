/*
 * Models one process-wide screen that owns a single lazily created background, graphics and video
 * device. The best-configuration lookups forward to the default device of the matching kind.
 * getCoherentScreenConfigurations resolves a set of templates into configurations, at most one of
 * each kind, and returns null as soon as any template is invalid, repeated or unmatched.
 * setCoherentScreenConfigurations first checks that the current xlet context has reserved every
 * device involved, and only then applies the configurations.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

public class HScreen {
	/**
	 * The lock makes the lazy creation happen once even when several threads race to get the
	 * screen first.
	 */
	public static HScreen getDefaultHScreen() {
		synchronized (HScreen.Instance_Lock) {
			if (s_instance == null) {
				s_instance = new HScreen();
			}
		}
		return s_instance;
	}

	/**
	 * The array always has exactly one entry, the default screen.
	 */
	public static HScreen[] getHScreens() {
		final HScreen[] result = new HScreen[1];
		result[0] = getDefaultHScreen();
		return result;
	}

	/**
	 * This one static lock guards both the singleton and the lazy creation of each device.
	 */
	private static final Object Instance_Lock = new Object();
	private static HScreen s_instance = null;

	/**
	 * Each device field stays null until its first getter or list call creates it; after that the
	 * same instance is always returned.
	 */
	private HBackgroundDevice m_defaultHBackgroundDevice;
	private HGraphicsDevice m_defaultHGraphicsDevice;
	private HVideoDevice m_defaultHVideoDevice;

	private HScreen() {
		this.m_defaultHBackgroundDevice = null;
		this.m_defaultHGraphicsDevice = null;
		this.m_defaultHVideoDevice = null;
	}

	public HBackgroundConfiguration getBestConfiguration(
			final HBackgroundConfigTemplate[] hbcta) {
		return getDefaultHBackgroundDevice().getBestConfiguration(hbcta);
	}

	public HGraphicsConfiguration getBestConfiguration(
			final HGraphicsConfigTemplate[] hgcta) {
		return getDefaultHGraphicsDevice().getBestConfiguration(hgcta);
	}

	public HVideoConfiguration getBestConfiguration(
			final HVideoConfigTemplate[] hvcta) {
		return getDefaultHVideoDevice().getBestConfiguration(hvcta);
	}

	/**
	 * Entry i of the result is the configuration for template i. For example, [graphics, video]
	 * yields two configurations, while [graphics, graphics] returns null when it reaches the
	 * second entry because the graphics counter is already 1. A null or empty array throws instead
	 * of returning null.
	 */
	public HScreenConfiguration[] getCoherentScreenConfigurations(
			final HScreenConfigTemplate[] hscta) {
		if ((hscta == null) || (hscta.length == 0)) {
			throw new IllegalArgumentException("HScreenConfigTemplate[]==null");
		}
		int backgroundConfigurations = 0;
		int graphicsConfigurations = 0;
		int videoConfigurations = 0;
		final HScreenConfiguration[] hsc = new HScreenConfiguration[hscta.length];
		for (int i = 0; i < hscta.length; i++) {
			// isValid rejects contradictory flicker-filter and interlace requirements before any
			// device is asked.
			if (!hscta[i].isValid()) {
				return null;
			}
			if ((hscta[i] instanceof HBackgroundConfigTemplate)) {
				if (backgroundConfigurations > 0) {
					return null;
				}
				hsc[i] = getDefaultHBackgroundDevice().getBestConfiguration(
						(HBackgroundConfigTemplate) hscta[i]);
				if (hsc[i] == null) {
					return null;
				}
				backgroundConfigurations++;
			} else {
				if ((hscta[i] instanceof HGraphicsConfigTemplate)) {
					if (graphicsConfigurations > 0) {
						return null;
					}
					hsc[i] = getDefaultHGraphicsDevice().getBestConfiguration(
							(HGraphicsConfigTemplate) hscta[i]);
					if (hsc[i] == null) {
						return null;
					}
					graphicsConfigurations++;
				} else if ((hscta[i] instanceof HVideoConfigTemplate)) {
					if (videoConfigurations > 0) {
						return null;
					}
					hsc[i] = getDefaultHVideoDevice().getBestConfiguration(
							(HVideoConfigTemplate) hscta[i]);
					if (hsc[i] == null) {
						return null;
					}
					videoConfigurations++;
				} else {
					// Templates that are none of the three known kinds also make the whole result
					// null.
					return null;
				}
			}
		}
		return hsc;
	}

	public HBackgroundDevice getDefaultHBackgroundDevice() {
		synchronized (HScreen.Instance_Lock) {
			if (this.m_defaultHBackgroundDevice == null) {
				this.m_defaultHBackgroundDevice = new HBackgroundDevice();
			}
		}
		return this.m_defaultHBackgroundDevice;
	}

	public HGraphicsDevice getDefaultHGraphicsDevice() {
		synchronized (HScreen.Instance_Lock) {
			if (this.m_defaultHGraphicsDevice == null) {
				this.m_defaultHGraphicsDevice = new HGraphicsDevice();
			}
		}
		return this.m_defaultHGraphicsDevice;
	}

	public HVideoDevice getDefaultHVideoDevice() {
		synchronized (HScreen.Instance_Lock) {
			if (this.m_defaultHVideoDevice == null) {
				this.m_defaultHVideoDevice = new HVideoDevice();
			}
		}
		return this.m_defaultHVideoDevice;
	}

	/**
	 * The single entry is the same instance that getDefaultHBackgroundDevice returns.
	 */
	public HBackgroundDevice[] getHBackgroundDevices() {
		synchronized (HScreen.Instance_Lock) {
			if (this.m_defaultHBackgroundDevice == null) {
				this.m_defaultHBackgroundDevice = new HBackgroundDevice();
			}
		}
		final HBackgroundDevice[] result = new HBackgroundDevice[1];
		result[0] = this.m_defaultHBackgroundDevice;
		return result;
	}

	public HGraphicsDevice[] getHGraphicsDevices() {
		synchronized (HScreen.Instance_Lock) {
			if (this.m_defaultHGraphicsDevice == null) {
				this.m_defaultHGraphicsDevice = new HGraphicsDevice();
			}
		}
		final HGraphicsDevice[] result = new HGraphicsDevice[1];
		result[0] = this.m_defaultHGraphicsDevice;
		return result;
	}

	public HVideoDevice[] getHVideoDevices() {
		synchronized (HScreen.Instance_Lock) {
			if (this.m_defaultHVideoDevice == null) {
				this.m_defaultHVideoDevice = new HVideoDevice();
			}
		}
		final HVideoDevice[] result = new HVideoDevice[1];
		result[0] = this.m_defaultHVideoDevice;
		return result;
	}

	/**
	 * Works in two passes over the array. The first only checks that each device is reserved. The
	 * second applies the configurations. A missing reservation therefore throws before any device
	 * has been changed.
	 */
	public boolean setCoherentScreenConfigurations(
			final HScreenConfiguration[] hsca) throws SecurityException,
			HPermissionDeniedException, HConfigurationException {
		if ((hsca == null) || (hsca.length == 0)) {
			throw new IllegalArgumentException();
		}
		HBackgroundDevice hbd = null;
		HGraphicsDevice hgd = null;
		HVideoDevice hvd = null;
		// The reservation check compares the reserver with this context by identity.
		final MainXletContext context = MainXletContext.getCurrentContext();
		for (int i = 0; i < hsca.length; i++) {
			if ((hsca[i] instanceof HBackgroundConfiguration)) {
				hbd = ((HBackgroundConfiguration) hsca[i]).getDevice();
				// A configuration with no device counts the same as one whose device is not
				// reserved.
				if ((hbd == null) || (hbd.getReserver() != context)) {
					throw new HPermissionDeniedException(
							"HBackgroundDevice has not been reserved");
				}
			}
			if ((hsca[i] instanceof HGraphicsConfiguration)) {
				hgd = ((HGraphicsConfiguration) hsca[i]).getDevice();
				if ((hgd == null) || (hgd.getReserver() != context)) {
					throw new HPermissionDeniedException(
							"HGraphicsDevice has not been reserved");
				}
			}
			if ((hsca[i] instanceof HVideoConfiguration)) {
				hvd = ((HVideoConfiguration) hsca[i]).getDevice();
				if ((hvd == null) || (hvd.getReserver() != context)) {
					throw new HPermissionDeniedException(
							"HVideoDevice has not been reserved");
				}
			}
		}
		// This pass runs only after every configuration's device has passed the reservation check
		// above.
		for (int i = 0; i < hsca.length; i++) {
			if ((hsca[i] instanceof HBackgroundConfiguration)) {
				hbd = ((HBackgroundConfiguration) hsca[i]).getDevice();
				hbd.setBackgroundConfiguration((HBackgroundConfiguration) hsca[i]);
			}
			if ((hsca[i] instanceof HGraphicsConfiguration)) {
				hgd = ((HGraphicsConfiguration) hsca[i]).getDevice();
				hgd.setGraphicsConfiguration((HGraphicsConfiguration) hsca[i]);
			}
			if ((hsca[i] instanceof HVideoConfiguration)) {
				hvd = ((HVideoConfiguration) hsca[i]).getDevice();
				hvd.setVideoConfiguration((HVideoConfiguration) hsca[i]);
			}
		}
		// True is returned whenever no exception was thrown.
		return true;
	}
}
