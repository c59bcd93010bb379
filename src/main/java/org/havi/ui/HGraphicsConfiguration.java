/*
 * Describes one graphics-plane configuration: its device, a template, and conversions between
 * pixel bounds and normalized screen rectangles. getComponentHScreenRectangle divides by
 * BDJPlaneControlHelper's screen size and adds the graphics plane's display offset.
 * getPixelCoordinatesHScreenRectangle multiplies by a container's own size with no offset, so the
 * two conversions are not exact inverses.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

public class HGraphicsConfiguration extends HScreenConfiguration {
	private HGraphicsDevice m_associatedDevice;
	/**
	 * Kept when the no-argument constructor is used or a null template is passed to the
	 * two-argument one.
	 */
	private HGraphicsConfigTemplate m_template = new HGraphicsConfigTemplate();//readonly
	
	protected HGraphicsConfiguration() {
		setHScreenConfiguration(m_template);
	}
	
	@SuppressWarnings("cast")
	protected HGraphicsConfiguration(HGraphicsDevice device, HGraphicsConfigTemplate template) {		
		this();		
		m_associatedDevice = device;
		if(template != null) { //normal usage
			this.m_template = (HGraphicsConfigTemplate)template.clone();
			setHScreenConfiguration(template);
		}
	}	
	
    public void dispose(Color color) {
    	// no-op
    }
    
    public Font[] getAllFonts() {
        // One Font per available family, all plain style at size 1. With no families installed the
        // result is an empty array.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontFamilyNames = ge.getAvailableFontFamilyNames();
        
        Font[] result = new Font[fontFamilyNames.length];
        for (int i = 0; i < fontFamilyNames.length; i++) {
            result[i] = new Font(fontFamilyNames[i], Font.PLAIN, 1);
        }
        
        return result;
    }
    
    public Image getCompatibleImage(Image input, HImageHints ih) {
    	return input;
    }
    
	/**
	 * Position and size are divided by the screen size. The offset from
	 * getCurrentDisplayPosition(BDJ_PLANE_GRAPH), divided by the screen size too, is then added to the position.
	 * Example: x 960 on a 1920 wide screen gives 0.5, and an offset of 480 makes it 0.75.
	 */
	public HScreenRectangle getComponentHScreenRectangle(Component component) {
		/* normalize to the screen size and offset by the current display position */
		Rectangle rect = component.getBounds();
		// Index 0 of the screen size is used as the width and index 1 as the height.
		int [] screenSize = BDJPlaneControlHelper.getScreenSize();
		Rectangle curDisPos = BDJPlaneControlHelper.getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
		float[] loc = {(float)rect.x/screenSize[0], (float)rect.y/screenSize[1]};   

		loc[0] += (float)curDisPos.x/screenSize[0];
		loc[1] += (float)curDisPos.y/screenSize[1];

		return new HScreenRectangle(loc[0], loc[1] , (float)rect.width/screenSize[0], (float)rect.height/screenSize[1]);
	}
	
	public HGraphicsConfigTemplate getConfigTemplate() {
		return (HGraphicsConfigTemplate)m_template.clone();
	}
	
	public HGraphicsDevice getDevice() {		
		return m_associatedDevice;
	}
	
	public Rectangle getPixelCoordinatesHScreenRectangle(HScreenRectangle rect, Container cont) {
		// Each float product is truncated by the int cast. For example, x 0.75 in a container 1279
		// wide gives 959.25, which becomes 959.
		return new Rectangle((int)(rect.x*cont.getWidth()), (int)(rect.y*cont.getHeight()),
				(int)(rect.width*cont.getWidth()), (int)(rect.height*cont.getHeight()));
	}
	
	public Color getPunchThroughToBackgroundColor(Color color, int alpha) {
		return null;
	}
	
	public Color getPunchThroughToBackgroundColor(Color color, int alpha, HVideoDevice video) {
		return null;
	}
	
	public Color getPunchThroughToBackgroundColor(int alpha) {
		return null;
	}
	
	public Color getPunchThroughToBackgroundColor(int alpha, HVideoDevice video) {
		return null;
	}
}
