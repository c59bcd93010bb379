/*
 * Configures the graphics, background and video devices of an HScreen for one resolution and a
 * pixel aspect ratio that goes with it. Each per-device setter takes a template from the device's
 * default or current configuration and marks as REQUIRED both the resolution and the pixel aspect
 * ratio from getPixelAspectRatio. It then asks the device for its best match and applies it, and
 * with setDefault also makes it the default. setAllHDeviceConfiguration runs the three setters in
 * the order graphics, background, video.
 */
package com.cl.bdj.ui.helper;

import java.awt.Dimension;

import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class HDeviceConfigurationHelper {
	/**
	 * Looks up the pixel aspect ratio for a resolution. Only aspect 4:3 selects the 4:3 table; any
	 * other pair uses the 16:9 rows. An unlisted resolution yields 1:1. Example: 720x480 gives
	 * 10:11 at 4:3 and 120:99 at 16:9.
	 */
	public static Dimension getPixelAspectRatio(int resX,int resY,int aspectX, int aspectY) {
		// Each row is {width, height, pixel aspect numerator, denominator}; only the 720-wide
		// sizes have non-square pixels.
		int res4x3[][]={
			{720,480,	10,11}	,
			{720,576,	48,45}	,
			{960,540,	1,1}	,
			{1280,720,	1,1}	,
			{1920,1080,	1,1}	};
		
		int res16x9[][]={
				{720,480,	120,99}	,
				{720,576,	64,45}	,
				{960,540,	1,1}	,
				{1280,720,	1,1}	,
				{1920,1080,	1,1}	};
		
		// Any aspect other than exactly 4:3 uses the 16:9 table, so 8:6 or 0:0 also gets the 16:9
		// ratios.
		int res[][]=res16x9;
		if((4==aspectX) &&(3==aspectY))
			res=res4x3;
		
		Dimension dim =new Dimension(1,1);
		int j;
		// The scan does not stop at a match, but each resolution appears once per table, so at
		// most one row matches. Example: 1280x720 at 4:3 matches the fourth row and gives 1:1.
		for(j=0;j<res.length;j++){
			if(resX==res[j][0] && resY==res[j][1]){
				dim = new Dimension(res[j][2],res[j][3]);
			}
		}
		return dim;
	}
	
	public static void setAllHDeviceConfiguration(HScreen hScreen
			,int resX,int resY,int aspectX, int aspectY,boolean setDefault) 
			throws SecurityException, HPermissionDeniedException, HConfigurationException { 
		
		// Each device has its own try block. A failure on one device, including an unchecked
		// exception or Error, is discarded and the next device is still tried, so none of the
		// declared exceptions reaches the caller from here.
		try{
			setHGraphicsDeviceConfiguration(hScreen,resX,resY,aspectX,aspectY,setDefault);
		} catch (Throwable hte) {
		}
		try{
			setHBackgroundDeviceConfiguration(hScreen,resX,resY,aspectX,aspectY,setDefault);
		} catch (Throwable hte) {
		}
		try{
		setHVideoDeviceConfiguration(hScreen,resX,resY,aspectX,aspectY,setDefault);
		} catch (Throwable hte) {
		}
	}
	public static void setHBackgroundDeviceConfiguration(HScreen hScreen
			,int resX,int resY,int aspectX, int aspectY, boolean setDefault) 
				throws SecurityException, HPermissionDeniedException, HConfigurationException { 

		HBackgroundDevice hbd = hScreen.getDefaultHBackgroundDevice();
		HBackgroundConfigTemplate hbct = null;
		if(setDefault){
			// The template starts from the chosen configuration, so any properties not set below
			// keep that configuration's values.
			hbct = hbd.getDefaultConfiguration().getConfigTemplate();
		}else{
			hbct = hbd.getCurrentConfiguration().getConfigTemplate();
		}
		Dimension dimResolution = new Dimension(resX,resY);
		// Both preferences are REQUIRED, so getBestConfiguration returns null when no
		// configuration has exactly this resolution and pixel aspect ratio, e.g. 1920x1080 with
		// 1:1.
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, dimResolution, HScreenConfigTemplate.REQUIRED);
		Dimension dimAspect = getPixelAspectRatio(resX, resY, aspectX, aspectY);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, dimAspect, HScreenConfigTemplate.REQUIRED);
		// This lookup and the preference calls sit outside the try, so their exceptions propagate
		// without the method-name prefix.
		HBackgroundConfiguration hbc = hbd.getBestConfiguration(hbct);
		try {
			// A null match leaves the device unchanged and raises no exception.
			if (null != hbc) {
				if (setDefault) {
					// With setDefault the match becomes the default first and is then applied;
					// without it only the current configuration changes.
					hbd.setDefaultConfiguration(hbc);
				}
				hbd.setBackgroundConfiguration(hbc, true);				
			}
		} catch (SecurityException e) {
			// Each caught exception is replaced by a new one of the same type whose message begins
			// with the setter's name.
			throw new SecurityException("[setHBackgroundDeviceConfiguration()] " + e.getMessage());
		} catch (HPermissionDeniedException e) {
			throw new HPermissionDeniedException("[setHBackgroundDeviceConfiguration()] " + e.getMessage()); 
		} catch (HConfigurationException e) {
			throw new HConfigurationException("[setHBackgroundDeviceConfiguration()] " + e.getMessage());
		}
		
	}
	public static void setHGraphicsDeviceConfiguration(HScreen hScreen
			,int resX,int resY,int aspectX, int aspectY,boolean setDefault) 
			throws SecurityException, HPermissionDeniedException, HConfigurationException { 
	// Same steps as the background setter, applied to the default graphics device.
	HGraphicsDevice hgd = hScreen.getDefaultHGraphicsDevice();
	HGraphicsConfigTemplate hgct = null;
	if(setDefault){
		hgct = hgd.getDefaultConfiguration().getConfigTemplate();
	}else{
		hgct = hgd.getCurrentConfiguration().getConfigTemplate();
	}
	Dimension dimResolution = new Dimension(resX,resY);
	hgct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, dimResolution, HScreenConfigTemplate.REQUIRED);
	Dimension dimAspect = getPixelAspectRatio(resX, resY, aspectX, aspectY);
	hgct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, dimAspect, HScreenConfigTemplate.REQUIRED);
	HGraphicsConfiguration hgc = hgd.getBestConfiguration(hgct);
	try {
		if (null != hgc) {
			if (setDefault) {
				hgd.setDefaultConfiguration(hgc);
			}
			hgd.setGraphicsConfiguration(hgc, true);			
		}
	} catch (SecurityException e) {
		throw new SecurityException("[setHGraphicsDeviceConfiguration()] " + e.getMessage());
	} catch (HPermissionDeniedException e) {
		throw new HPermissionDeniedException("[setHGraphicsDeviceConfiguration()] " + e.getMessage()); 
	} catch (HConfigurationException e) {
		throw new HConfigurationException("[setHGraphicsDeviceConfiguration()] " + e.getMessage());
	}		
	}
	public static void setHVideoDeviceConfiguration(HScreen hScreen
			,int resX,int resY,int aspectX, int aspectY, boolean setDefault) 
				throws SecurityException, HPermissionDeniedException, HConfigurationException { 

		// Same steps as the background setter, applied to the default video device.
		HVideoDevice hvd = hScreen.getDefaultHVideoDevice();
		HVideoConfigTemplate hvct = null;
		if(setDefault){
			hvct = hvd.getDefaultConfiguration().getConfigTemplate();
		}else{
			hvct = hvd.getCurrentConfiguration().getConfigTemplate();
		}
		Dimension dimResolution = new Dimension(resX,resY);
		hvct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, dimResolution, HScreenConfigTemplate.REQUIRED);
		Dimension dimAspect = getPixelAspectRatio(resX, resY, aspectX, aspectY);
		hvct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, dimAspect, HScreenConfigTemplate.REQUIRED);		
		HVideoConfiguration hvc = hvd.getBestConfiguration(hvct);
		try {
			if (null != hvc) {
				if (setDefault) {
					hvd.setDefaultConfiguration(hvc);
				}
				hvd.setVideoConfiguration(hvc, true);				
			}
		} catch (SecurityException e) {
			throw new SecurityException("[setHVideoDeviceConfiguration()] " + e.getMessage());
		} catch (HPermissionDeniedException e) {
			throw new HPermissionDeniedException("[setHVideoDeviceConfiguration()] " + e.getMessage()); 
		} catch (HConfigurationException e) {
			throw new HConfigurationException("[setHVideoDeviceConfiguration()] " + e.getMessage());
		}		
	}	
}
