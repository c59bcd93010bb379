package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;

/**
 * Calls initXlet with the Xlet's context, moving it from loaded to paused.
 */
final class InitXletCommand implements BDJCommand
{
	private XletRunnerContext m_context;

	private final int m_fromState;

	private BDJAppNotifyInfo m_notifyInfo;

	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public InitXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		m_context = context;
		m_fromState = fromState;
		m_notifyInfo = notifyInfo;
	}

	public void execute()
	{
		m_context.checkState(m_fromState, XletRunnerContext.INITIALIZED, m_notifyInfo);
		try
		{
			m_context.getXlet().initXlet(m_context.getXletContext());
		}
		catch (Throwable e)
		{
			// XletStateChangeException or anything else thrown by the Xlet
			throw m_context.stateChangeFailed(XletRunnerContext.INITIALIZED, m_notifyInfo, "initXlet failed: " + e);
		}
		m_context.changeState(XletRunnerContext.INITIALIZED, m_notifyInfo);
	}

	public void release()
	{
		m_context = null;
		m_notifyInfo = null;
	}

	public String toString()
	{
		return "InitXletCommand";
	}
}
