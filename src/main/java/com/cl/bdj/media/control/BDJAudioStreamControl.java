/*
 * Answers stream queries and selections for the one stream type that the subclass fixes, passing
 * that type with each call to the native media helper. The current number, languages, counts and
 * selections all come from the helper for that type.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.StreamNotAvailableException;

/**
 * The base of the audio stream controls of a PlayList player: the streams of one stream type of
 * the native player, selected by their number.
 */
abstract class BDJAudioStreamControl extends StreamSelectImpl implements ActiveControl {
	private final BDJMediaControlHelper m_MediaHelper = BDJMediaControlHelper.getInstance();

	private final int m_StreamType;

	protected BDJAudioStreamControl(PlayListPlayer player, BDJMediaEventManager eventManager, int streamType) {
		super(player, eventManager);
		m_StreamType = streamType;
	}

	public int getCurrentStreamNumber() {
		return m_MediaHelper.getCurrentStreamNumber(m_StreamType);
	}

	protected String[] getSelectableStreamLauguages(int playlistID, int playitemID) {
		return m_MediaHelper.getStreamLanguages(m_StreamType, playlistID, playitemID);
	}

	protected int getSelectableStreamNumbers(int playlistID, int playitemID) {
		return m_MediaHelper.getNumberOfStreams(m_StreamType, playlistID, playitemID);
	}

	protected int hookGetDefaultLanguageNum() {
		return 1;
	}

	/**
	 * Stream numbers count from 1, so number n names languages[n - 1]. With three languages, 3
	 * gives the third, and 0 or 4 give "".
	 */
	protected String hookGetLanguageFromNum(int nStreamNum) {
		String[] languages = listAvailableLanguages();
		return (1 <= nStreamNum && nStreamNum <= languages.length) ? languages[nStreamNum - 1] : "";
	}

	/**
	 * A helper result below 0, such as -1, fails the selection with StreamNotAvailableException. A
	 * result of 0 or more succeeds.
	 */
	protected void hookSelectStream(int nStreamNumber, boolean internal) throws StreamNotAvailableException {
		int nResult = m_MediaHelper.selectStream(m_StreamType, nStreamNumber);
		if (!MediaErrorHandler.isSucceeded(nResult))
			throw new StreamNotAvailableException();
	}
}
