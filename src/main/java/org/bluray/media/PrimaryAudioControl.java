package org.bluray.media;

import org.davic.media.AudioLanguageControl;

/**
 * Selects the primary audio stream of a PlayList player.
 */
public interface PrimaryAudioControl extends AudioLanguageControl {

	public int[] listAvailableStreamNumbers();

	public int getCurrentStreamNumber();

	public void selectStreamNumber(int num) throws StreamNotAvailableException;
}
