package org.bluray.media;

import javax.media.Control;

/**
 * Tells of the angle changes of a PlayList player.
 */
public interface AngleControl extends Control {

	public void addAngleChangeListener(AngleChangeListener listener);

	public void removeAngleChangeListener(AngleChangeListener listener);
}
