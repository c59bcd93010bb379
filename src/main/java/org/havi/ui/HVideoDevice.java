package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.media.PlayerManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.media.Controller;

import org.bluray.net.BDLocator;
import org.bluray.ui.BDVideoConfigTemplate;
import org.dvb.media.VideoTransformation;
import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * Video screen device
 *
 *
 */
public class HVideoDevice extends HScreenDevice {
	/**
	 * This value indicates that the video component will not make any contribution to an
	 * HScreen.
	 */
	public static final HVideoConfiguration NOT_CONTRIBUTING = null;

	private HVideoConfiguration[] m_configurations;
	private HVideoConfiguration m_currentVideoConfiguration; // Current Configuration
	private static HVideoConfiguration m_defaultVideoConfiguration = null;
	private static Object m_instanceLock = new Object();

	/**
	 * Constructs an HVideoDevice. Since this sub-class of HScreenDevice does not add any other
	 * unique features, the application cannot construct this object hence the protected visibility.
	 */
	protected HVideoDevice() {
		// Builds seven templates: the 1920x1080 default at index 0, five fixed resolution/aspect
		// pairs, then a keep-resolution copy of each 1920x1080 entry. The default and initial
		// configurations derive from index 0.
		List configList = new LinkedList();
		configList.add(createConfigTemplateWithDefault());

		// Size is taken before the inner loop adds entries, so the outer loop runs once, over the
		// default only.
		int size = configList.size();
		for (int i = 0; i < size; i++) {
			BDVideoConfigTemplate confTemp = (BDVideoConfigTemplate) configList.get(i);
			// width, height, aspect ratio width, aspect ratio height
			int resolutionSD[][] = {
					{1280, 720, 1, 1 },
					{720, 480, 10, 11 },
					{720, 480, 120, 99 },
					{720, 576, 48, 45 },
					{720, 576, 64, 45 },
			};
			for (int j = 0; j < resolutionSD.length; j++) {
				// Each entry is cloned from the previous one; resolution and aspect ratio are both
				// overwritten, so only the other settings carry over.
				confTemp = (BDVideoConfigTemplate) confTemp.clone();
				confTemp.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION, new Dimension(resolutionSD[j][0], resolutionSD[j][1]), HVideoConfigTemplate.REQUIRED);
				confTemp.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(resolutionSD[j][2], resolutionSD[j][3]), HVideoConfigTemplate.REQUIRED);
				configList.add(confTemp);
			}
		}


		// Size is fixed at 6 here, so the copies appended below are not rescanned; only index 0 is
		// 1920x1080, giving 6 + 1 = 7 entries.
		size = configList.size();
		// for keep resolution
		for (int i = 0; i < size; i++) {
			BDVideoConfigTemplate confTemp = (BDVideoConfigTemplate) configList.get(i);
			if (confTemp.getPreferenceObject(HVideoConfigTemplate.PIXEL_RESOLUTION).equals(
					new Dimension(1920, 1080)) ){
				confTemp = (BDVideoConfigTemplate) confTemp.clone();
				confTemp.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HVideoConfigTemplate.REQUIRED);
				configList.add(confTemp);
			}
		}

		m_configurations = new HVideoConfiguration[configList.size()];
		Iterator iterConf = configList.iterator();
		int k = 0;
		while (iterConf.hasNext()){
			BDVideoConfigTemplate confTemp = (BDVideoConfigTemplate) iterConf.next();
			m_configurations[k] = new HVideoConfiguration(this, confTemp);
			k++;
		}

		// This is a separate object from m_configurations[0], so it is never identical to an entry
		// of getConfigurations() until it is replaced.
		m_currentVideoConfiguration = new HVideoConfiguration(this, (BDVideoConfigTemplate) configList.get(0));
	}

	/**
	 * Gets the best available configuration that matches a template.
	 * @param hvct Configuration requirements for the application. If this is
	 * null then the default configuration is returned.
	 * @return The best configuration available that matches the supplied template.
	 * If there is no best configuration available then null is returned.
	 */
	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate hvct) {
		if(hvct != null){
			return getBestConfiguration(new HVideoConfigTemplate[]{hvct});
		}else{
			return getDefaultConfiguration();
		}
	}

	/**
	 * Gets the best available configuration matching multiple preference templates.
	 * Templates earlier in the array have higher preference than later ones, i.e.
	 * where a configuration matches multiple templates with preference settings, the
	 * template earliest in the array takes precedence.
	 * @param hvcta The array of configuration templates, in order of precedence.
	 * @return The best configuration available that matches the supplied template (s).
	 * Returns null if any required properties are not matched.
	 */
	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] hvcta) {
		// Templates are tried in array order, and invalid ones are skipped. The first template for
		// which some configuration scores above -1 decides the result; on equal scores the earlier
		// configuration wins. A null array throws NullPointerException, and an empty one returns
		// null.
		HVideoConfiguration[] configs = getConfigurations();

		for ( int i = 0; i < hvcta.length; i++ ) {
			if(!hvcta[i].isValid()){
				continue;
			}
			int bestscore = -1;
			HVideoConfiguration bestconfig = null;
			for ( int j = 0; j < configs.length; j++ ) {
				int score = hvcta[i].matchScore(configs[j]);
				if ( score > bestscore ) {
					bestscore = score;
					bestconfig = configs[j];
				}
			}
			if ( null != bestconfig) {
				// The returned object is the shared array entry itself, re-set from the winning
				// template.
				bestconfig.setHScreenConfiguration(hvcta[i]);
				return bestconfig;
			}
		}
		return null;
	}

	/**
	 * Returns an array listing all the configurations that are available on this screen device.
	 * @return an HVideoConfiguration[] that contains all the available configurations on
	 * this screen device.
	 */
	public HVideoConfiguration[] getConfigurations() {
		return m_configurations;
	}

	/**
	 * This method returns the current configuration for the video being viewed on this
	 * HVideoDevice object.
	 * @return An HVideoConfiguration giving the configuration employed by the current screen
	 * device to display the current video.
	 */
	public HVideoConfiguration getCurrentConfiguration() {
		// With keep resolution on, the cached configuration is returned without querying the
		// player.
		if (m_currentVideoConfiguration.getKeepResolution()) {
			return m_currentVideoConfiguration;
		}

		int[] sourceVideo = null;

		try {
			// A missing player, array slot or locator ends in one of the handlers below, which
			// return the cached configuration unchanged.
			PlayListPlayer player = (PlayListPlayer) (PlayerManager.getInstance().getActivePlayer(1)[0]);
			// Any player state other than 600 returns the cached configuration.
			if (player.getState() != Controller.Started) {
				return m_currentVideoConfiguration;
			}
			BDLocator loc = player.getCurrentLocator();
			if (!BDJMediaControlHelper.getInstance().isPlayListExist(loc.getPlayListId())) {
				BDJTrace.error("The playlistId is not exist!");
				return m_currentVideoConfiguration;
			}

			sourceVideo = player.getSourceVideoSizeAndAspectRatio();
		} catch (NullPointerException npe) {
			return m_currentVideoConfiguration;
		} catch (Exception e) {
			e.printStackTrace();
			return m_currentVideoConfiguration;
		}

		// The player must report exactly four values: width, height and two aspect terms.
		if (null == sourceVideo || 4 != sourceVideo.length) {
			BDJTrace.error("BDJPlaneControlHelper.getSourceVideoSize() return null");
			return m_currentVideoConfiguration;
		}
		if(sourceVideo[0]==0 && sourceVideo[1]==0){
			// No source size reported: fall back to the default resolution,
			// treating a default of 960x540 as 1920x1080.
			sourceVideo[0] = getDefaultConfiguration().getPixelResolution().width;
			sourceVideo[1] = getDefaultConfiguration().getPixelResolution().height;
			if(sourceVideo[0] == 960 && sourceVideo[1] == 540){
				sourceVideo = new int [] {1920, 1080, 0, 0};
			}
		}


		Dimension videoPixelRes = new Dimension(sourceVideo[0], sourceVideo[1]);
		// When the reported size differs from the current one, this getter can replace the current
		// configuration and notify listeners.
		if (!videoPixelRes.equals(m_currentVideoConfiguration.getPixelResolution())) {
			HVideoConfigTemplate hvct = m_currentVideoConfiguration.getConfigTemplate();
			// This is reached only when the default configuration itself reports 0x0.
			if (videoPixelRes.equals(new Dimension(0, 0))) {
				BDJTrace.error("why Video plane's size = (0,0)");
				return m_currentVideoConfiguration;
			}
			// Resolution becomes required and aspect ratio is left DONT_CARE. For 720x480, the
			// 10:11 entry is listed before the 120:99 entry and wins if the scores are equal.
			hvct.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION, videoPixelRes, HVideoConfigTemplate.REQUIRED);
			// At 1920x1080, preference 16 follows the plane helper's keep-resolution flag,
			// choosing between index 0 and its keep-resolution copy.
			if (videoPixelRes.equals(new Dimension(1920, 1080))) {
				boolean keepResolution = BDJPlaneControlHelper.getScreenKeepResolution();
				int pr = keepResolution ? HVideoConfigTemplate.REQUIRED : HVideoConfigTemplate.REQUIRED_NOT;
				hvct.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, videoPixelRes, pr);
			} else {
				hvct.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, videoPixelRes, HVideoConfigTemplate.DONT_CARE);
			}
			hvct.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO, null, HVideoConfigTemplate.DONT_CARE);
			HVideoConfiguration hvc = getBestConfiguration(hvct);

			// Listeners hear only of an identity change; a null match leaves the current
			// configuration as it was.
			if (null != hvc && m_currentVideoConfiguration != hvc) {
				m_currentVideoConfiguration = hvc;
				notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
			}
		}
		return m_currentVideoConfiguration;
	}

	/**
	 * Returns the default configuration currently used on this screen device.
	 * @return An HVideoConfiguration giving the default configuration.
	 */
	public HVideoConfiguration getDefaultConfiguration() {
		// The default is static and shared by every HVideoDevice. The first instance to ask builds
		// it from its own index-0 template, as a new object distinct from that entry.
		synchronized (m_instanceLock) {
			if (m_defaultVideoConfiguration != null) {
				return m_defaultVideoConfiguration;
			}

			m_defaultVideoConfiguration = new HVideoConfiguration(this, m_configurations[0].getConfigTemplate());
			return m_defaultVideoConfiguration;
		}
	}

	/**
	 * Provide access to the HVideoController.
	 * @return always null.
	 */
	public Object getVideoController() throws SecurityException, HPermissionDeniedException {
		return null;
	}

	/**
	 * Provide access to the video player.
	 * @return always null.
	 */
	public Object getVideoSource() throws SecurityException, HPermissionDeniedException {
		return null;
	}

	/**
	 * Sets the default configuration to be used on this screen device.
	 * @param hvc the default configuration for this video device.
	 */
	public void setDefaultConfiguration(HVideoConfiguration hvc) {

		synchronized(m_instanceLock)
		{
			// Null is accepted; the next getDefaultConfiguration call then rebuilds the default.
			m_defaultVideoConfiguration = hvc;
		}
	}

	/**
	 * This method sets the configuration that should be used to display a
	 * video source playing on this HVideoDevice object.
	 * @param hvc The HVideoConfiguration to be used.
	 * @return true if the new configuration was successfully set.
	 * @throws SecurityException This is a User API, and as such SecurityManager checks are
	 * mandatory during the execution of the method.
	 * @throws HPermissionDeniedException If the requesting application does not have permission
	 * to set HVideoConfiguration.
	 * @throws HConfigurationException If the operation failed because the preferred devices
	 * were not available.
	 */
	public boolean setVideoConfiguration(HVideoConfiguration hvc) throws SecurityException,
			HPermissionDeniedException, HConfigurationException {
		return setVideoConfiguration(hvc, false);
	}
	
	/**
	 * Sets current configuration.
	 * @param hvc configuration
	 * @param setStartupConfig {@code true} to skip the check that the current
	 *                         Xlet context has reserved this device.
	 * @return {@code true} if set configuration succeeded
	 * @throws SecurityException
	 * @throws HPermissionDeniedException
	 * @throws HConfigurationException 
	 */
	public boolean setVideoConfiguration(HVideoConfiguration hvc, boolean setStartupConfig) throws SecurityException,
			HPermissionDeniedException, HConfigurationException {

		// The reserver check runs before the null check, so an unreserved caller gets
		// HPermissionDeniedException even for null. A setStartupConfig of true skips the check.
		final MainXletContext context = MainXletContext.getCurrentContext();
		if (false == setStartupConfig) {
			if(getReserver() != context){
				throw new HPermissionDeniedException("Video Configuration can't be set");
			}
		}
		if (hvc == null) {
			throw new NullPointerException("null configuration");	// throws NullPointException
		}
		checkCurrentVideo(hvc);

		// The keep-resolution flag reaches the plane helper first; screen size and aspect are set
		// only when keep resolution is off.
		BDJPlaneControlHelper.setScreenKeepResolution(hvc.getKeepResolution());
		final Dimension videoPixelRes = hvc.getPixelResolution();
		final Dimension videoAspectRatio = BDJPlaneControlHelper.getScreenAspectRatio(hvc);

		if(!hvc.getKeepResolution()) {
			setScreenSizeAndRatio(videoPixelRes.width, videoPixelRes.height,
					videoAspectRatio.width, videoAspectRatio.height);
		}

		HScreenRectangle hscreenrect = hvc.getScreenArea();
		// No clip and unit scaling, positioned at the top-left corner of the configuration's
		// screen area.
		final VideoTransformation videoFormat = new VideoTransformation(null,1, 1,
				new HScreenPoint(hscreenrect.x, hscreenrect.y));

		BDJPlaneControlHelper.setVideoTransformation(videoFormat, BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);

		// Always returns true once past the checks; failures surface only as exceptions.
		if (m_currentVideoConfiguration != hvc) {
			m_currentVideoConfiguration = hvc;
			notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
		}
		return true;
	}

	/**
	 * Default template: 1920x1080, 1:1 pixels, the full screen area, and preference 16
	 * REQUIRED_NOT so that it is not a keep-resolution configuration.
	 */
	private BDVideoConfigTemplate createConfigTemplateWithDefault() {
		BDVideoConfigTemplate confTemp = new BDVideoConfigTemplate();
		confTemp.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO,
				new Dimension(1, 1),
				HVideoConfigTemplate.REQUIRED);
		confTemp.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION,
				new Dimension(1920, 1080),
				HVideoConfigTemplate.REQUIRED);
		confTemp.setPreference(HVideoConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1),
				HVideoConfigTemplate.REQUIRED);
		confTemp.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null,
				HVideoConfigTemplate.REQUIRED_NOT);
		return confTemp;
	}
}
