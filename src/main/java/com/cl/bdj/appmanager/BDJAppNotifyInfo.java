package com.cl.bdj.appmanager;

/**
 * Says whom an Xlet command tells of the state changes it makes: the AppStateChangeEventListeners
 * registered with the app manager for one application.
 */
final class BDJAppNotifyInfo
{
	private final int m_oid;

	private final int m_aid;

	/**
	 * @param oid The organization id of the application.
	 * @param aid The application id of the application.
	 */
	BDJAppNotifyInfo(int oid, int aid)
	{
		m_oid = oid;
		m_aid = aid;
	}

	/**
	 * @param fromState The XletRunnerContext state before the change.
	 * @param toState The XletRunnerContext state after the change, or the one that was tried.
	 * @param failed true if the change was tried and failed.
	 */
	void notifyStateChange(int fromState, int toState, boolean failed)
	{
		BDJAppManager.getInstance().notifyAppStateChange(m_oid, m_aid, fromState, toState, failed);
	}
}
