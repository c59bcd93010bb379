package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Component;
import java.io.IOException;

import javax.media.IncompatibleSourceException;
import javax.media.protocol.DataSource;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * The player of audio clips: a clip file, the bytes of a clip (HSound.set) or a sound of the disc
 * (bd://SOUND:nn). It holds one of the audio resources of PlayerManager from prefetch or start
 * until the clip stops or ends, and the native player plays the clip on it at rate 1.
 */
public class AudioPlayer extends BasicPlayer {
	/**
	 * The event of the native player at a clip's end: (media time, audio resource).
	 */
	private static final int EVENT_END_OF_CLIP = 50;

	private String m_ClipFile = null;
	private byte[] m_ClipBytes = null;
	private int m_SoundId = -1;

	/**
	 * The media time and time-base time of the last start.
	 */
	private long m_PlayMediaTime = 0;
	private long m_PlayStartTime = 0;

	public AudioPlayer(MainXletContext context) {
		super(context);
	}

	/**
	 * The playback events of the broadcast belong to the PlayList player, so they are ignored. At
	 * the end of its clip the player gives its resource back and is at the clip's beginning again.
	 */
	public void doReceiveEvent(int nMessageId, long lParam1, long lParam2) {
		if ((EVENT_END_OF_CLIP != nMessageId) || (lParam2 != m_ResourceID) || !isPlayerStarted())
			return;
		releaseResource();
		handleEndOfMedia(lParam1);
		setMediaStartTime(0);
	}

	/**
	 * An audio clip player has no controls.
	 */
	protected void createControls() {
	}

	protected long getDefaultMediaStartTime() {
		return 0;
	}

	/**
	 * Only the native player knows the length of a clip.
	 */
	protected long getDurationImp() {
		return DURATION_UNKNOWN.getNanoseconds();
	}

	protected long getMediaTimeImp() {
		return m_PlayMediaTime + (m_TimeBase.getNanoseconds() - m_PlayStartTime);
	}

	protected long getStartLatencyImp() {
		return DURATION_UNKNOWN.getNanoseconds();
	}

	/**
	 * Sound has no visual component.
	 */
	protected Component getVisualComponentImp() {
		return null;
	}

	/**
	 * Clips play at rate 1 only.
	 */
	protected float setRateImp(float fRate) {
		return 1.0f;
	}

	/**
	 * Accepts the runtime's sources of a clip: a file, clip bytes, or a sound of the disc.
	 */
	protected void setSourceImp(DataSource source) throws IOException, IncompatibleSourceException {
		if (!(source instanceof BasicDataSource))
			throw new IncompatibleSourceException("Not an audio clip source");

		BasicDataSource clip = (BasicDataSource) source;
		String protocol = clip.getSourceProtocol();
		String file = null;
		int sound = -1;
		if (null != clip.getSourceByte()) {
			// the bytes of HSound.set
		} else if ("file".equals(protocol)) {
			file = clip.getLocator().getURL().getPath();
		} else if ("bd".equals(protocol)) {
			try {
				sound = new BDLocator(clip.getLocator().toExternalForm()).getSoundId();
			} catch (InvalidLocatorException e) {
				// reported below as no sound
			}
			if (sound < 0)
				throw new IncompatibleSourceException("Not a sound of the disc: " + clip.getLocator());
		} else {
			throw new IncompatibleSourceException("Not an audio clip source: " + clip.getLocator());
		}
		m_ClipFile = file;
		m_ClipBytes = clip.getSourceByte();
		m_SoundId = sound;
	}

	protected void stopImp(int reason) {
		m_MediaHelper.stopAudioClip(m_ResourceID);
		releaseResource();
	}

	/**
	 * Takes an audio resource again if the clip gave it back, and plays the clip on it at once. A
	 * clip the native player refuses gives the listeners a ResourceUnavailableEvent.
	 */
	protected boolean syncStartImp(long time) {
		m_ResourceID = PlayerManager.getInstance().getResource(this);
		long mediaTime = getMediaStartTime();
		if (!MediaErrorHandler.isSucceeded(m_MediaHelper.playAudioClip(m_ResourceID, m_ClipFile, m_ClipBytes, m_SoundId, mediaTime))) {
			m_EventManager.postResourceUnavailableEvent();
			return false;
		}
		m_PlayMediaTime = mediaTime;
		m_PlayStartTime = m_TimeBase.getNanoseconds();
		notifyMediaPresented();
		return true;
	}
}
