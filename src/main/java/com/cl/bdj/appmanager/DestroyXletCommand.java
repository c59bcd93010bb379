package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import javax.tv.xlet.Xlet;

/**
 * Calls destroyXlet. A conditional destroy that the Xlet refuses leaves it in its state and
 * fails; an unconditional one always ends in DESTROYED, whatever the Xlet throws. An Xlet that
 * was never created is destroyed without a call.
 */
final class DestroyXletCommand extends XletCommand
{
	private final boolean m_unconditional;

	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in. An unconditional destroy runs from any state.
	 * @param notifyInfo Who to tell of the state change, or null.
	 * @param unconditional The argument of destroyXlet.
	 */
	public DestroyXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo, boolean unconditional)
	{
		super(context, fromState, notifyInfo);
		m_unconditional = unconditional;
	}

	public void execute()
	{
		if (XletRunnerContext.DESTROYED == m_context.getState())
		{
			return;
		}
		if (!m_unconditional)
		{
			m_context.checkState(m_fromState, XletRunnerContext.DESTROYED, m_notifyInfo);
		}
		Xlet xlet = m_context.getXlet();
		if (null != xlet)
		{
			try
			{
				xlet.destroyXlet(m_unconditional);
			}
			catch (Throwable e)
			{
				if (!m_unconditional)
				{
					throw m_context.stateChangeFailed(XletRunnerContext.DESTROYED, m_notifyInfo, "destroyXlet refused: " + e);
				}
				BDJTrace.info(m_context + ": destroyXlet(true) threw " + e);
			}
		}
		m_context.changeState(XletRunnerContext.DESTROYED, m_notifyInfo);
	}

	public String toString()
	{
		return "DestroyXletCommand(" + m_unconditional + ")";
	}
}
