package com.cl.bdj.media.control;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.bluray.media.StreamNotAvailableException;
import org.davic.media.LanguageNotAvailableException;

/**
 * Base of the controls that select one stream of a kind (subtitles, audio) among those of the
 * current PlayItem. A subclass names the streams of its kind and selects one through the hooks.
 */
public abstract class StreamSelectImpl {
	protected boolean m_Debug = RegistryHelper.isDumpPlayListControl();

	protected final BDJMediaEventManager m_eventMgr;

	/**
	 * The player whose streams are selected.
	 */
	protected final PlayListPlayer m_SelectPlayer;

	public StreamSelectImpl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		m_SelectPlayer = player;
		m_eventMgr = eventManager;
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}

	/**
	 * @return the selectable stream numbers of the current PlayItem, from 1
	 */
	public int[] listAvailableStreamNumbers() {
		int[] numbers = new int[Math.max(0, getSelectableStreamNumbers(m_SelectPlayer.getCurrentLocator().getPlayListId(), m_SelectPlayer.getCurrentPlayItem()))];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = i + 1;
		return numbers;
	}

	/**
	 * @return the languages of the selectable streams of the current PlayItem, by stream number
	 *         from 1
	 */
	public String[] listAvailableLanguages() {
		String[] languages = getSelectableStreamLauguages(m_SelectPlayer.getCurrentLocator().getPlayListId(), m_SelectPlayer.getCurrentPlayItem());
		return (null == languages) ? new String[0] : languages;
	}

	public String getCurrentLanguage() {
		return hookGetLanguageFromNum(getCurrentStreamNumber());
	}

	/**
	 * Selects the first stream of the language.
	 */
	public void selectLanguage(String language) throws LanguageNotAvailableException {
		String[] languages = listAvailableLanguages();
		for (int i = 0; i < languages.length; i++) {
			if (languages[i].equals(language)) {
				try {
					hookSelectStream(i + 1, false);
				} catch (StreamNotAvailableException e) {
					throw new LanguageNotAvailableException();
				}
				return;
			}
		}
		throw new LanguageNotAvailableException();
	}

	/**
	 * @return the language of the default stream; a failed selection is only traced
	 */
	public String selectDefaultLanguage() {
		int nStreamNum = hookGetDefaultLanguageNum();
		try {
			hookSelectStream(nStreamNum, true);
		} catch (StreamNotAvailableException e) {
			BDJTrace.info("default stream " + nStreamNum + " not available");
		}
		return hookGetLanguageFromNum(nStreamNum);
	}

	public void selectStreamNumber(int nStreamNumber) throws StreamNotAvailableException {
		hookSelectStream(nStreamNumber, false);
	}

	/**
	 * @return the number of the selected stream
	 */
	public abstract int getCurrentStreamNumber();

	/**
	 * @return the languages of the selectable streams of the PlayItem, by stream number from 1
	 */
	protected abstract String[] getSelectableStreamLauguages(int playlistID, int playitemID);

	/**
	 * @return how many streams of the PlayItem can be selected
	 */
	protected abstract int getSelectableStreamNumbers(int playlistID, int playitemID);

	/**
	 * @return the stream number that stands for the default language
	 */
	protected abstract int hookGetDefaultLanguageNum();

	/**
	 * @return the language of the stream, never null
	 */
	protected abstract String hookGetLanguageFromNum(int nStreamNum);

	/**
	 * Selects the stream.
	 * 
	 * @param internal
	 *            true when the runtime selects the stream rather than the application
	 */
	protected abstract void hookSelectStream(int nStreamNumber, boolean internal) throws StreamNotAvailableException;
}
