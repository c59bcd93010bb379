package com.cl.bdj.media.content;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.media.BasicPlayer;
import com.cl.bdj.media.PlayerManager;

import java.awt.Component;
import java.io.IOException;

import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

/**
 * <p>
 * Base of the content handlers that javax.media.Manager makes for the runtime's content types.
 * A handler gets its player from PlayerManager, by the class of the handler, for the application
 * whose thread makes it, and passes every call on to that player. The player's events name the
 * handler as their source.
 */
public abstract class BasicHandler implements Player {
	private final BasicPlayer m_Player;

	protected BasicHandler() {
		m_Player = PlayerManager.getInstance().createPlayer(getClass(), MainXletContext.getCurrentContext());
		if (null == m_Player)
			throw new IllegalStateException("No player for " + getClass().getName());
		m_Player.setEventSource(this);
	}

	/**
	 * javax.media.Manager drops a handler whose source is refused and tries the next one, so the
	 * player of a refused source is closed, which takes it out of PlayerManager.
	 */
	public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
		boolean accepted = false;
		try {
			m_Player.setSource(source);
			accepted = true;
		} finally {
			if (!accepted)
				m_Player.close();
		}
	}

	public int getState() {
		return m_Player.getState();
	}

	public int getTargetState() {
		return m_Player.getTargetState();
	}

	public void realize() {
		m_Player.realize();
	}

	public void prefetch() {
		m_Player.prefetch();
	}

	public void start() {
		m_Player.start();
	}

	public void syncStart(Time at) {
		m_Player.syncStart(at);
	}

	public void stop() {
		m_Player.stop();
	}

	public void deallocate() {
		m_Player.deallocate();
	}

	public void close() {
		m_Player.close();
	}

	public Time getStartLatency() {
		return m_Player.getStartLatency();
	}

	public Control[] getControls() {
		return m_Player.getControls();
	}

	public Control getControl(String forName) {
		return m_Player.getControl(forName);
	}

	public void addControllerListener(ControllerListener listener) {
		m_Player.addControllerListener(listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		m_Player.removeControllerListener(listener);
	}

	public Component getVisualComponent() {
		return m_Player.getVisualComponent();
	}

	public Component getControlPanelComponent() {
		return m_Player.getControlPanelComponent();
	}

	public GainControl getGainControl() {
		return m_Player.getGainControl();
	}

	public void addController(Controller newController) throws IncompatibleTimeBaseException {
		m_Player.addController(newController);
	}

	public void removeController(Controller oldController) {
		m_Player.removeController(oldController);
	}

	public void setTimeBase(TimeBase master) throws IncompatibleTimeBaseException {
		m_Player.setTimeBase(master);
	}

	public TimeBase getTimeBase() {
		return m_Player.getTimeBase();
	}

	public void setStopTime(Time stopTime) {
		m_Player.setStopTime(stopTime);
	}

	public Time getStopTime() {
		return m_Player.getStopTime();
	}

	public void setMediaTime(Time now) {
		m_Player.setMediaTime(now);
	}

	public Time getMediaTime() {
		return m_Player.getMediaTime();
	}

	public long getMediaNanoseconds() {
		return m_Player.getMediaNanoseconds();
	}

	public Time getSyncTime() {
		return m_Player.getSyncTime();
	}

	public Time mapToTimeBase(Time t) throws ClockStoppedException {
		return m_Player.mapToTimeBase(t);
	}

	public float getRate() {
		return m_Player.getRate();
	}

	public float setRate(float factor) {
		return m_Player.setRate(factor);
	}

	public Time getDuration() {
		return m_Player.getDuration();
	}

	public String toString() {
		return getClass().getName() + "(" + m_Player + ")";
	}
}
