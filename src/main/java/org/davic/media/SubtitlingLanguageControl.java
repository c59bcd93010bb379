package org.davic.media;

/**
 * Language control of the subtitles, which can also turn their presentation on and off.
 */
public interface SubtitlingLanguageControl extends LanguageControl {

	public boolean isSubtitlingOn();

	/**
	 * @return the previous state
	 */
	public boolean setSubtitling(boolean on);
}
