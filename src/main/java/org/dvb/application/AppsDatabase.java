package org.dvb.application;

import com.cl.bdj.application.AppAttributesImp;
import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.AppsDatabaseHelper;

/**
 * The applications of the current title, as the apps database of the disc lists them.
 */
public class AppsDatabase
{
	private static final Object InstanceLock = new Object();
	private static AppsDatabase s_instance;

	protected AppsDatabase()
	{
	}

	public static AppsDatabase getAppsDatabase()
	{
		synchronized (InstanceLock)
		{
			if (s_instance == null)
			{
				s_instance = new AppsDatabase();
			}
		}
		return s_instance;
	}

	/**
	 * @return The attributes of the application, or null when the current title does not hold it.
	 */
	public AppAttributes getAppAttributes(final AppID key)
	{
		if (!AppsDatabaseHelper.hasApp(key.getOID(), key.getAID()))
		{
			return null;
		}
		return new AppAttributesImp(key.getOID(), key.getAID());
	}

	/**
	 * @return The proxy of the application, the same object on every call, or null when the
	 *         current title does not hold it.
	 */
	public AppProxy getAppProxy(final AppID key)
	{
		if (!AppsDatabaseHelper.hasApp(key.getOID(), key.getAID()))
		{
			return null;
		}
		return BDJAppManager.getInstance().getAppProxy(key.getOID(), key.getAID());
	}
}
