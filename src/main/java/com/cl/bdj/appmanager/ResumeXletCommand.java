package com.cl.bdj.appmanager;

/**
 * Calls startXlet on a paused Xlet, moving it back to started.
 */
final class ResumeXletCommand extends StartXletCommand
{
	/**
	 * @param context The runner context of the Xlet.
	 * @param fromState The state the Xlet is in.
	 * @param notifyInfo Who to tell of the state change, or null.
	 */
	public ResumeXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo)
	{
		super(context, fromState, notifyInfo);
	}
}
