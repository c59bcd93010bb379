/*
 * Holds one screen configuration's properties: pixel aspect ratio, pixel resolution, normalized
 * screen area, and the flicker-filter and interlace flags. setHScreenConfiguration overwrites only
 * the fields that a template marks REQUIRED. getOffset turns the difference between two screen
 * areas into pixels.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Dimension;
import java.awt.Point;

public abstract class HScreenConfiguration {
	private Dimension m_pixelAspectRatio;

	/**
	 * Stays null until a template requires a resolution.
	 */
	private Dimension m_pixelResolution;

	private HScreenRectangle m_screenArea;

	private boolean m_useFlickerFilter;
	private boolean m_useInterlaced;

	{
		this.m_pixelAspectRatio = new Dimension(1, 1);

		this.m_screenArea = new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F);

		this.m_useFlickerFilter = false;

		this.m_useInterlaced = false;
	}

	HScreenConfiguration() {

	}

	/**
	 * The point is returned unchanged, whatever the destination.
	 */
	public Point convertTo(final HScreenConfiguration destination,
			final Point source) {
		return source;
	}

	public boolean getFlickerFilter() {
		return this.m_useFlickerFilter;
	}

	public boolean getInterlaced() {
		return this.m_useInterlaced;
	}

	/**
	 * For example, this area at x 0 and the other at x 0.25 on a 1920-wide screen give width 480;
	 * the casts truncate.
	 */
	public Dimension getOffset(final HScreenConfiguration hsc) {
		final int[] screenSize = BDJPlaneControlHelper.getScreenSize();
		final HScreenRectangle rect0 = getScreenArea();
		final HScreenRectangle rect1 = hsc.getScreenArea();

		return new Dimension(
				(int) ((rect1.x - rect0.x) * screenSize[0]),
				(int) ((rect1.y - rect0.y) * screenSize[1]));
	}

	public Dimension getPixelAspectRatio() {
		return this.m_pixelAspectRatio;
	}

	public Dimension getPixelResolution() {
		return this.m_pixelResolution;
	}

	public HScreenRectangle getScreenArea() {
		return this.m_screenArea;
	}
	/**
	 * Fields not marked REQUIRED keep their current values, and the flags can be set to true here
	 * but never back to false.
	 */
	void setHScreenConfiguration(final HScreenConfigTemplate hsct) {
		if (hsct == null) {
			return;
		}
		int pri = hsct
				.getPreferencePriority(HScreenConfigTemplate.INTERLACED_DISPLAY);
		if (pri == HScreenConfigTemplate.REQUIRED) {
			this.m_useInterlaced = true;
		}
		pri = hsct
				.getPreferencePriority(HScreenConfigTemplate.FLICKER_FILTERING);
		if (pri == HScreenConfigTemplate.REQUIRED) {
			this.m_useFlickerFilter = true;
		}
		pri = hsct.getPreferencePriority(HScreenConfigTemplate.PIXEL_RESOLUTION);
		Object obj = hsct
				.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
		if ((obj != null) && (obj instanceof Dimension)) {
			if (pri == HScreenConfigTemplate.REQUIRED) {
				m_pixelResolution = ((Dimension) obj);
			}
		}
		pri = hsct
				.getPreferencePriority(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
		obj = hsct.getPreferenceObject(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
		if ((obj != null) && (obj instanceof Dimension)) {
			if (pri == HScreenConfigTemplate.REQUIRED) {
				this.m_pixelAspectRatio = ((Dimension) obj);
			}
		}
		pri = hsct
				.getPreferencePriority(HScreenConfigTemplate.SCREEN_RECTANGLE);
		obj = hsct.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
		if ((obj != null) && (obj instanceof HScreenRectangle)) {
			if (pri == HScreenConfigTemplate.REQUIRED) {
				this.m_screenArea = ((HScreenRectangle) obj);
			}
		}
	}
}
