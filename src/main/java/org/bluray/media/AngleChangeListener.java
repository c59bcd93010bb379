package org.bluray.media;

import java.util.EventListener;

/**
 * Receives the angle changes of a PlayList player.
 */
public interface AngleChangeListener extends EventListener {

	public void angleChange(AngleChangeEvent event);
}
