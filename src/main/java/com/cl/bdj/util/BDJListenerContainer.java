package com.cl.bdj.util;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Holds listeners and hands an event to each of them. A subclass says in iterate how one
 * listener receives one event.
 */
public abstract class BDJListenerContainer {

	private ArrayList m_listeners = new ArrayList();

	public BDJListenerContainer() {
		super();
	}

	/**
	 * Adds a listener. Null and a listener already held are ignored.
	 */
	public synchronized void put(EventListener listener) {
		if (listener != null && !m_listeners.contains(listener)) {
			m_listeners.add(listener);
		}
	}

	/**
	 * Removes a listener; nothing happens if it is not held.
	 */
	public synchronized void remove(EventListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Hands the event to every listener held when the call starts, in the order they were put.
	 * A listener may add or remove listeners meanwhile.
	 * @param event event to deliver
	 */
	public void process(Object event) {
		Object[] listeners;
		synchronized (this) {
			listeners = m_listeners.toArray();
		}
		for (int i = 0; i < listeners.length; i++) {
			iterate((EventListener) listeners[i], event);
		}
	}

	/**
	 * Delivers one event to one listener.
	 */
	protected abstract void iterate(EventListener listener, Object event);
}
