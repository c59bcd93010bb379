package org.havi.ui;

import java.util.EventListener;

import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;

/**
 * Chains listeners of one type into a tree of pairs. Each call is passed on to both members of
 * the pair, so every listener of the chain gets it, in the order they were added. The static add
 * and remove methods return null for an empty chain and the listener itself for a chain of one.
 */
public class HEventMulticaster implements ResourceStatusListener, HScreenConfigurationListener,
		HBackgroundImageListener {
	private final EventListener m_a;
	private final EventListener m_b;

	protected HEventMulticaster(EventListener a, EventListener b) {
		m_a = a;
		m_b = b;
	}

	public static ResourceStatusListener add(ResourceStatusListener a, ResourceStatusListener b) {
		return (ResourceStatusListener) addInternal(a, b);
	}

	public static ResourceStatusListener remove(ResourceStatusListener l, ResourceStatusListener oldl) {
		return (ResourceStatusListener) removeInternal(l, oldl);
	}

	public static HScreenConfigurationListener add(HScreenConfigurationListener a,
			HScreenConfigurationListener b) {
		return (HScreenConfigurationListener) addInternal(a, b);
	}

	public static HScreenConfigurationListener remove(HScreenConfigurationListener l,
			HScreenConfigurationListener oldl) {
		return (HScreenConfigurationListener) removeInternal(l, oldl);
	}

	public static HBackgroundImageListener add(HBackgroundImageListener a, HBackgroundImageListener b) {
		return (HBackgroundImageListener) addInternal(a, b);
	}

	private static EventListener addInternal(EventListener a, EventListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new HEventMulticaster(a, b);
	}

	/**
	 * Removes every occurrence of oldl from the chain l.
	 */
	private static EventListener removeInternal(EventListener l, EventListener oldl) {
		if (l == oldl || l == null) {
			return null;
		}
		if (l instanceof HEventMulticaster) {
			return ((HEventMulticaster) l).remove(oldl);
		}
		return l;
	}

	private EventListener remove(EventListener oldl) {
		EventListener a = removeInternal(m_a, oldl);
		EventListener b = removeInternal(m_b, oldl);
		if (a == m_a && b == m_b) {
			return this;
		}
		return addInternal(a, b);
	}

	public void statusChanged(ResourceStatusEvent event) {
		((ResourceStatusListener) m_a).statusChanged(event);
		((ResourceStatusListener) m_b).statusChanged(event);
	}

	public void report(HScreenConfigurationEvent event) {
		((HScreenConfigurationListener) m_a).report(event);
		((HScreenConfigurationListener) m_b).report(event);
	}

	public void imageLoaded(HBackgroundImageEvent event) {
		((HBackgroundImageListener) m_a).imageLoaded(event);
		((HBackgroundImageListener) m_b).imageLoaded(event);
	}

	public void imageLoadFailed(HBackgroundImageEvent event) {
		((HBackgroundImageListener) m_a).imageLoadFailed(event);
		((HBackgroundImageListener) m_b).imageLoadFailed(event);
	}
}
