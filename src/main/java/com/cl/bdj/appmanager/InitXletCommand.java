package com.cl.bdj.appmanager;

/**
 * Calls initXlet with the Xlet's context, moving it from loaded to paused.
 */
final class InitXletCommand extends XletCommand
{
	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public InitXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		super(context, fromState, notifyInfo);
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
}
