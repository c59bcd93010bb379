package com.cl.bdj.media.control;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import org.bluray.media.StreamNotAvailableException;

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
