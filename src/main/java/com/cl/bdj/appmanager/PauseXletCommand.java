package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;

/**
 * Calls pauseXlet on a started Xlet.
 */
final class PauseXletCommand implements BDJCommand
{
	private XletRunnerContext m_context;

	private final int m_fromState;

	private BDJAppNotifyInfo m_notifyInfo;

	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public PauseXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		m_context = context;
		m_fromState = fromState;
		m_notifyInfo = notifyInfo;
	}

	public void execute()
	{
		m_context.checkState(m_fromState, XletRunnerContext.PAUSED, m_notifyInfo);
		try
		{
			m_context.getXlet().pauseXlet();
		}
		catch (Throwable e)
		{
			throw m_context.stateChangeFailed(XletRunnerContext.PAUSED, m_notifyInfo, "pauseXlet failed: " + e);
		}
		m_context.changeState(XletRunnerContext.PAUSED, m_notifyInfo);
	}

	public void release()
	{
		m_context = null;
		m_notifyInfo = null;
	}

	public String toString()
	{
		return "PauseXletCommand";
	}
}
