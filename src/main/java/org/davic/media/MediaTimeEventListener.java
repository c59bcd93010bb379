/*
 * Called back with a MediaTimeEvent when a media time requested through MediaTimeEventControl is
 * reached.
 */
package org.davic.media;

import java.util.EventListener;

public interface MediaTimeEventListener extends EventListener {

	public void receiveMediaTimeEvent(MediaTimeEvent e);
}
