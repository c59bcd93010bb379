package org.havi.ui.event;

import java.util.EventListener;

public interface HBackgroundImageListener extends EventListener {
	/**
	 * Called when the image has been loaded.
	 */
	public void imageLoaded(HBackgroundImageEvent e);

	/**
	 * Called when the image could not be loaded; the event's id tells why.
	 */
	public void imageLoadFailed(HBackgroundImageEvent e);
}
