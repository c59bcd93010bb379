package com.cl.bdj.appmanager;

/**
 * Calls startXlet on an Xlet that was initialized and not yet started, or, as ResumeXletCommand,
 * on a paused one.
 */
class StartXletCommand extends XletCommand
{
	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public StartXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		super(context, fromState, notifyInfo);
	}

	public void execute()
	{
		m_context.checkState(m_fromState, XletRunnerContext.STARTED, m_notifyInfo);
		try
		{
			m_context.getXlet().startXlet();
		}
		catch (Throwable e)
		{
			// The Xlet stays paused.
			throw m_context.stateChangeFailed(XletRunnerContext.STARTED, m_notifyInfo, "startXlet failed: " + e);
		}
		m_context.changeState(XletRunnerContext.STARTED, m_notifyInfo);
	}
}
