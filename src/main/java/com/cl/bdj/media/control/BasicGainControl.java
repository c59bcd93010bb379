package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import java.awt.Component;
import java.util.Vector;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;

/**
 * Base of the gain controls of a PlayList player. Each keeps the mute, level and dB of one audio of
 * its player, hands every change to the native player and, once the player has taken it, posts a
 * GainChangeEvent to its listeners. The level is the linear gain, from 0.0 (silence) to 1.0 (the
 * audio as it is, 0 dB), with level = pow(10, dB / 20); the player does not amplify, so a gain
 * above 0 dB is taken as 0 dB.
 */
public abstract class BasicGainControl implements GainControl {
	/**
	 * The audio of the control: 0 all audio, 2 the primary, 4 the secondary (the stream selectors of
	 * BDJMediaControlHelper).
	 */
	private final int m_Audio;
	private final BDJMediaEventManager m_EventManager;
	private final Vector m_Listeners = new Vector();

	private boolean m_Mute = false;
	private float m_Level = 1.0f;
	private float m_DB = 0.0f;

	protected BasicGainControl(BDJMediaEventManager eventManager, int audio) {
		m_EventManager = eventManager;
		m_Audio = audio;
	}

	public synchronized void setMute(boolean mute) {
		setGain(mute, m_Level, m_DB);
	}

	public synchronized boolean getMute() {
		return m_Mute;
	}

	/**
	 * @return the gain in dB the audio has afterwards
	 */
	public synchronized float setDB(float gain) {
		float dB = Math.min(0.0f, gain);
		setGain(m_Mute, (float) Math.pow(10.0, dB / 20.0), dB);
		return m_DB;
	}

	public synchronized float getDB() {
		return m_DB;
	}

	/**
	 * @return the level the audio has afterwards
	 */
	public synchronized float setLevel(float level) {
		float newLevel = Math.max(0.0f, Math.min(1.0f, level));
		setGain(m_Mute, newLevel, (float) (20.0 * Math.log10(newLevel)));
		return m_Level;
	}

	public synchronized float getLevel() {
		return m_Level;
	}

	public void addGainChangeListener(GainChangeListener listener) {
		if ((null != listener) && !m_Listeners.contains(listener))
			m_Listeners.add(listener);
	}

	public void removeGainChangeListener(GainChangeListener listener) {
		m_Listeners.remove(listener);
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}

	/**
	 * A gain the native player refuses leaves the control as it was.
	 */
	private void setGain(boolean mute, float level, float dB) {
		if ((mute == m_Mute) && (level == m_Level))
			return;
		if (!MediaErrorHandler.isSucceeded(BDJMediaControlHelper.getInstance().setAudioGain(m_Audio, mute, level)))
			return;
		m_Mute = mute;
		m_Level = level;
		m_DB = dB;
		m_EventManager.postGainChangeEvent(m_Listeners, new GainChangeEvent(this, mute, dB, level));
	}
}
