package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;

/**
 * The primary audio stream control of a PlayList player, registered as org.bluray.media.PrimaryAudioControl (also as the audio and the DAVIC language controls).
 * A selection succeeds when the native player reports it (host code 11).
 */
public class BDJPrimaryAudioControl extends StreamSelectImpl implements PrimaryAudioControl, ActiveControl {
	private final BDJMediaControlHelper m_MediaHelper = BDJMediaControlHelper.getInstance();

	public BDJPrimaryAudioControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(player, eventManager);
	}

	public int getCurrentStreamNumber() {
		return m_MediaHelper.getCurrentStreamNumber(2);
	}

	protected String[] getSelectableStreamLauguages(int playlistID, int playitemID) {
		return m_MediaHelper.getStreamLanguages(2, playlistID, playitemID);
	}

	protected int getSelectableStreamNumbers(int playlistID, int playitemID) {
		return m_MediaHelper.getNumberOfStreams(2, playlistID, playitemID);
	}

	protected int hookGetDefaultLanguageNum() {
		return 1;
	}

	protected String hookGetLanguageFromNum(int nStreamNum) {
		String[] languages = listAvailableLanguages();
		return (1 <= nStreamNum && nStreamNum <= languages.length) ? languages[nStreamNum - 1] : "";
	}

	protected void hookSelectStream(int nStreamNumber, boolean internal) throws StreamNotAvailableException {
		int nResult = m_MediaHelper.selectStream(2, nStreamNumber);
		if (!MediaErrorHandler.isSucceeded(nResult))
			throw new StreamNotAvailableException();
	}
}
