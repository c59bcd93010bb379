package com.cl.bdj.appmanager;

import javax.tv.xlet.Xlet;

/**
 * Loads the Xlet: creates its instance with the no-argument constructor through its class loader.
 * Runs on the application's runner thread, so the Xlet's class is initialized in the Xlet's
 * thread group.
 */
final class LoadXletCommand extends XletCommand
{
	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public LoadXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		super(context, fromState, notifyInfo);
	}

	public void execute()
	{
		m_context.checkState(m_fromState, XletRunnerContext.LOADED, m_notifyInfo);
		Object instance = BDJAppUtil.createXletInstance(m_context.classLoader, m_context.getClassName());
		if (!(instance instanceof Xlet))
		{
			// A missing class, a failed constructor or a class that is not an Xlet
			throw m_context.stateChangeFailed(XletRunnerContext.LOADED, m_notifyInfo,
					"can't create an Xlet of class " + m_context.getClassName());
		}
		m_context.setXlet((Xlet) instance);
		m_context.changeState(XletRunnerContext.LOADED, m_notifyInfo);
	}
}
