package com.cl.bdj.application;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppID;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsControlPermission;
import org.dvb.application.DVBJProxy;

/**
 * Proxy for one application, keyed by oid and aid. Control calls do not change state directly.
 * They post an event to the system event queue, so the change is asynchronous and getState may
 * still report the old state right after a call. Event codes are start 0, start with args 1, stop
 * 2, pause 3, resume 4, load 5, init 6.
 */
public class AppProxyImp implements DVBJProxy
{
	
	private int m_oid = 0;
	
	private int m_aid = 0;


	public AppProxyImp(int oid, int aid) 
	{
		m_oid = oid;
		m_aid = aid;
	}
	

	/**
	 *	Listener should be installed in this method.
	 *	
	 *  @param listener The listener should be installed. (AppStateChangeEventListener)
	 */

	public void addAppStateChangeEventListener(AppStateChangeEventListener listener) 
	{
		if (RegistryHelper.isTraceListener()) 
		{
			BDJTrace.info("listener = " + listener);
		}
		BDJAppManager.getInstance().addAppStateChangeEventListener(m_oid, m_aid, listener);
	}

	
	/**
	 * Returns the state this application is currently in.
	 *  
	 * @return The state this application is currently in. The state value are following 4 states.
	 *  AppProxy.LOADED 
	 *  AppProxy.STARTED
	 *  AppProxy.DESTROYED
	 *  AppProxy.PAUSED 
	 */
	public int getState() 
	{
		return BDJAppManager.getInstance().getAppState( m_oid , m_aid ); 
	}
	
	/**
	 *	Posts a request to initialize the application.
	 *  
	 */
	public void init() 
	{ 
		// The permission is checked before posting. A caller without AppsControlPermission gets a
		// SecurityException and no event is queued.
		appProxySecurityCheck();
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 6, null, false));
	}

	/**
	 *	Application's state should be LOADED in this method.
	 *  
	 */
	public void load() 
	{
		appProxySecurityCheck();
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 5, null, false));
	}
	
	/**
	 *	Application's state should be PAUSED from STARTED.
	 *  
	 */
	public void pause() 
	{
		appProxySecurityCheck();
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 3, null, false));
	}

	/**
	 *	It remove the listener from the list of listeners.
	 *	
	 *  @param listener The listener should be removed. (AppStateChangeEventListener)
	 */
	public void removeAppStateChangeEventListener(AppStateChangeEventListener listener) 
	{
		if (RegistryHelper.isTraceListener()) 
		{
			BDJTrace.info("listener = " + listener);
		}
		BDJAppManager.getInstance().removeAppStateChangeEventListener(m_oid, m_aid, listener);
	}  

	/**
	 *	Application's state should be STARTED from PAUSED.
	 *  
	 */
	public void resume() 
	{
		appProxySecurityCheck();
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 4, null, false));
	}

	/**
	 *	Application's state should be STARTED in this method.
	 * 
	 */
	public void start() 
	{
		appProxySecurityCheck();
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 0, null, false));
	}
	
	/**
	 * 
	 *	Application's state should be STARTED with the arguments.
	 *  
	 *  @param args A String array specifying arguments to be passed to the application.
	 */
	public void start(String[] args)  
	{
		appProxySecurityCheck();
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 1, args, false));
	}	

	/**
	 *	Application's state should be DESTROYED in this method.
	 * 
	 *  @param force  If force is true then this method is forced.
	 */
	public void stop(boolean force) 
	{ 
		appProxySecurityCheck();
		// Only stop carries the caller's force flag. Every other event passes false.
		BDJEventQueue.postSystemEvent(new AppProxyEventObj(m_oid, m_aid, 2, null, force));
	}

	
	/**
	 *  Check the AppsControlPermission.
	 *
	 *	@see org.dvb.application.AppsControlPermission 
	 */
	
	private void appProxySecurityCheck() 
	{
		// Without an installed security manager no permission check is made.
		SecurityManager securityMgr = System.getSecurityManager();
		if (securityMgr != null) {
			securityMgr.checkPermission(new AppsControlPermission(
					new AppID(m_oid, m_aid).toString(), null));
		} 
	}
		
}
