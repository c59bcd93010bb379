package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.media.PlayListPlayer;

import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.StreamNotAvailableException;

/**
 * The secondary audio stream control of a PlayList player, registered as org.bluray.media.SecondaryAudioControl.
 * A selection succeeds when the native player reports it (host code 12).
 */
public class BDJSecondaryAudioControl extends StreamSelectImpl implements SecondaryAudioControl, ActiveControl {
	private final BDJMediaControlHelper m_MediaHelper = BDJMediaControlHelper.getInstance();

	public BDJSecondaryAudioControl(PlayListPlayer player, BDJMediaEventManager eventManager) {
		super(player, eventManager);
	}

	public int getCurrentStreamNumber() {
		return m_MediaHelper.getCurrentStreamNumber(4);
	}

	protected String[] getSelectableStreamLauguages(int playlistID, int playitemID) {
		return m_MediaHelper.getStreamLanguages(4, playlistID, playitemID);
	}

	protected int getSelectableStreamNumbers(int playlistID, int playitemID) {
		return m_MediaHelper.getNumberOfStreams(4, playlistID, playitemID);
	}

	protected int hookGetDefaultLanguageNum() {
		return 1;
	}

	protected String hookGetLanguageFromNum(int nStreamNum) {
		String[] languages = listAvailableLanguages();
		return (1 <= nStreamNum && nStreamNum <= languages.length) ? languages[nStreamNum - 1] : "";
	}

	protected void hookSelectStream(int nStreamNumber, boolean internal) throws StreamNotAvailableException {
		int nResult = m_MediaHelper.selectStream(4, nStreamNumber);
		if (!MediaErrorHandler.isSucceeded(nResult))
			throw new StreamNotAvailableException();
	}
}
