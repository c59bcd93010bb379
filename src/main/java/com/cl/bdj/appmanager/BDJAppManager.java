package com.cl.bdj.appmanager;

import com.cl.bdj.application.AppProxyImp;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.jar.JarPath;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.media.PlayerManager;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.security.BDJSecurityUtil;
import com.cl.bdj.titleinfo.TitleSelectionImp;
import com.cl.bdj.util.BDJTrace;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.tv.service.selection.PresentationChangedEvent;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.DVBJProxy;
import org.havi.ui.HPrivateInterface;

/**
 * The application manager. It starts the applications of a title, ends them when their title,
 * the disc or the whole runtime ends, carries out the requests of AppProxy objects and tells
 * AppStateChangeEventListeners of every state change.
 * 
 * Each running application has a MainXletContext, a class loader, an XletRunnerContext and a
 * BDJAppRunner whose thread runs the Xlet's lifecycle calls. The manager's lock only guards its
 * tables; it is never held while an Xlet runs, so an Xlet may call back into the manager.
 */
public final class BDJAppManager
{
	/**
	 * Application control codes of the apps database (DVB values).
	 */
	private static final int CONTROL_CODE_AUTOSTART = 1;
	private static final int CONTROL_CODE_PRESENT = 2;

	/**
	 * Which applications destroyApps ends.
	 */
	private static final int ALL = 0;
	private static final int TITLE_BOUND = 1;
	private static final int DISC_BOUND = 2;

	private static BDJAppManager s_instance = null;

	private static X509Certificate s_currentRootCert = null;

	/**
	 * One running application.
	 */
	private static final class AppEntry
	{
		final XletRunnerContext m_runnerContext;
		final BDJAppRunner m_runner;
		final BDJAppNotifyInfo m_notifyInfo;
		final String[] m_extractPaths;

		AppEntry(XletRunnerContext runnerContext, BDJAppRunner runner, BDJAppNotifyInfo notifyInfo, String[] extractPaths)
		{
			m_runnerContext = runnerContext;
			m_runner = runner;
			m_notifyInfo = notifyInfo;
			m_extractPaths = extractPaths;
		}

		MainXletContext getXletContext()
		{
			return m_runnerContext.getXletContext();
		}
	}

	/**
	 * A registered AppStateChangeEventListener and the context of the Xlet that registered it,
	 * null for the runtime.
	 */
	private static final class ListenerEntry
	{
		final AppStateChangeEventListener m_listener;
		final MainXletContext m_context;

		ListenerEntry(AppStateChangeEventListener listener, MainXletContext context)
		{
			m_listener = listener;
			m_context = context;
		}
	}

	/**
	 * Delivers one AppStateChangeEvent on the queue of the listener's Xlet, or on the system
	 * queue for a listener of the runtime.
	 */
	private static final class StateChangeEventObject implements BDJUserEventObject, BDJSystemEventObject
	{
		private AppStateChangeEventListener m_listener;
		private AppStateChangeEvent m_event;

		StateChangeEventObject(AppStateChangeEventListener listener, AppStateChangeEvent event)
		{
			m_listener = listener;
			m_event = event;
		}

		public void callEvent()
		{
			m_listener.stateChange(m_event);
		}

		public void release()
		{
			m_listener = null;
			m_event = null;
		}
	}

	/**
	 * Runs one manager action on the system queue: requests from an Xlet's own thread, which must
	 * not wait for its own runner, and notices for the title context's listeners.
	 */
	private abstract static class ManagerEvent implements BDJSystemEventObject
	{
		public void release()
		{
		}
	}

	private final Object m_lock = new Object();

	/**
	 * Applications by BDJAppUtil.convertKey, in the order they were created.
	 */
	private final LinkedHashMap m_apps = new LinkedHashMap();

	/**
	 * Keys of applications that were destroyed and not created again.
	 */
	private final HashSet m_destroyed = new HashSet();

	/**
	 * Keys of applications paused by suspendApps, to be resumed by resumeApps.
	 */
	private final ArrayList m_suspended = new ArrayList();

	/**
	 * ArrayList of ListenerEntry by application key.
	 */
	private final HashMap m_listeners = new HashMap();

	/**
	 * AppProxyImp by application key, the source of the AppStateChangeEvents.
	 */
	private final HashMap m_proxies = new HashMap();

	private int m_currentTitleNumber = -1;

	private int m_titleSelectState = TitleSelectionImp.NOT_PRESENTING;

	private BDJAppManager()
	{
	}

	public static synchronized BDJAppManager getInstance()
	{
		if (null == s_instance)
		{
			s_instance = new BDJAppManager();
		}
		return s_instance;
	}

	/**
	 * Prepares the runtime for applications: the system, log and graphics command queues, the
	 * profile properties and BDJSecurityManager as the JVM's security manager. A second call
	 * changes nothing.
	 */
	public static synchronized void checkInitAppManager()
	{
		SystemContext.initEventQueues();
		// the runtime is a profile 2 player, which has the features of profile 1 too
		System.setProperty("bluray.profile.1", "YES");
		System.setProperty("bluray.profile.2", "YES");
		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		if (System.getSecurityManager() != securityManager)
		{
			System.setSecurityManager(securityManager);
		}
	}

	/**
	 * Stores the id of the native player context that every native call passes from now on.
	 */
	public static void setCurrentNativeContextID(long id)
	{
		MainXletContext.setNativeContextID(id);
	}

	/**
	 * Reads the disc's root certificate from the apps database. Without one, or with one that
	 * does not parse, there is no current root certificate.
	 */
	public static synchronized void initRootCerts()
	{
		X509Certificate[] certs = loadCertificateFile();
		s_currentRootCert = (certs.length > 0) ? certs[0] : null;
		if (null == s_currentRootCert)
		{
			BDJTrace.info("no root certificate for this disc");
		}
	}

	/**
	 * Parses the root certificate bytes of the apps database as an X.509 certificate.
	 * 
	 * @return The certificate, none when there is none or it does not parse.
	 */
	public static X509Certificate[] loadCertificateFile()
	{
		byte[] data = AppsDatabaseHelper.getCurrentRootCert();
		X509Certificate cert = (null == data) ? null : JarAuthenication.byteArrayToX509Cert(data);
		return (null == cert) ? new X509Certificate[0] : new X509Certificate[] { cert };
	}

	public X509Certificate getCurrentRootCert()
	{
		synchronized (BDJAppManager.class)
		{
			return s_currentRootCert;
		}
	}

	// Titles

	public int getCurrentTitleNumber()
	{
		synchronized (m_lock)
		{
			return m_currentTitleNumber;
		}
	}

	/**
	 * @return One of the TitleSelectionImp states (NOT_PRESENTING 1 to DESTROYED 4).
	 */
	public int getTitleSelectState()
	{
		synchronized (m_lock)
		{
			return m_titleSelectState;
		}
	}

	public void setTitleSelectState(int state)
	{
		synchronized (m_lock)
		{
			m_titleSelectState = state;
		}
	}

	/**
	 * The title selected next plays its own auto-start playlist.
	 */
	public void setDefaultPlayList()
	{
		BDJTitleInfoHelper.setNextAutoPlayList(-1);
	}

	/**
	 * The title selected next plays the playlist in place of its auto-start playlist.
	 */
	public void setNextAutoplayPlaylist(int playlistId)
	{
		BDJTitleInfoHelper.setNextAutoPlayList(playlistId);
	}

	/**
	 * Starts a title. With restartApp every running application ends first; without it only the
	 * applications bound to the ending title end, and the others keep running. The playlist player
	 * of one that keeps running gets the playback resource back unless the title has an auto-start
	 * playlist. Then every application of the title whose control code is AUTOSTART, and that is
	 * not running, is loaded, initialized and started. The current title started again without
	 * restart ends no application and returns no playback resource.
	 * 
	 * @param titleNumber The title.
	 * @param restartApp Whether running applications are restarted.
	 * @param defaultFontName The disc's default font; the app manager does not use it.
	 */
	public void initTitle(int titleNumber, boolean restartApp, String defaultFontName)
	{
		boolean sameTitle;
		synchronized (m_lock)
		{
			sameTitle = !restartApp && (m_currentTitleNumber == titleNumber);
			m_currentTitleNumber = titleNumber;
			m_titleSelectState = TitleSelectionImp.PRESENTING;
		}

		if (!sameTitle)
		{
			destroyApps(restartApp ? ALL : TITLE_BOUND);
			PlayerManager.getInstance().notifyResourceReturn(titleNumber, BDJTitleInfoHelper.hasAutoStartPlayList(titleNumber));
		}

		AppID[] ids = AppsDatabaseHelper.getAvailableAppIDs(titleNumber);
		if (null == ids)
		{
			return;
		}
		for (int i = 0; i < ids.length; i++)
		{
			int oid = ids[i].getOID();
			int aid = ids[i].getAID();
			if ((null != getApp(oid, aid)) || (CONTROL_CODE_AUTOSTART != AppsDatabaseHelper.getAppControlCode(oid, aid)))
			{
				continue;
			}
			AppEntry entry = createApp(oid, aid);
			if (null != entry)
			{
				launchApp(entry, XletRunnerContext.STARTED);
			}
		}
	}

	/**
	 * Ends the applications bound to the title; the playlist player of one that keeps running
	 * loses the playback resource to the title change.
	 */
	public void exitTitle()
	{
		destroyApps(TITLE_BOUND);
		PlayerManager.getInstance().notifyResourceWithDrawn();
	}

	public void exitDisc()
	{
		destroyApps(DISC_BOUND);
	}

	public void exitAll()
	{
		destroyApps(ALL);
		JarAuthenication.releaseJarRefCount();
	}

	/**
	 * @return true if an application that is not bound to the disc is running.
	 */
	public boolean hasDiscUnboundApp()
	{
		AppEntry[] entries = getApps();
		for (int i = 0; i < entries.length; i++)
		{
			if (!entries[i].getXletContext().isDiscBound())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells the listeners of the title context that the presented content changed, on the system
	 * queue as the title context sends its other events.
	 */
	public void notifyPresentationChanged()
	{
		BDJEventQueue.postSystemEvent(new ManagerEvent()
		{
			public void callEvent()
			{
				try
				{
					ServiceContext titleContext = ServiceContextFactory.getInstance().getServiceContext(null);
					((TitleSelectionImp) titleContext).sendServiceContextEvent(new PresentationChangedEvent(titleContext));
				}
				catch (ServiceContextException e)
				{
					BDJTrace.error("no title context: " + e);
				}
			}
		});
	}

	/**
	 * PlayerManager brackets a video codec change of the native player with enableNativeGuard and
	 * disableNativeGuard; the manager makes no native call that the change holds off, so it only
	 * traces the bracket.
	 */
	public void enableNativeGuard()
	{
		BDJTrace.info("native guard on: the video codec changes");
	}

	public void disableNativeGuard()
	{
		BDJTrace.info("native guard off");
	}

	// Running applications

	/**
	 * @return How many applications the manager holds, from loaded until destroyed.
	 */
	public int getActiveAppCount()
	{
		synchronized (m_lock)
		{
			return m_apps.size();
		}
	}

	/**
	 * Posts an event to the event queue of running applications, so that it runs on each
	 * application's own thread. The same event object goes to every queue.
	 * 
	 * @param event The event.
	 * @param appKey BDJAppUtil.convertKey of one application, or -1 for all of them.
	 */
	public void postEventToActiveApps(BDJUserEventObject event, long appKey)
	{
		AppEntry[] entries = getApps();
		for (int i = 0; i < entries.length; i++)
		{
			MainXletContext context = entries[i].getXletContext();
			if (((-1L == appKey) || (appKey == getKey(context).longValue())) && !context.isDisposed())
			{
				context.getEventQueue().postEvent(event);
			}
		}
	}

	/**
	 * Pauses every started application; resumeApps starts them again.
	 */
	public void suspendApps()
	{
		AppEntry[] entries = getApps();
		for (int i = 0; i < entries.length; i++)
		{
			XletRunnerContext runnerContext = entries[i].m_runnerContext;
			if (XletRunnerContext.STARTED != runnerContext.getState())
			{
				continue;
			}
			if (entries[i].m_runner.pauseXlet(XletRunnerContext.STARTED, entries[i].m_notifyInfo))
			{
				synchronized (m_lock)
				{
					m_suspended.add(getKey(runnerContext.getXletContext()));
				}
			}
		}
	}

	/**
	 * Starts again the applications that suspendApps paused and that are still paused.
	 */
	public void resumeApps()
	{
		Long[] keys;
		synchronized (m_lock)
		{
			keys = (Long[]) m_suspended.toArray(new Long[m_suspended.size()]);
			m_suspended.clear();
		}
		for (int i = 0; i < keys.length; i++)
		{
			AppEntry entry;
			synchronized (m_lock)
			{
				entry = (AppEntry) m_apps.get(keys[i]);
			}
			if ((null != entry) && (XletRunnerContext.PAUSED == entry.m_runnerContext.getState()))
			{
				entry.m_runner.resumeXlet(XletRunnerContext.PAUSED, entry.m_notifyInfo);
			}
		}
	}

	// AppProxy requests, carried out on the system queue by AppProxyEventObj

	/**
	 * Loads, initializes and starts an application as far as needed. A started application is
	 * left as it is; a paused one is not started (resumeApp does that) and the failure is told.
	 * 
	 * @param args The arguments for "dvb.caller.parameters", or null.
	 */
	public void startApp(int oid, int aid, String[] args)
	{
		AppEntry entry = getApp(oid, aid);
		if (null == entry)
		{
			entry = createStartableApp(oid, aid, XletRunnerContext.STARTED);
			if (null == entry)
			{
				return;
			}
		}
		int state = entry.m_runnerContext.getState();
		if (XletRunnerContext.PAUSED == state)
		{
			notifyAppStateChange(oid, aid, state, XletRunnerContext.STARTED, true);
			return;
		}
		if (XletRunnerContext.STARTED == state)
		{
			return;
		}
		entry.getXletContext().setCallerParameters(args);
		launchApp(entry, XletRunnerContext.STARTED);
	}

	/**
	 * Destroys an application. With force false the Xlet may refuse, and then keeps running.
	 */
	public void stopApp(int oid, int aid, boolean force)
	{
		AppEntry entry = getApp(oid, aid);
		if (null != entry)
		{
			destroyApp(entry, force);
		}
	}

	public void pauseApp(int oid, int aid)
	{
		AppEntry entry = getApp(oid, aid);
		if (null == entry)
		{
			notifyAppStateChange(oid, aid, getXletState(oid, aid), XletRunnerContext.PAUSED, true);
			return;
		}
		entry.m_runner.pauseXlet(XletRunnerContext.STARTED, entry.m_notifyInfo);
	}

	public void resumeApp(int oid, int aid)
	{
		AppEntry entry = getApp(oid, aid);
		if (null == entry)
		{
			notifyAppStateChange(oid, aid, getXletState(oid, aid), XletRunnerContext.STARTED, true);
			return;
		}
		entry.m_runner.resumeXlet(XletRunnerContext.PAUSED, entry.m_notifyInfo);
	}

	/**
	 * Loads an application that is not loaded yet.
	 */
	public void loadApp(int oid, int aid)
	{
		if (null == getApp(oid, aid))
		{
			AppEntry entry = createStartableApp(oid, aid, XletRunnerContext.LOADED);
			if (null != entry)
			{
				launchApp(entry, XletRunnerContext.LOADED);
			}
		}
	}

	/**
	 * Loads and initializes an application as far as needed; one that is initialized or further
	 * is left as it is.
	 */
	public void initApp(int oid, int aid)
	{
		AppEntry entry = getApp(oid, aid);
		if (null == entry)
		{
			entry = createStartableApp(oid, aid, XletRunnerContext.INITIALIZED);
		}
		if ((null != entry) && (XletRunnerContext.LOADED >= entry.m_runnerContext.getState()))
		{
			launchApp(entry, XletRunnerContext.INITIALIZED);
		}
	}

	/**
	 * @return The AppProxy state of an application: NOT_LOADED, DVBJProxy.LOADED, PAUSED,
	 *         STARTED or DESTROYED.
	 */
	public int getAppState(int oid, int aid)
	{
		return toAppProxyState(getXletState(oid, aid));
	}

	public void addAppStateChangeEventListener(int oid, int aid, AppStateChangeEventListener listener)
	{
		if (null == listener)
		{
			return;
		}
		MainXletContext context = MainXletContext.getCurrentContext();
		synchronized (m_lock)
		{
			Long key = getKey(oid, aid);
			ArrayList list = (ArrayList) m_listeners.get(key);
			if (null == list)
			{
				list = new ArrayList();
				m_listeners.put(key, list);
			}
			list.add(new ListenerEntry(listener, context));
		}
	}

	public void removeAppStateChangeEventListener(int oid, int aid, AppStateChangeEventListener listener)
	{
		synchronized (m_lock)
		{
			ArrayList list = (ArrayList) m_listeners.get(getKey(oid, aid));
			if (null == list)
			{
				return;
			}
			for (int i = 0; i < list.size(); i++)
			{
				if (((ListenerEntry) list.get(i)).m_listener.equals(listener))
				{
					list.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * @return The proxy of an application, one object per application.
	 */
	public AppProxyImp getAppProxy(int oid, int aid)
	{
		synchronized (m_lock)
		{
			Long key = getKey(oid, aid);
			AppProxyImp proxy = (AppProxyImp) m_proxies.get(key);
			if (null == proxy)
			{
				proxy = new AppProxyImp(oid, aid);
				m_proxies.put(key, proxy);
			}
			return proxy;
		}
	}

	/**
	 * Sends an AppStateChangeEvent to every listener of an application, each on the queue of the
	 * Xlet that registered it.
	 * 
	 * @param fromState The XletRunnerContext state before the change.
	 * @param toState The XletRunnerContext state after it, or the one that was tried.
	 * @param failed Whether the change failed.
	 */
	void notifyAppStateChange(int oid, int aid, int fromState, int toState, boolean failed)
	{
		ListenerEntry[] listeners;
		synchronized (m_lock)
		{
			ArrayList list = (ArrayList) m_listeners.get(getKey(oid, aid));
			if ((null == list) || list.isEmpty())
			{
				return;
			}
			listeners = (ListenerEntry[]) list.toArray(new ListenerEntry[list.size()]);
		}
		AppStateChangeEvent event = new AppStateChangeEvent(new AppID(oid, aid), toAppProxyState(fromState),
				toAppProxyState(toState), getAppProxy(oid, aid), failed);
		for (int i = 0; i < listeners.length; i++)
		{
			StateChangeEventObject eventObj = new StateChangeEventObject(listeners[i].m_listener, event);
			if (null == listeners[i].m_context)
			{
				BDJEventQueue.postSystemEvent(eventObj);
			}
			else if (!listeners[i].m_context.isDisposed())
			{
				listeners[i].m_context.getEventQueue().postEvent(eventObj);
			}
		}
	}

	// Calls of an Xlet on its XletContext. They come on the Xlet's own threads, and the work that
	// needs its runner goes to the system queue.

	void xletDestroyed(final MainXletContext context)
	{
		BDJEventQueue.postSystemEvent(new ManagerEvent()
		{
			public void callEvent()
			{
				AppEntry entry = getApp(context);
				if (null != entry)
				{
					entry.m_runnerContext.changeState(XletRunnerContext.DESTROYED, entry.m_notifyInfo);
					disposeApp(entry);
				}
			}
		});
	}

	void xletPaused(MainXletContext context)
	{
		AppEntry entry = getApp(context);
		if ((null != entry) && (XletRunnerContext.STARTED == entry.m_runnerContext.getState()))
		{
			entry.m_runnerContext.changeState(XletRunnerContext.PAUSED, entry.m_notifyInfo);
		}
	}

	void xletResumeRequest(final MainXletContext context)
	{
		BDJEventQueue.postSystemEvent(new ManagerEvent()
		{
			public void callEvent()
			{
				AppEntry entry = getApp(context);
				if ((null != entry) && (XletRunnerContext.PAUSED == entry.m_runnerContext.getState()))
				{
					entry.m_runner.resumeXlet(XletRunnerContext.PAUSED, entry.m_notifyInfo);
				}
			}
		});
	}

	// Building, running and ending applications

	private static Long getKey(int oid, int aid)
	{
		return new Long(BDJAppUtil.convertKey(oid, aid));
	}

	private static Long getKey(MainXletContext context)
	{
		return getKey(context.getXletOrgID(), context.getAID());
	}

	private AppEntry getApp(int oid, int aid)
	{
		synchronized (m_lock)
		{
			return (AppEntry) m_apps.get(getKey(oid, aid));
		}
	}

	/**
	 * @return The application of an Xlet's context, or null once another context took its place.
	 */
	private AppEntry getApp(MainXletContext context)
	{
		AppEntry entry = getApp(context.getXletOrgID(), context.getAID());
		return ((null != entry) && (entry.getXletContext() == context)) ? entry : null;
	}

	private AppEntry[] getApps()
	{
		synchronized (m_lock)
		{
			return (AppEntry[]) m_apps.values().toArray(new AppEntry[m_apps.size()]);
		}
	}

	private int getXletState(int oid, int aid)
	{
		AppEntry entry = getApp(oid, aid);
		if (null != entry)
		{
			return entry.m_runnerContext.getState();
		}
		synchronized (m_lock)
		{
			if (m_destroyed.contains(getKey(oid, aid)))
			{
				return XletRunnerContext.DESTROYED;
			}
		}
		return XletRunnerContext.NOT_LOADED;
	}

	private static int toAppProxyState(int xletState)
	{
		switch (xletState)
		{
		case XletRunnerContext.LOADED:
			return DVBJProxy.LOADED;
		case XletRunnerContext.INITIALIZED:
		case XletRunnerContext.PAUSED:
			return AppProxy.PAUSED;
		case XletRunnerContext.STARTED:
			return AppProxy.STARTED;
		case XletRunnerContext.DESTROYED:
			return AppProxy.DESTROYED;
		default:
			return AppProxy.NOT_LOADED;
		}
	}

	/**
	 * Builds an application asked for by an AppProxy: it must be in the apps database with
	 * control code AUTOSTART or PRESENT. Otherwise the failed move to toState is told.
	 */
	private AppEntry createStartableApp(int oid, int aid, int toState)
	{
		if (AppsDatabaseHelper.hasApp(oid, aid))
		{
			int controlCode = AppsDatabaseHelper.getAppControlCode(oid, aid);
			if ((CONTROL_CODE_AUTOSTART == controlCode) || (CONTROL_CODE_PRESENT == controlCode))
			{
				AppEntry entry = createApp(oid, aid);
				if (null != entry)
				{
					return entry;
				}
			}
			else
			{
				BDJTrace.error("application " + new AppID(oid, aid) + " has control code " + controlCode);
			}
		}
		else
		{
			BDJTrace.error("application " + new AppID(oid, aid) + " is not in the apps database");
		}
		notifyAppStateChange(oid, aid, getXletState(oid, aid), toState, true);
		return null;
	}

	/**
	 * Builds a not yet loaded application from the apps database: its context, class path, class
	 * loader, runner context and runner. The application is then held by the manager.
	 * 
	 * @return The application, or null if it can't be built.
	 */
	private AppEntry createApp(int oid, int aid)
	{
		MainXletContext context = null;
		String[] extractPaths = null;
		try
		{
			String className = AppsDatabaseHelper.getAppClassname(oid, aid);
			String baseDirectory = AppsDatabaseHelper.getAppBaseDirectory(oid, aid);
			String classpathExtension = AppsDatabaseHelper.getAppClasspathExt(oid, aid);
			boolean signed = BDJSecurityUtil.isAppIDSignedRange(aid);

			JarPath[] classpath = BDJAppUtil.getAppClasspath(AppsDatabaseHelper.getAppCacheBase(), baseDirectory, classpathExtension);
			if (null == classpath)
			{
				throw new IllegalStateException("no class path");
			}

			// A signed application runs only from JARs verified against the root certificate; the
			// files of them that the root certificate did not sign are hidden from it.
			extractPaths = new String[signed ? classpath.length : 0];
			HashSet unsignedFiles = new HashSet();
			for (int i = 0; i < extractPaths.length; i++)
			{
				String extractPath = System.getProperty("java.io.tmpdir") + AppsDatabaseHelper.getAppJarCacheBase(oid, aid)
						+ classpath[i].getJarID();
				HashSet files = JarAuthenication.extractJar(classpath[i], extractPath, true, oid);
				if (null == files)
				{
					throw new SecurityException(classpath[i].getJarID() + ".jar does not verify against the root certificate");
				}
				extractPaths[i] = extractPath;
				unsignedFiles.addAll(files);
			}

			context = new MainXletContext(oid, aid, AppsDatabaseHelper.getAppParameters(oid, aid),
					AppsDatabaseHelper.getAppBinding(oid, aid), AppsDatabaseHelper.getIsTitleBound(oid, aid),
					AppsDatabaseHelper.getIsDiscBound(oid, aid), signed);
			context.setUnsignedFiles(unsignedFiles);
			ClassLoader classLoader = BDJAppUtil.createClassLoader(classpath, context);
			final XletRunnerContext runnerContext = new XletRunnerContext(context, className, classLoader);

			// The runner's thread joins the thread group of the thread that builds the runner, so
			// it is built on the Xlet's event queue: the lifecycle calls then run in the Xlet's
			// thread group.
			final BDJAppRunner[] runner = new BDJAppRunner[1];
			context.runAndWait(context.getEventQueue(), new Runnable()
			{
				public void run()
				{
					runner[0] = new BDJAppRunner(runnerContext);
				}
			});
			if (null == runner[0])
			{
				throw new IllegalStateException("no runner");
			}

			AppEntry entry = new AppEntry(runnerContext, runner[0], new BDJAppNotifyInfo(oid, aid), extractPaths);
			synchronized (m_lock)
			{
				Long key = getKey(oid, aid);
				m_apps.put(key, entry);
				m_destroyed.remove(key);
			}
			return entry;
		}
		catch (Throwable e)
		{
			BDJTrace.error("can't create application " + new AppID(oid, aid) + ": " + e);
			BDJTrace.printStack(e.getStackTrace());
			if (null != context)
			{
				context.dispose();
			}
			deleteExtracted(extractPaths);
			return null;
		}
	}

	/**
	 * Takes an application through load, init and start as far as toState. On a failure the
	 * application is destroyed.
	 */
	private void launchApp(AppEntry entry, int toState)
	{
		BDJAppRunner runner = entry.m_runner;
		XletRunnerContext runnerContext = entry.m_runnerContext;
		boolean ok = true;
		if (XletRunnerContext.NOT_LOADED == runnerContext.getState())
		{
			ok = runner.loadXlet(XletRunnerContext.NOT_LOADED, entry.m_notifyInfo);
		}
		if (ok && (XletRunnerContext.LOADED < toState) && (XletRunnerContext.LOADED == runnerContext.getState()))
		{
			ok = runner.initXlet(XletRunnerContext.LOADED, entry.m_notifyInfo);
		}
		if (ok && (XletRunnerContext.INITIALIZED < toState) && (XletRunnerContext.INITIALIZED == runnerContext.getState()))
		{
			ok = runner.startXlet(XletRunnerContext.INITIALIZED, entry.m_notifyInfo);
		}
		if (!ok)
		{
			BDJTrace.error(runnerContext + " failed to start, destroying it");
			destroyApp(entry, true);
		}
	}

	/**
	 * Destroys the applications of one kind, unconditionally.
	 * 
	 * @param which ALL, TITLE_BOUND or DISC_BOUND.
	 */
	private void destroyApps(int which)
	{
		AppEntry[] entries = getApps();
		for (int i = entries.length - 1; i >= 0; i--)
		{
			MainXletContext context = entries[i].getXletContext();
			if ((ALL == which) || ((TITLE_BOUND == which) && context.isTitleBound())
					|| ((DISC_BOUND == which) && context.isDiscBound()))
			{
				destroyApp(entries[i], true);
			}
		}
	}

	/**
	 * Sends destroyXlet, then disposes the application if it is destroyed. An unconditional
	 * destroy always disposes it, also when the Xlet did not return in time.
	 */
	private void destroyApp(AppEntry entry, boolean unconditional)
	{
		XletRunnerContext runnerContext = entry.m_runnerContext;
		int state = runnerContext.getState();
		if (XletRunnerContext.DESTROYED != state)
		{
			entry.m_runner.destroyXlet(unconditional, state, entry.m_notifyInfo);
		}
		if (unconditional || (XletRunnerContext.DESTROYED == runnerContext.getState()))
		{
			runnerContext.changeState(XletRunnerContext.DESTROYED, entry.m_notifyInfo);
			disposeApp(entry);
		}
	}

	/**
	 * Releases what a destroyed application holds: its scenes leave the root, its scene factory
	 * is disposed, the screen devices it reserved and its players are released, its queues and
	 * runner end and its class loader is closed.
	 */
	private void disposeApp(AppEntry entry)
	{
		MainXletContext context = entry.getXletContext();
		Long key = getKey(context);
		synchronized (m_lock)
		{
			if (m_apps.get(key) != entry)
			{
				return;
			}
			m_apps.remove(key);
			m_destroyed.add(key);
			m_suspended.remove(key);
			// listeners of the disposed Xlet go with it
			for (Iterator iter = m_listeners.values().iterator(); iter.hasNext();)
			{
				ArrayList list = (ArrayList) iter.next();
				for (int i = list.size() - 1; i >= 0; i--)
				{
					if (((ListenerEntry) list.get(i)).m_context == context)
					{
						list.remove(i);
					}
				}
			}
		}

		context.setDisposed();
		try
		{
			HPrivateInterface.disposeHSceneFactory(context);
		}
		catch (Throwable e)
		{
			BDJTrace.error("disposeHSceneFactory failed: " + e);
			BDJTrace.printStack(e.getStackTrace());
		}
		try
		{
			HPrivateInterface.releaseDevicesForcely(context);
		}
		catch (Throwable e)
		{
			BDJTrace.error("releaseDevicesForcely failed: " + e);
			BDJTrace.printStack(e.getStackTrace());
		}
		try
		{
			// closes the players whose owner context is disposed
			PlayerManager.getInstance().releaseAllPlayers(false);
		}
		catch (Throwable e)
		{
			BDJTrace.error("releaseAllPlayers failed: " + e);
			BDJTrace.printStack(e.getStackTrace());
		}
		context.dispose();

		entry.m_runner.terminate();
		// BDJAppUtil.createClassLoader made it
		BDJClassLoader classLoader = (BDJClassLoader) entry.m_runner.getClassLoader();
		entry.m_runner.release();
		classLoader.release();
		try
		{
			classLoader.close();
		}
		catch (Exception e)
		{
			BDJTrace.error("can't close the class loader: " + e);
		}
		deleteExtracted(entry.m_extractPaths);
		BDJTrace.info(entry.m_runnerContext + " disposed");
	}

	/**
	 * Releases the JAR extractions of a signed application; a null path was not extracted.
	 */
	private static void deleteExtracted(String[] extractPaths)
	{
		for (int i = 0; (null != extractPaths) && (i < extractPaths.length); i++)
		{
			if (null != extractPaths[i])
			{
				JarAuthenication.deleteExtracted(extractPaths[i]);
			}
		}
	}
}
