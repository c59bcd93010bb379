package org.dvb.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;

/**
 * Hands the keys of the remote control to the applications: to each UserEventListener whose
 * repository holds the key, on the event queue of the xlet that added it, and to the focused
 * component of an application's scene, on the AWT event queue of that xlet.
 */
public class EventManager
{
	private static final String RC_KEYCHAR = "KEYCHAR";
	private static final String RC_KEYDOWN = "KEYDOWN";
	private static final String RC_KEYUP = "KEYUP";

	/**
	 * A listener, a copy of its repository and the context of the xlet that added it.
	 */
	private static class ListenerEntry
	{
		UserEventListener m_listener;
		UserEventRepository m_repository;
		MainXletContext m_context;

		ListenerEntry(final UserEventListener listener, final UserEventRepository repository, final MainXletContext context)
		{
			m_listener = listener;
			m_repository = repository;
			m_context = context;
		}
	}

	/**
	 * Runs a listener on the queue of its xlet, or on the system queue for a listener added off
	 * an xlet thread.
	 */
	private static class UserEventObject implements BDJUserEventObject, BDJSystemEventObject
	{
		private UserEventListener m_listener;
		private UserEvent m_event;

		UserEventObject(final UserEventListener listener, final UserEvent event)
		{
			m_listener = listener;
			m_event = event;
		}

		public void callEvent()
		{
			m_listener.userEventReceived(m_event);
		}

		public void release()
		{
			m_listener = null;
			m_event = null;
		}
	}

	/**
	 * Gives a key to a focused component, on the AWT queue of the xlet owning its scene.
	 */
	private static class FocusedKeyEventObject implements BDJUserEventObject
	{
		private Component m_component;
		private UserEvent m_event;

		FocusedKeyEventObject(final Component component, final UserEvent event)
		{
			m_component = component;
			m_event = event;
		}

		public void callEvent()
		{
			com.cl.bdj.event.EventManager.getInstance().processKeyEvent(m_component, m_event);
		}

		public void release()
		{
			m_component = null;
			m_event = null;
		}
	}

	private static final Object InstanceLock = new Object();
	private static EventManager s_instance;
	private LinkedList m_listeners = new LinkedList();

	private EventManager()
	{
	}

	public static EventManager getInstance()
	{
		synchronized (InstanceLock)
		{
			if (s_instance == null)
			{
				s_instance = new EventManager();
			}
		}
		return s_instance;
	}

	/**
	 * Adds a listener for the events of a repository. The repository is copied, so later changes
	 * to it have no effect; a listener added again gets the new repository.
	 */
	public void addUserEventListener(final UserEventListener listener, final UserEventRepository userEvents)
	{
		if (listener == null || userEvents == null)
		{
			throw new NullPointerException();
		}
		ListenerEntry entry = new ListenerEntry(listener, (UserEventRepository)userEvents.clone(), MainXletContext.getCurrentContext());
		synchronized (m_listeners)
		{
			removeEntries(listener);
			m_listeners.add(entry);
		}
	}

	public void removeUserEventListener(final UserEventListener listener)
	{
		synchronized (m_listeners)
		{
			removeEntries(listener);
		}
	}

	/**
	 * Delivers a key of the remote control. KEYDOWN and KEYUP carry the key code, KEYCHAR the
	 * key character.
	 * 
	 * @return true when a listener or a focused component of an application took the key.
	 */
	public boolean processKeyEvent(final String message, final char keyChar, final int keyCode)
	{
		UserEvent event;
		long when = System.currentTimeMillis();
		if (RC_KEYDOWN.equals(message))
		{
			event = new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_PRESSED, keyCode, 0, when);
		}
		else if (RC_KEYUP.equals(message))
		{
			event = new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_RELEASED, keyCode, 0, when);
		}
		else if (RC_KEYCHAR.equals(message))
		{
			event = new UserEvent(this, UserEvent.UEF_KEY_EVENT, keyChar, when);
		}
		else
		{
			return false;
		}

		boolean taken = false;
		synchronized (m_listeners)
		{
			Iterator it = m_listeners.iterator();
			while (it.hasNext())
			{
				ListenerEntry entry = (ListenerEntry)it.next();
				if (entry.m_context != null && entry.m_context.isDisposed())
				{
					it.remove();
					continue;
				}
				if (entry.m_repository.contains(event))
				{
					UserEventObject eventObj = new UserEventObject(entry.m_listener, event);
					if (entry.m_context != null)
					{
						entry.m_context.getEventQueue().postEvent(eventObj);
					}
					else
					{
						BDJEventQueue.postSystemEvent(eventObj);
					}
					taken = true;
				}
			}
		}

		if (postToFocusedComponent(event))
		{
			taken = true;
		}
		if (RegistryHelper.isTraceKeyEvent())
		{
			BDJTrace.info("processKeyEvent " + message + ", " + keyCode + ", taken: " + taken);
		}
		return taken;
	}

	/**
	 * Posts the key to the focused component when it lies in the scene of an application.
	 */
	private boolean postToFocusedComponent(final UserEvent event)
	{
		Component focused = com.cl.bdj.event.EventManager.getInstance().getFocusedComponent();
		Component scene = focused;
		while (scene != null && !(scene instanceof HScene))
		{
			scene = scene.getParent();
		}
		if (scene == null)
		{
			return false;
		}
		MainXletContext context = HPrivateInterface.getHSceneXletContext((HScene)scene);
		if (context == null || context.isDisposed())
		{
			return false;
		}
		context.getAWTEventQueue().postEvent(new FocusedKeyEventObject(focused, event));
		return true;
	}

	private void removeEntries(final UserEventListener listener)
	{
		Iterator it = m_listeners.iterator();
		while (it.hasNext())
		{
			if (((ListenerEntry)it.next()).m_listener == listener)
			{
				it.remove();
			}
		}
	}
}
