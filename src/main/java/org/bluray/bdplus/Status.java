package org.bluray.bdplus;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

import java.util.ArrayList;

/**
 * BD+ status of the disc. The listeners of an application are kept in its own xlet context, so
 * that each status value reaches them on the application's event queue.
 */
public class Status
{
	private static final Object InstanceLock = new Object();
	private static Status s_instance;

	private Status()
	{
	}

	public static Status getInstance()
	{
		synchronized (InstanceLock)
		{
			if (s_instance == null)
			{
				s_instance = new Status();
			}
		}
		return s_instance;
	}

	public void addListener(final StatusListener listener)
	{
		ArrayList list = getListenerList();
		if (list == null || listener == null)
		{
			return;
		}
		synchronized (list)
		{
			if (!list.contains(listener))
			{
				list.add(listener);
			}
		}
	}

	public void removeListener(final StatusListener listener)
	{
		ArrayList list = getListenerList();
		if (list == null)
		{
			return;
		}
		synchronized (list)
		{
			list.remove(listener);
		}
	}

	/**
	 * Returns the listener list of the calling xlet, or null off an xlet thread.
	 */
	private static ArrayList getListenerList()
	{
		MainXletContext context = MainXletContext.getCurrentContext();
		if (context == null)
		{
			BDJAssert.doAssert(false, "BD+ status listeners belong to an xlet");
			return null;
		}
		return context.m_BDPlusStatusListener;
	}
}
