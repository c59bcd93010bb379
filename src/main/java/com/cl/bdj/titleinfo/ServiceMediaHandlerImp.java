/*
 * Adapts a JMF Player to the JavaTV ServiceMediaHandler interface so the presentation can be
 * driven through service selection APIs. Almost every method passes its arguments and return value
 * straight to the wrapped player, so the state, listeners and exceptions seen by callers are all
 * the player's own. The exception is getServiceContentLocators, which asks a PlayListPlayer for
 * its current locator and otherwise reports no locators.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.media.PlayListPlayer;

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
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceMediaHandler;

public class ServiceMediaHandlerImp implements ServiceMediaHandler 
{
	/**
	 * The single delegate for all forwarded calls; it is set once in the constructor and never
	 * replaced.
	 */
	private Player m_oPlayer = null;
	
	/**
	 * No null check is made, so passing a null player makes every later forwarded call throw
	 * NullPointerException.
	 */
	public ServiceMediaHandlerImp(Player player)
	{
		m_oPlayer = player;
	}
	
	@Override
	public void addController(Controller c) throws IncompatibleTimeBaseException
	{
		m_oPlayer.addController(c);
	}

	@Override
	public void addControllerListener(ControllerListener listener)
	{
		m_oPlayer.addControllerListener(listener);
	}

	@Override
	public void close() 
	{
		m_oPlayer.close();
	}

	@Override
	public void deallocate() 
	{
		m_oPlayer.deallocate();
	}

	@Override
	public Control getControl(String forName) 
	{
		return m_oPlayer.getControl(forName);
	}

	@Override
	public Component getControlPanelComponent() 
	{
		return m_oPlayer.getControlPanelComponent();
	}

	@Override
	public Control[] getControls() 
	{
		return m_oPlayer.getControls();
	}

	@Override
	public Time getDuration() 
	{
		return m_oPlayer.getDuration();
	}

	@Override
	public GainControl getGainControl() 
	{
		return m_oPlayer.getGainControl();
	}

	@Override
	public long getMediaNanoseconds() 
	{
		return m_oPlayer.getMediaNanoseconds();
	}

	@Override
	public Time getMediaTime() 
	{
		return m_oPlayer.getMediaTime();
	}

	@Override
	public float getRate() 
	{
		return m_oPlayer.getRate();
	}

	@Override
	public Locator[] getServiceContentLocators() 
	{
		// Only a PlayListPlayer can name its current content; a null or any other kind of player
		// falls through and gets null back rather than an empty array.
		if(m_oPlayer instanceof PlayListPlayer)
		{
			PlayListPlayer oPlayListPlay = (PlayListPlayer)m_oPlayer;
			// The array always holds exactly one entry, whatever getCurrentLocator returns, null
			// included.
			Locator[] arLocators = new Locator[1];
			arLocators[0] = oPlayListPlay.getCurrentLocator();
			
			return arLocators;
		}
		
		return null;
	}

	@Override
	public Time getStartLatency() 
	{
		return m_oPlayer.getStartLatency();
	}

	@Override
	public int getState() 
	{
		return m_oPlayer.getState();
	}

	@Override
	public Time getStopTime() 
	{
		return m_oPlayer.getStopTime();
	}

	@Override
	public Time getSyncTime() 
	{
		return m_oPlayer.getSyncTime();
	}

	@Override
	public int getTargetState() 
	{
		return m_oPlayer.getTargetState();
	}

	@Override
	public TimeBase getTimeBase() 
	{
		return m_oPlayer.getTimeBase();
	}

	@Override
	public Component getVisualComponent() 
	{
		return m_oPlayer.getVisualComponent();
	}

	/**
	 * A ClockStoppedException from the player propagates unchanged to the caller.
	 */
	@Override
	public Time mapToTimeBase(Time t) throws ClockStoppedException 
	{
		return m_oPlayer.mapToTimeBase(t);
	}

	@Override
	public void prefetch() 
	{
		m_oPlayer.prefetch();
	}

	@Override
	public void realize() 
	{
		m_oPlayer.realize();
	}

	@Override
	public void removeController(Controller c) 
	{
		m_oPlayer.removeController(c);
	}

	@Override
	public void removeControllerListener(ControllerListener listener) 
	{
		m_oPlayer.removeControllerListener(listener);
	}

	@Override
	public void setMediaTime(Time t) 
	{
		m_oPlayer.setMediaTime(t);
	}

	/**
	 * Returns the rate the player actually applied, which under the JMF Clock contract may differ
	 * from the requested factor.
	 */
	@Override
	public float setRate(float factor) 
	{
		return m_oPlayer.setRate(factor);
	}

	@Override
	public void setSource(DataSource source) throws IOException, IncompatibleSourceException 
	{
		m_oPlayer.setSource(source);
	}

	@Override
	public void setStopTime(Time stopTime) 
	{
		m_oPlayer.setStopTime(stopTime);
	}

	@Override
	public void setTimeBase(TimeBase master) throws IncompatibleTimeBaseException 
	{
		m_oPlayer.setTimeBase(master);
	}

	@Override
	public void start() 
	{
		m_oPlayer.start();
	}

	@Override
	public void stop()
	{
		m_oPlayer.stop();
	}

	/**
	 * The player decides how to schedule a start at the given time-base time; nothing is adjusted
	 * here.
	 */
	@Override
	public void syncStart(Time at) 
	{
		m_oPlayer.syncStart(at);
	}
}
