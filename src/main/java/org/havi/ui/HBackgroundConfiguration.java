/*
 * Holds one background-plane setting: the device it belongs to, the template describing it, and a
 * fully opaque color pushed to the display through BDJMediaControlHelper. Only the context that
 * has reserved the device can set the color. A successful setColor stores the color, marks the
 * background as present and calls redraw at once. Before the first successful setColor, redraw
 * does nothing.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;

import java.awt.Color;

public class HBackgroundConfiguration extends HScreenConfiguration {
	private HBackgroundDevice m_associatedDevice;
	private boolean m_hasbackground = false;
	private HBackgroundConfigTemplate m_template = null;
	/**
	 * Opaque black (alpha 255) until setColor replaces it.
	 */
	protected Color m_color = new Color(0, 0, 0, 255);
	
	protected HBackgroundConfiguration() {
		m_template = new HBackgroundConfigTemplate();
		setHScreenConfiguration(m_template);
	}
	
	protected HBackgroundConfiguration(HBackgroundDevice backgroundDevice, HBackgroundConfigTemplate template) {
		// Runs the no-argument constructor first, so a null template still leaves the blank
		// template from that constructor in place.
		this();
		m_associatedDevice = backgroundDevice;
		if (template != null) {
			m_template = (HBackgroundConfigTemplate)template.clone();
			setHScreenConfiguration(template);
		}
	}
	
	public Color getColor() {
		return m_color;
	}
	
	public HBackgroundConfigTemplate getConfigTemplate() {
		return (HBackgroundConfigTemplate)m_template.clone();
	}
	
	public HBackgroundDevice getDevice() {
		return m_associatedDevice;
	}
	
	public void redraw() {
		// The flag is only set by a successful setColor, so the default black is never pushed on
		// its own.
		if(!m_hasbackground) {
			return;
		}
		
		BDJMediaControlHelper.getInstance().setBackgroundColor(m_color.getRed(), 
				m_color.getGreen(), m_color.getBlue());
	}
	
	public void setColor(Color color) throws HPermissionDeniedException, HConfigurationException {
		MainXletContext context = MainXletContext.getCurrentContext();
		// A configuration with no device always fails this check. An unreserved device fails
		// unless the reserver is exactly the caller's context.
		if(getDevice() == null || getDevice().getReserver() != context) {
			throw new HPermissionDeniedException("not reserved yet");
		}
		
		/* only fully opaque colors are supported */
		if(color.getAlpha() < 255) {
			throw new HConfigurationException();		
		}
		
		m_color = color;
		// The flag must be set before redraw, or redraw returns early. Only red, green and blue
		// reach the helper.
		m_hasbackground = true;
		
		redraw();
	}
}
