package org.bluray.media;

import java.util.EventListener;

/**
 * Receives the masked user operations and the mask table changes of a PlayList player.
 */
public interface UOMaskTableListener extends EventListener {

	public void receiveUOMaskedEvent(UOMaskedEvent event);

	public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);
}
