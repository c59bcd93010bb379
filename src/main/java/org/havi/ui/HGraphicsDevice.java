/*
 * Models the graphics plane as a screen device holding seven graphics configurations: one built
 * from a 1920x1080 template and six cloned variants. getBestConfiguration scores these against
 * templates and tags the winner with the template that matched. getCurrentConfiguration reconciles
 * the held configuration with the plane size that BDJPlaneControlHelper reports, and
 * setGraphicsConfiguration pushes a chosen configuration's size, aspect ratio and screen area to
 * the plane. Both notify screen configuration listeners only when the current configuration
 * changes identity, and the default configuration is a static guarded by a static lock.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dvb.media.VideoTransformation;
import org.havi.ui.event.HScreenConfigurationEvent;

public class HGraphicsDevice extends HScreenDevice
{
	/**
	 * Shared by every instance; it is created lazily by getDefaultConfiguration and can be
	 * replaced, or cleared to null, through setDefaultConfiguration.
	 */
	private static HGraphicsConfiguration m_defaultGraphicsConfiguration = null;
	private static Object m_instanceLock = new Object();
	/**
	 * Replaced only by getCurrentConfiguration and setGraphicsConfiguration, which compare by
	 * identity before notifying listeners.
	 */
	private HGraphicsConfiguration m_currentGraphicsConfiguration;

	private HGraphicsConfiguration[] m_configurations;

	protected HGraphicsDevice() {
		List list = new LinkedList();
		list.add(createConfigTemplateWithDefault());
		// num is read before the loop while the list holds only the default template, so the six
		// entries added inside do not extend the outer loop.
		int num = list.size();
		for (int i = 0; i < num; i++) {
			HGraphicsConfigTemplate confTemp = (HGraphicsConfigTemplate) list
					.get(i);
			// width, height, aspect ratio width, aspect ratio height
			int[][] res = { { 1280, 720, 1, 1 }, { 960, 540, 1, 1 },
					{ 720, 480, 10, 11 }, { 720, 480, 120, 99 },
					{ 720, 576, 48, 45 }, { 720, 576, 64, 45 } };
			for (int j = 0; j < res.length; j++) {
				// Each clone is taken from the previous entry, so every variant keeps the
				// full-screen rectangle and overrides only resolution and aspect ratio; the third
				// one, for example, becomes 720x480 with a 10:11 pixel ratio.
				confTemp = (HGraphicsConfigTemplate) confTemp.clone();
				confTemp.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION,
						new Dimension(res[j][0], res[j][1]),
						HGraphicsConfigTemplate.REQUIRED);
				confTemp.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO,
						new Dimension(res[j][2], res[j][3]),
						HGraphicsConfigTemplate.REQUIRED);
				list.add(confTemp);
			}
		}

		// Array order follows list order, so index 0 is the 1920x1080 entry that
		// getDefaultConfiguration copies.
		m_configurations = new HGraphicsConfiguration[list.size()];
		Iterator it = list.iterator();
		int i = 0;
		while (it.hasNext()) {
			m_configurations[i] = new HGraphicsConfiguration(this,
					(HGraphicsConfigTemplate) it.next());
			i++;
		}
		// This is a new object, distinct from m_configurations[0], so an identity comparison
		// against a match from getConfigurations() differs at first.
		m_currentGraphicsConfiguration = new HGraphicsConfiguration(this,
				(HGraphicsConfigTemplate) list.get(0));
	}

	public HGraphicsConfiguration getBestConfiguration(
			HGraphicsConfigTemplate hgct) {
		// A null template skips scoring entirely and yields the default configuration.
		if (hgct != null) {
			return getBestConfiguration(new HGraphicsConfigTemplate[] { hgct });
		} else
			return getDefaultConfiguration();
	}

	/**
	 * Templates are tried in order and the first valid one with an acceptable match wins; it
	 * returns null when none qualifies.
	 */
	public HGraphicsConfiguration getBestConfiguration(
			HGraphicsConfigTemplate hgcta[]) {
		HGraphicsConfiguration config[] = getConfigurations();

		for (int i = 0; i < hgcta.length; i++) {
			if (hgcta[i].isValid()) {
				// Starting at -1 accepts any score of zero or more. The strict greater-than test
				// keeps the earliest configuration on a tie, so two entries scoring 5 resolve to
				// the lower index.
				int bestscore = -1;
				HGraphicsConfiguration bestconfig = null;
				for (int j = 0; j < config.length; j++) {
					int score = hgcta[i].matchScore(config[j]);

					if (score <= bestscore) {
						continue;
					}
					bestscore = score;
					bestconfig = config[j];
				}
				if (bestconfig != null) {
					// This mutates a shared entry of m_configurations, not a copy.
					bestconfig.setHScreenConfiguration(hgcta[i]);
					return bestconfig;
				}
			}
		}

		return null;
	}

	public HGraphicsConfiguration[] getConfigurations() {
		return m_configurations;
	}

	/**
	 * Despite being a getter, this can switch the current configuration and fire listener
	 * notifications.
	 */
	public HGraphicsConfiguration getCurrentConfiguration() {
		int[] displaySize = BDJPlaneControlHelper
				.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
		Dimension originalPlaneSize = new Dimension(displaySize[0],	displaySize[1]);

		// A reported size of 0x0 keeps the current configuration.
		if (originalPlaneSize.equals(new Dimension(0, 0))) {
			BDJTrace.error("why Graphics plane's size = (0,0)");
			return m_currentGraphicsConfiguration;
		}

		if (m_currentGraphicsConfiguration.getPixelResolution()
				.equals(originalPlaneSize)) {
			return m_currentGraphicsConfiguration;
		}
		// While the current video configuration asks to keep resolution, the graphics
		// configuration stays put even if the plane size differs.
		if (HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration().getKeepResolution())
		{
			return m_currentGraphicsConfiguration;

		} else {// if resolution changed
			HGraphicsConfigTemplate configTemplate = m_currentGraphicsConfiguration
					.getConfigTemplate();
			configTemplate.setPreference(
					HGraphicsConfigTemplate.PIXEL_RESOLUTION, originalPlaneSize,
					HGraphicsConfigTemplate.REQUIRED);
			// Setting the aspect ratio to DONT_CARE leaves resolution as the only required match
			// against the plane size.
			configTemplate.setPreference(
					HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO, null,
					HGraphicsConfigTemplate.DONT_CARE);
			HGraphicsConfiguration bestConfiguration = getBestConfiguration(configTemplate);

			if ((null != bestConfiguration)
					&& m_currentGraphicsConfiguration != bestConfiguration) {
				m_currentGraphicsConfiguration = bestConfiguration;
				notifyScreenConfigurationListeners(new HScreenConfigurationEvent(
						this));
			}
			return m_currentGraphicsConfiguration;
		}
	}

	/**
	 * Builds a new object from entry 0's template, so it is never identical to
	 * m_configurations[0].
	 */
	public HGraphicsConfiguration getDefaultConfiguration() {
		synchronized (m_instanceLock) {
			if (m_defaultGraphicsConfiguration != null) {
				return m_defaultGraphicsConfiguration;
			}
			m_defaultGraphicsConfiguration = new HGraphicsConfiguration(this,
					m_configurations[0].getConfigTemplate());
			return m_defaultGraphicsConfiguration;
		}

	}

	public void setDefaultConfiguration(HGraphicsConfiguration hgc) {
		synchronized (m_instanceLock) {
			m_defaultGraphicsConfiguration = hgc;
		}
	}

	public boolean setGraphicsConfiguration(HGraphicsConfiguration hgc)
			throws SecurityException, HPermissionDeniedException,
			HConfigurationException {

		return setGraphicsConfiguration(hgc, false);
	}

	public boolean setGraphicsConfiguration(HGraphicsConfiguration hgc,
			boolean fromSystem) throws SecurityException,
			HPermissionDeniedException, HConfigurationException {
		MainXletContext context = MainXletContext.getCurrentContext();
		// With fromSystem set, the reservation check is skipped. Otherwise the calling xlet
		// context must be the reserver, and this check runs before the null check.
		if (false == fromSystem && getReserver() != context) {
			throw new HPermissionDeniedException(
					"Video Configuration can't be set");
		}
		if (hgc == null) {
			throw new NullPointerException("null configuration");
		}

		checkCurrentVideo(hgc);

		Dimension dim = hgc.getPixelResolution();
		Dimension aspect = BDJPlaneControlHelper
				.getScreenAspectRatio(hgc);

		HVideoConfiguration configuration = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();

		if (null != configuration && configuration.getKeepResolution()) {
			setScreenSizeAndRatio(dim.width, dim.height,
					aspect.width, aspect.height);
		} else {
			setScreenSizeAndRatio(dim.width, dim.height,
					aspect.width, aspect.height);
		}

		// The screen area's width and height go in as the horizontal and vertical scaling, and its
		// origin as the location.
		HScreenRectangle hsr = hgc.getScreenArea();

		// set to plane controller
		VideoTransformation videoFormat = new VideoTransformation(null, hsr.width, 
		        hsr.height, new HScreenPoint(hsr.x, hsr.y));
		BDJPlaneControlHelper.setVideoTransformation(videoFormat, BDJPlaneControlHelper.BDJ_PLANE_GRAPH);

		if (m_currentGraphicsConfiguration != hgc) {
			m_currentGraphicsConfiguration = hgc;
			// notify
			notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
		}

		return true;
	}

	/**
	 * Base template: 1920x1080, 1:1 pixels, and the full unit screen rectangle that every cloned
	 * variant inherits.
	 */
	private HGraphicsConfigTemplate createConfigTemplateWithDefault() {
		HGraphicsConfigTemplate confTemp = new HGraphicsConfigTemplate();
		confTemp.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO,
				new Dimension(1, 1),
				HGraphicsConfigTemplate.REQUIRED);
		confTemp.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION,
				new Dimension(1920, 1080), HGraphicsConfigTemplate.REQUIRED);

		confTemp.setPreference(HGraphicsConfigTemplate.SCREEN_RECTANGLE,
				new HScreenRectangle(0, 0, 1, 1),
				HGraphicsConfigTemplate.REQUIRED);

		return confTemp;
	}

}
