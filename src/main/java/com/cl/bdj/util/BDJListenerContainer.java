package com.cl.bdj.util;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;

/**
 * Holds listeners, each with the xlet that put it, and hands an event to each of them on the
 * event queue of its xlet. A subclass says in iterate how one listener receives one event.
 */
public abstract class BDJListenerContainer {

	/**
	 * ListenerEntry objects, in the order their listeners were put.
	 */
	private ArrayList m_listeners = new ArrayList();

	/**
	 * A listener and the context of the xlet that put it, null for the runtime.
	 */
	private static final class ListenerEntry {
		final EventListener m_listener;
		final MainXletContext m_context;

		ListenerEntry(EventListener listener, MainXletContext context) {
			m_listener = listener;
			m_context = context;
		}
	}

	/**
	 * Delivers one event to one listener on the queue of the listener's xlet.
	 */
	private final class ListenerEvent implements BDJUserEventObject {
		private EventListener m_listener;
		private Object m_event;

		ListenerEvent(EventListener listener, Object event) {
			m_listener = listener;
			m_event = event;
		}

		public void callEvent() {
			iterate(m_listener, m_event);
		}

		public void release() {
			m_listener = null;
			m_event = null;
		}
	}

	public BDJListenerContainer() {
		super();
	}

	/**
	 * Adds a listener of the calling xlet. Null and a listener already held are ignored.
	 */
	public synchronized void put(EventListener listener) {
		if (listener != null && -1 == indexOf(listener)) {
			m_listeners.add(new ListenerEntry(listener, MainXletContext.getCurrentContext()));
		}
	}

	/**
	 * Removes a listener; nothing happens if it is not held.
	 */
	public synchronized void remove(EventListener listener) {
		int i = indexOf(listener);
		if (-1 != i) {
			m_listeners.remove(i);
		}
	}

	private int indexOf(EventListener listener) {
		for (int i = 0; i < m_listeners.size(); i++) {
			if (((ListenerEntry) m_listeners.get(i)).m_listener.equals(listener)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Hands the event to every listener held when the call starts, in the order they were put:
	 * on the event queue of its xlet, or on the caller's thread for a listener of the runtime.
	 * The listeners of disposed xlets are dropped and told nothing. A listener may add or remove
	 * listeners meanwhile.
	 * @param event event to deliver
	 */
	public void process(Object event) {
		Object[] entries;
		synchronized (this) {
			for (Iterator it = m_listeners.iterator(); it.hasNext();) {
				MainXletContext context = ((ListenerEntry) it.next()).m_context;
				if (null != context && context.isDisposed()) {
					it.remove();
				}
			}
			entries = m_listeners.toArray();
		}
		for (int i = 0; i < entries.length; i++) {
			ListenerEntry entry = (ListenerEntry) entries[i];
			if (null == entry.m_context) {
				iterate(entry.m_listener, event);
			} else if (!entry.m_context.isDisposed()) {
				entry.m_context.getEventQueue().postEvent(new ListenerEvent(entry.m_listener, event));
			}
		}
	}

	/**
	 * Delivers one event to one listener.
	 */
	protected abstract void iterate(EventListener listener, Object event);
}
