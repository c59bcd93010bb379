package org.dvb.media;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Receives the subtitle availability and selection changes of a player: a
 * SubtitleAvailableEvent, SubtitleNotAvailableEvent, SubtitleSelectedEvent or
 * SubtitleNotSelectedEvent.
 */
public interface SubtitleListener extends EventListener {

	public void subtitleStatusChanged(EventObject event);
}
