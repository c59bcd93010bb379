package com.cl.bdj.appmanager;

/**
 * Calls pauseXlet on a started Xlet.
 */
final class PauseXletCommand extends XletCommand
{
	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public PauseXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		super(context, fromState, notifyInfo);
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
}
