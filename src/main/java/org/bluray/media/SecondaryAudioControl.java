package org.bluray.media;

import org.davic.media.AudioLanguageControl;

/**
 * Selects the secondary audio stream of a PlayList player.
 */
public interface SecondaryAudioControl extends AudioLanguageControl {

	public int[] listAvailableStreamNumbers();

	public int getCurrentStreamNumber();

	public void selectStreamNumber(int num) throws StreamNotAvailableException;
}
