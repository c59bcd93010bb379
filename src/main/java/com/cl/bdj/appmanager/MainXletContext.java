package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJEventTicket;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.HashSet;

import javax.tv.xlet.XletContext;

import org.havi.ui.HSceneFactory;

/**
 * The context of one running Xlet. It owns the Xlet's thread group, and in it an event queue and
 * an AWT event queue; every thread of that group (and of groups below it) belongs to this
 * context, which is how getCurrentContext finds it. The Xlet gets this object as its
 * XletContext.
 * 
 * The static part holds what all contexts share: the id of the native player context that every
 * native call passes, and the one lock held around native calls.
 */
public class MainXletContext implements XletContext
{
	/**
	 * Property keys answered by getXletProperty besides XletContext.ARGS.
	 */
	private static final String PROPERTY_ORG_ID = "dvb.org.id";
	private static final String PROPERTY_APP_ID = "dvb.app.id";
	private static final String PROPERTY_CALLER_PARAMETERS = "dvb.caller.parameters";

	/**
	 * How long a waiter on an Xlet queue sleeps before it looks again whether the context was
	 * disposed meanwhile.
	 */
	private static final int DISPOSE_POLL_MS = 100;

	/**
	 * The contexts not yet disposed.
	 */
	private static final ArrayList s_contexts = new ArrayList();

	private static volatile long s_nativeContextID = 0;

	private static final Object s_nativeLock = new Object();

	/**
	 * The BD+ status listeners of this Xlet.
	 */
	public ArrayList m_BDPlusStatusListener = new ArrayList();

	/**
	 * The scene factory of this Xlet, created on first use by HSceneFactory.getInstance().
	 */
	public HSceneFactory m_xletHSceneFactory = null;

	private final int m_oid;

	private final int m_aid;

	private final String[] m_args;

	private String[] m_callerArgs = null;

	private final int m_bindingType;

	private final boolean m_titleBound;

	private final boolean m_discBound;

	private final boolean m_signed;

	private HashSet m_unsignedFiles = null;

	private final ThreadGroup m_threadGroup;

	private final BDJEventQueue m_eventQueue;

	private final BDJEventQueue m_awtEventQueue;

	private volatile boolean m_disposed = false;

	/**
	 * Runs a Runnable as a user event.
	 */
	private static final class RunnableEvent implements BDJUserEventObject
	{
		private Runnable m_runnable;

		RunnableEvent(Runnable runnable)
		{
			m_runnable = runnable;
		}

		public void callEvent()
		{
			m_runnable.run();
		}

		public void release()
		{
			m_runnable = null;
		}
	}

	/**
	 * Makes the context, its thread group and its two queues, and registers it so that its
	 * threads find it.
	 * 
	 * @param oid The organization id.
	 * @param aid The application id.
	 * @param args The application parameters from the apps database; null for none.
	 * @param bindingType The application binding from the apps database.
	 * @param titleBound Whether the application is bound to its title.
	 * @param discBound Whether the application is bound to the disc.
	 * @param signed Whether the application is a signed one.
	 */
	MainXletContext(int oid, int aid, String[] args, int bindingType, boolean titleBound, boolean discBound, boolean signed)
	{
		m_oid = oid;
		m_aid = aid;
		m_args = (null == args) ? new String[0] : args;
		m_bindingType = bindingType;
		m_titleBound = titleBound;
		m_discBound = discBound;
		m_signed = signed;
		String name = "Xlet " + Integer.toHexString(oid) + "." + Integer.toHexString(aid);
		m_threadGroup = new ThreadGroup(name);
		synchronized (s_contexts)
		{
			s_contexts.add(this);
		}
		m_eventQueue = new BDJEventQueue(this, m_threadGroup, name + " Event Queue");
		m_awtEventQueue = new BDJEventQueue(this, m_threadGroup, name + " AWT Event Queue");
	}

	/**
	 * Finds the context of the calling thread by its thread group.
	 * 
	 * @return The context, or null on a thread of the runtime or of a disposed Xlet.
	 */
	public static MainXletContext getCurrentContext()
	{
		ThreadGroup group = Thread.currentThread().getThreadGroup();
		synchronized (s_contexts)
		{
			for (int i = 0; i < s_contexts.size(); i++)
			{
				MainXletContext context = (MainXletContext) s_contexts.get(i);
				// parentOf is true for the group itself and for every group below it
				if (context.m_threadGroup.parentOf(group))
				{
					return context;
				}
			}
		}
		return null;
	}

	public static long getNativeContextID()
	{
		return s_nativeContextID;
	}

	static void setNativeContextID(long id)
	{
		s_nativeContextID = id;
	}

	/**
	 * @return The lock every native call of the helpers is made under.
	 */
	public static Object getNativeLock()
	{
		return s_nativeLock;
	}

	public int getXletOrgID()
	{
		return m_oid;
	}

	public int getAID()
	{
		return m_aid;
	}

	public int getAppBindingType()
	{
		return m_bindingType;
	}

	boolean isTitleBound()
	{
		return m_titleBound;
	}

	boolean isDiscBound()
	{
		return m_discBound;
	}

	public boolean isAppSigned()
	{
		return m_signed;
	}

	/**
	 * @param name A resource path inside the application's JARs, e.g. "a/b/C.class".
	 * @return true if the file was found unsigned in a signed application's JAR.
	 */
	public synchronized boolean isUnsignedFile(String name)
	{
		return (null != m_unsignedFiles) && m_unsignedFiles.contains(name);
	}

	/**
	 * @param files The files of a signed application's JARs that the root certificate did not sign.
	 */
	synchronized void setUnsignedFiles(HashSet files)
	{
		m_unsignedFiles = files;
	}

	public boolean isDisposed()
	{
		return m_disposed;
	}

	public BDJEventQueue getEventQueue()
	{
		return m_eventQueue;
	}

	public BDJEventQueue getAWTEventQueue()
	{
		return m_awtEventQueue;
	}

	synchronized void setCallerParameters(String[] args)
	{
		m_callerArgs = args;
	}

	/**
	 * Runs a paint command on this Xlet's AWT event queue and returns when it has run, since the
	 * caller disposes the Graphics right after. A thread of this Xlet runs it at once. Once the
	 * context is disposed the command is dropped.
	 * 
	 * @param command The command to run.
	 */
	public void sendPaintCommand(final BDJCommand command)
	{
		Runnable paint = new Runnable()
		{
			public void run()
			{
				try
				{
					command.execute();
				}
				finally
				{
					command.release();
				}
			}
		};
		if (this == getCurrentContext())
		{
			paint.run();
		}
		else
		{
			runAndWait(m_awtEventQueue, paint);
		}
	}

	/**
	 * Runs a Runnable on one of this Xlet's queues and waits until it has run, or until the
	 * context is disposed.
	 */
	void runAndWait(BDJEventQueue queue, Runnable runnable)
	{
		if (m_disposed)
		{
			return;
		}
		BDJEventTicket ticket = queue.postEvent(new RunnableEvent(runnable));
		while (!ticket.waitForEventFinished(DISPOSE_POLL_MS))
		{
			if (m_disposed)
			{
				BDJTrace.info(this + " disposed while waiting for its queue");
				return;
			}
		}
	}

	/**
	 * Marks the context disposed and ends its queues; events still queued are dropped. Called by
	 * the app manager after the scene factory, devices and players of the Xlet were released.
	 */
	void dispose()
	{
		m_disposed = true;
		synchronized (s_contexts)
		{
			s_contexts.remove(this);
		}
		synchronized (m_BDPlusStatusListener)
		{
			m_BDPlusStatusListener.clear();
		}
		m_eventQueue.stop();
		m_awtEventQueue.stop();
	}

	/**
	 * Marks the context disposed, which makes HSceneFactory, players and the class loader refuse
	 * further work for it. The context stays registered until dispose.
	 */
	void setDisposed()
	{
		m_disposed = true;
	}

	// javax.tv.xlet.XletContext

	public void notifyDestroyed()
	{
		BDJAppManager.getInstance().xletDestroyed(this);
	}

	public void notifyPaused()
	{
		BDJAppManager.getInstance().xletPaused(this);
	}

	public void resumeRequest()
	{
		BDJAppManager.getInstance().xletResumeRequest(this);
	}

	/**
	 * Answers XletContext.ARGS (the parameters from the apps database), "dvb.org.id" and
	 * "dvb.app.id" (hexadecimal strings) and "dvb.caller.parameters" (the arguments of the
	 * AppProxy.start(String[]) that started the Xlet, or null).
	 */
	public Object getXletProperty(String key)
	{
		if (XletContext.ARGS.equals(key))
		{
			return m_args.clone();
		}
		else if (PROPERTY_ORG_ID.equals(key))
		{
			return Integer.toHexString(m_oid);
		}
		else if (PROPERTY_APP_ID.equals(key))
		{
			return Integer.toHexString(m_aid);
		}
		else if (PROPERTY_CALLER_PARAMETERS.equals(key))
		{
			synchronized (this)
			{
				return (null == m_callerArgs) ? null : m_callerArgs.clone();
			}
		}
		return null;
	}

	public String toString()
	{
		return "MainXletContext(" + Integer.toHexString(m_oid) + "." + Integer.toHexString(m_aid)
				+ (m_disposed ? ", disposed)" : ")");
	}
}
