package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;

/**
 * The base of the commands that move an Xlet from one state to the next on its runner.
 */
abstract class XletCommand implements BDJCommand
{
	protected XletRunnerContext m_context;

	protected final int m_fromState;

	protected BDJAppNotifyInfo m_notifyInfo;

	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	protected XletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		m_context = context;
		m_fromState = fromState;
		m_notifyInfo = notifyInfo;
	}

	public void release()
	{
		m_context = null;
		m_notifyInfo = null;
	}

	public String toString()
	{
		return getClass().getSimpleName();
	}
}
