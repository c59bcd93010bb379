package org.bluray.ti;

import java.util.EventListener;

/**
 * Receives the disc status events of DiscManager.
 */
public interface DiscStatusListener extends EventListener {
	public void receiveDiscStatusEvent(DiscStatusEvent event);
}
