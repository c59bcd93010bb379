package org.bluray.media;

import java.util.EventListener;

/**
 * Receives the PiP status changes of a PiP control.
 */
public interface PiPStatusListener extends EventListener {

	public void piPStatusChange(PiPStatusEvent event);
}
