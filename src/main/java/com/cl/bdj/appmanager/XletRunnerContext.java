package com.cl.bdj.appmanager;

import javax.tv.xlet.Xlet;

/**
 * What the Xlet commands of one application work on: its xlet context, class loader, class name,
 * the Xlet instance once loaded, and the lifecycle state. The state is changed only through
 * changeState, which also tells the notify info of the change.
 */
final class XletRunnerContext
{
	/**
	 * Lifecycle states. INITIALIZED is the paused state right after initXlet, before the first
	 * start; PAUSED is a started Xlet that was paused.
	 */
	static final int NOT_LOADED = 0;
	static final int LOADED = 1;
	static final int INITIALIZED = 2;
	static final int STARTED = 3;
	static final int PAUSED = 4;
	static final int DESTROYED = 5;

	/**
	 * The class loader of the Xlet, read by BDJAppRunner.
	 */
	ClassLoader classLoader;

	private final MainXletContext m_xletContext;

	private final String m_className;

	private Xlet m_xlet = null;

	private int m_state = NOT_LOADED;

	XletRunnerContext(MainXletContext xletContext, String className, ClassLoader loader)
	{
		m_xletContext = xletContext;
		m_className = className;
		classLoader = loader;
	}

	MainXletContext getXletContext()
	{
		return m_xletContext;
	}

	String getClassName()
	{
		return m_className;
	}

	synchronized Xlet getXlet()
	{
		return m_xlet;
	}

	synchronized void setXlet(Xlet xlet)
	{
		m_xlet = xlet;
	}

	synchronized int getState()
	{
		return m_state;
	}

	/**
	 * Moves to a new state and tells notifyInfo of it. Once DESTROYED, the state never changes
	 * again, so a command that ends after its application was disposed changes nothing.
	 * 
	 * @param toState The new state.
	 * @param notifyInfo Who to tell, or null.
	 */
	void changeState(int toState, BDJAppNotifyInfo notifyInfo)
	{
		int fromState;
		synchronized (this)
		{
			if ((DESTROYED == m_state) || (toState == m_state))
			{
				return;
			}
			fromState = m_state;
			m_state = toState;
		}
		if (null != notifyInfo)
		{
			notifyInfo.notifyStateChange(fromState, toState, false);
		}
	}

	/**
	 * Throws, after telling notifyInfo of the failure, when the state is not the one a command
	 * expects to start from.
	 * 
	 * @param fromState The state the command expects.
	 * @param toState The state the command would move to.
	 * @param notifyInfo Who to tell, or null.
	 */
	void checkState(int fromState, int toState, BDJAppNotifyInfo notifyInfo)
	{
		int state = getState();
		if (state != fromState)
		{
			throw stateChangeFailed(toState, notifyInfo, "state is " + state + ", expected " + fromState);
		}
	}

	/**
	 * Tells notifyInfo that the move to toState failed, and gives the exception the command
	 * throws to report the failure to its runner.
	 * 
	 * @param toState The state the command tried to move to.
	 * @param notifyInfo Who to tell, or null.
	 * @param reason What went wrong.
	 * @return The exception to throw.
	 */
	IllegalStateException stateChangeFailed(int toState, BDJAppNotifyInfo notifyInfo, String reason)
	{
		if (null != notifyInfo)
		{
			notifyInfo.notifyStateChange(getState(), toState, true);
		}
		return new IllegalStateException(this + ": " + reason);
	}

	public String toString()
	{
		return "Xlet " + m_className + " (" + Integer.toHexString(m_xletContext.getXletOrgID()) + "."
				+ Integer.toHexString(m_xletContext.getAID()) + ")";
	}
}
