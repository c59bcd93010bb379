/*
 * Builds a fixed list of background configurations when constructed, and tracks which one is
 * current and which is the default. getBestConfiguration scores templates against that list.
 * getCurrentConfiguration picks again from the list when the background plane size reported by
 * BDJPlaneControlHelper no longer matches the current resolution, unless the current video
 * configuration keeps its resolution. setBackgroundConfiguration applies a configuration's size
 * and ratio, then notifies screen-configuration listeners when the current object changes. The
 * default configuration lives in a static field guarded by a static lock, so all instances share
 * it.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.havi.ui.event.HScreenConfigurationEvent;

public class HBackgroundDevice extends HScreenDevice{
	private static HBackgroundConfiguration m_defaultBackgroundConfiguration = null;
	private HBackgroundConfiguration m_currentBackgroundConfiguration;
	private HBackgroundConfiguration[] m_configurations;
	private static Object m_instanceLock = new Object();
	
	protected HBackgroundDevice() {
		// The list starts with the single base template, and the loop below appends one variant
		// per row of res.
		List list = new LinkedList();
		list.add(createConfigTemplateWithDefault());
		// The size is read once, before anything is added, so the loop handles only the base
		// template. Reading it again on each pass would keep meeting newly added templates and
		// never end.
		int num = list.size();
		for(int i=0; i<num; ++i) {
			HBackgroundConfigTemplate confTemp;
			/* pixel resolution width, height, pixel aspect ratio width, height */
			int [][] res = {
					{1280, 720, 1, 1}, 
					{720, 480, 10, 11}, 
					{720, 480, 120, 99}, 
					{720, 576, 48, 45},
					{720, 576, 64, 45}};
			for(int j=0; j<res.length; ++j) {
				// Each variant is a clone of the base template, so it keeps the full-screen
				// rectangle while its resolution and aspect ratio are replaced.
				confTemp = (HBackgroundConfigTemplate) ((HBackgroundConfigTemplate) list.get(i)).clone();
				confTemp.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION, new Dimension(res[j][0], res[j][1]), HBackgroundConfigTemplate.REQUIRED);
				confTemp.setPreference(HBackgroundConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(res[j][2], res[j][3]), HBackgroundConfigTemplate.REQUIRED);
				list.add(confTemp);
			}
		}
		
		// Each template yields two configurations. One base plus five variants gives 6 templates
		// and 12 entries: even indexes are still-image, odd indexes are plain.
		m_configurations = new HBackgroundConfiguration[list.size()*2];
		Iterator it = list.iterator();
		int i=0;
		while (it.hasNext()) {
			HBackgroundConfigTemplate hbct = (HBackgroundConfigTemplate)it.next();
			m_configurations[i] = new HStillImageBackgroundConfiguration(this, hbct);
			m_configurations[i+1] = new HBackgroundConfiguration(this, hbct);
			i +=2;
		}
		
		// The starting configuration is a separate still-image instance for the base template, not
		// one of the entries in m_configurations.
		m_currentBackgroundConfiguration = new HStillImageBackgroundConfiguration(
				this,
				(HBackgroundConfigTemplate) list.get(0));
	}
	
    /**
     * A null template skips scoring and returns the default configuration.
     */
    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template) {
    	if (template != null) {
    		return getBestConfiguration(new HBackgroundConfigTemplate[]{
    			template});
    	}
    	
    	return getDefaultConfiguration();
    }
	
	/**
	 * Templates are tried in order and invalid ones are skipped. bestscore starts at -1 and only a
	 * strictly higher score replaces it, so any score of 0 or more wins and ties keep the earlier
	 * entry. For example, scores -1, 3, 3 pick index 1. The method returns null when every
	 * template is invalid or scores below zero everywhere.
	 */
	public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate[] templates) {
		HBackgroundConfiguration config[] = getConfigurations();
		int bestscore;
		HBackgroundConfiguration bestconfig;
		for (int i = 0; i < templates.length; i++) {
			if(!templates[i].isValid()) {
				continue;
			}
			bestscore = -1;
			bestconfig = null;
			for (int j = 0; j < config.length; j++) {
				int score = templates[i].matchScore(config[j]);
				if (score > bestscore) {
					bestscore = score;
					bestconfig = config[j];
				}
			}
			if (bestconfig != null) {
				// The winner is one of the shared array entries, and it is handed the winning
				// template before being returned.
				bestconfig.setHScreenConfiguration(templates[i]);
				return bestconfig;
			}
		}
		return null;
	}
		
    public HBackgroundConfiguration[] getConfigurations() {
		// Returns the device's own array, so writing into it changes the list that later searches
		// use.
		return m_configurations;
	}
	
	public HBackgroundConfiguration getCurrentConfiguration() {
		// Index 0 of the returned array is read as the width and index 1 as the height.
		int []displaySize = BDJPlaneControlHelper.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_BACKGROUND);
		Dimension originalPlaneSize = new Dimension(displaySize[0], displaySize[1]);
    	// A 0x0 plane size is treated as unusable, and the current configuration is returned
    	// unchanged.
    	if(originalPlaneSize.equals(new Dimension(0, 0))) {
    		BDJTrace.error("why Graphics plane's size = (0,0)");
    		return m_currentBackgroundConfiguration;
    	}
    	
		if (!this.m_currentBackgroundConfiguration.getPixelResolution().equals(originalPlaneSize) && 
				!HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration().getKeepResolution()) {
			HBackgroundConfigTemplate confTemp = this.m_currentBackgroundConfiguration.getConfigTemplate();
			// Starts from the current template, requires the plane size, and sets aspect ratio to
			// DONT_CARE so that the aspect-ratio preference no longer constrains the match.
			confTemp.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, originalPlaneSize, HScreenConfigTemplate.REQUIRED);
			confTemp.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, null, HScreenConfigTemplate.DONT_CARE);
			HBackgroundConfiguration bestConfiguration = getBestConfiguration(confTemp);
			// A null result or the same object leaves the current configuration alone and fires no
			// event.
			if (null != bestConfiguration && m_currentBackgroundConfiguration != bestConfiguration) {
				m_currentBackgroundConfiguration = bestConfiguration;
				notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
			}
		}
		
		return this.m_currentBackgroundConfiguration;
	}
	
	/**
	 * Created lazily under the static lock. It is built from the template of entry 0 (the
	 * still-image base), yet it is a new plain configuration, not one of the array entries.
	 * Because the field is static, whichever instance calls first fills it for all instances.
	 */
	public HBackgroundConfiguration getDefaultConfiguration() {
		synchronized (m_instanceLock) {
			if (null != m_defaultBackgroundConfiguration) {
				return m_defaultBackgroundConfiguration;
			}
			m_defaultBackgroundConfiguration = new HBackgroundConfiguration(this, m_configurations[0].getConfigTemplate());
			
			return m_defaultBackgroundConfiguration;
		}
	}
	
	public boolean setBackgroundConfiguration(HBackgroundConfiguration backgroundConfiguration) throws SecurityException, HPermissionDeniedException, HConfigurationException {
		return setBackgroundConfiguration(backgroundConfiguration, false);
	}
	
	/**
	 * A fromSystem value of true skips the reservation check. The permission check runs before the
	 * null check, so an unreserved caller passing null gets HPermissionDeniedException.
	 */
	public boolean setBackgroundConfiguration(HBackgroundConfiguration backgroundConfiguration, boolean fromSystem) throws SecurityException, HPermissionDeniedException, HConfigurationException {
		MainXletContext context = MainXletContext.getCurrentContext();
		/* calls from the system skip the reservation check */
		if(false == fromSystem && getReserver() != context) {
			throw new HPermissionDeniedException("Background Configuration can't be set");
		}
		
		if (backgroundConfiguration == null) {
			throw new NullPointerException("null configuration");
		}
		
		checkCurrentVideo(backgroundConfiguration);	
		
		Dimension dim = backgroundConfiguration.getPixelResolution();
		Dimension aspect = BDJPlaneControlHelper.getScreenAspectRatio(backgroundConfiguration);
		HVideoConfiguration currentHvc = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();

		if (currentHvc.getKeepResolution()) {
			setScreenSizeAndRatio(dim.width, dim.height, aspect.width, aspect.height);
		} else {
			setScreenSizeAndRatio(dim.width, dim.height, aspect.width, aspect.height);
		}
		
		// Compared by identity: setting the same object again still resizes the screen but fires
		// no event.
		if(m_currentBackgroundConfiguration != backgroundConfiguration) {
			m_currentBackgroundConfiguration = backgroundConfiguration;
			notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
		}
		return true;
	}
	
	/**
	 * Replaces the shared static default for every instance. Passing null makes the next
	 * getDefaultConfiguration build a fresh one.
	 */
	public void  setDefaultConfiguration(HBackgroundConfiguration configuration) {
		synchronized (m_instanceLock) {
			m_defaultBackgroundConfiguration = configuration;
		}
	}
	
	/**
	 * Base template that every other template in the constructor is cloned from.
	 */
	private HBackgroundConfigTemplate createConfigTemplateWithDefault() {
		HBackgroundConfigTemplate confTemp = new HBackgroundConfigTemplate();
		confTemp.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
		/* full HD */
		confTemp.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
		confTemp.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		return confTemp;
	}
}
