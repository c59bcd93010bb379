package org.davic.media;

import javax.media.Control;

/**
 * Tells listeners when a player's media time reaches the times they ask for.
 */
public interface MediaTimeEventControl extends Control {

	/**
	 * @param mediaTime
	 *            the media time in nanoseconds
	 */
	public void notifyWhen(MediaTimeEventListener i, long mediaTime, int id);

	public void notifyWhen(MediaTimeEventListener i, long mediaTime);
}
