package com.cl.bdj.test;

import java.util.ArrayList;

/**
 * What the test xlets did, in order. The test xlets are loaded from their JAR by the runtime's
 * class loader, whose parent finds this class on the test class path, so they and the tests share
 * it.
 */
public final class XletProbe {
	private static final ArrayList s_events = new ArrayList();
	private static Object s_shared = null;

	private XletProbe() {
	}

	public static void record(String event) {
		synchronized (s_events) {
			s_events.add(event);
			s_events.notifyAll();
		}
	}

	/**
	 * Forgets the events and the shared object.
	 */
	public static void clear() {
		synchronized (s_events) {
			s_events.clear();
		}
		share(null);
	}

	public static ArrayList events() {
		synchronized (s_events) {
			return new ArrayList(s_events);
		}
	}

	/**
	 * Waits up to 5 s for an event that starts with the prefix, as await(prefix, 5000).
	 */
	public static String await(String prefix) throws InterruptedException {
		return await(prefix, 5000);
	}

	/**
	 * Waits until an event that starts with the prefix is recorded; returns it, or null after the
	 * timeout.
	 */
	public static String await(String prefix, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (s_events) {
			for (;;) {
				for (int i = 0; i < s_events.size(); i++) {
					if (((String) s_events.get(i)).startsWith(prefix)) {
						return (String) s_events.get(i);
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				s_events.wait(left);
			}
		}
	}

	/**
	 * Hands an object of a test xlet, such as its player, to the test.
	 */
	public static synchronized void share(Object shared) {
		s_shared = shared;
	}

	public static synchronized Object shared() {
		return s_shared;
	}
}
