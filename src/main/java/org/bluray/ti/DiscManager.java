package org.bluray.ti;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

/**
 * Tells applications of disc changes. There is one instance; the native player's reports reach it
 * through notifyDiscChange.
 */
public class DiscManager {
	private static DiscManager s_instance = null;

	private DiscStatusListeners m_listeners = new DiscStatusListeners();

	private DiscManager() {
	}

	public static synchronized DiscManager getDiscManager() {
		if (s_instance == null) {
			s_instance = new DiscManager();
		}
		return s_instance;
	}

	public void addDiscStatusEventListener(DiscStatusListener listener) {
		m_listeners.put(listener);
	}

	public void removeDiscStatusEventListener(DiscStatusListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Not part of the BD-J API: the runtime calls it, on its system event queue, when the native
	 * player reports a disc change. Every listener gets one DiscStatusEvent with the status.
	 * 
	 * @param status the disc status that the native player reported
	 */
	public static void notifyDiscChange(int status) {
		DiscManager manager = getDiscManager();
		manager.m_listeners.process(new DiscStatusEvent(manager, status));
	}

	private static class DiscStatusListeners extends BDJListenerContainer {
		public void iterate(EventListener listener, Object event) {
			((DiscStatusListener) listener).receiveDiscStatusEvent((DiscStatusEvent) event);
		}
	}
}
