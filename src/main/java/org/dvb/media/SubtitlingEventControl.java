package org.dvb.media;

import org.davic.media.SubtitlingLanguageControl;

/**
 * A subtitling language control whose changes of subtitle availability and selection can be
 * listened to.
 */
public interface SubtitlingEventControl extends SubtitlingLanguageControl {

	public void addSubtitleListener(SubtitleListener listener);

	public void removeSubtitleListener(SubtitleListener listener);
}
