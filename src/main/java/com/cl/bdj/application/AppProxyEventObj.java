package com.cl.bdj.application;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.util.BDJTrace;

/**
 * One AppProxy request, posted by AppProxyImp on the system event queue and carried out there by
 * the app manager. Codes: start 0, start with args 1, stop 2, pause 3, resume 4, load 5, init 6.
 */
public class AppProxyEventObj implements BDJSystemEventObject
{
	private final int m_oid;

	private final int m_aid;

	private final int m_command;

	private String[] m_args;

	private final boolean m_force;

	/**
	 * @param oid The organization id of the application.
	 * @param aid The application id of the application.
	 * @param command The request code, 0 to 6.
	 * @param args The arguments of start with args; null otherwise.
	 * @param force The argument of stop; false otherwise.
	 */
	public AppProxyEventObj(int oid, int aid, int command, String[] args, boolean force)
	{
		m_oid = oid;
		m_aid = aid;
		m_command = command;
		m_args = args;
		m_force = force;
	}

	public void callEvent()
	{
		BDJAppManager appManager = BDJAppManager.getInstance();
		switch (m_command)
		{
		case 0:
		case 1:
			appManager.startApp(m_oid, m_aid, m_args);
			break;
		case 2:
			appManager.stopApp(m_oid, m_aid, m_force);
			break;
		case 3:
			appManager.pauseApp(m_oid, m_aid);
			break;
		case 4:
			appManager.resumeApp(m_oid, m_aid);
			break;
		case 5:
			appManager.loadApp(m_oid, m_aid);
			break;
		case 6:
			appManager.initApp(m_oid, m_aid);
			break;
		default:
			BDJTrace.error("unknown AppProxy request " + m_command);
			break;
		}
	}

	public void release()
	{
		m_args = null;
	}

	public String toString()
	{
		return getClass().getName() + "( " + Integer.toHexString(m_oid) + "." + Integer.toHexString(m_aid)
				+ ", " + m_command + " )";
	}
}
