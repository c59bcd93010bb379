package org.dvb.application;

import java.util.EventObject;

/**
 * A state change of an application, or a failed attempt at one. When it failed, the to-state is
 * the state the application would have reached.
 */
public class AppStateChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private AppID m_appID;
	private int m_fromState;
	private int m_toState;
	private boolean m_hasFailed;

	public AppStateChangeEvent(final AppID appid, final int fromstate, final int tostate, final Object source, final boolean hasFailed)
	{
		super(source);
		m_appID = appid;
		m_fromState = fromstate;
		m_toState = tostate;
		m_hasFailed = hasFailed;
	}

	public AppID getAppID()
	{
		return m_appID;
	}

	public int getFromState()
	{
		return m_fromState;
	}

	public int getToState()
	{
		return m_toState;
	}

	public boolean hasFailed()
	{
		return m_hasFailed;
	}
}
