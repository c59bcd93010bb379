/*
 * Checks ordering and merging in the system event queue. A blocker event holds the dispatch thread
 * on a monitor, so the events posted after it are all still waiting when they are posted. m_ran
 * collects the names in the order that callEvent runs them.
 */
package com.cl.bdj.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.test.TestDisc;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The system queue runs its events one at a time in the order they were posted, and a mergeable
 * event folds into the last one still waiting.
 */
public class EventQueueTest {
	/**
	 * The dispatch thread writes it and the test thread reads it after the last event finishes,
	 * hence the lock in callEvent.
	 */
	private final ArrayList m_ran = new ArrayList();

	private class Recorded implements BDJSystemEventObject {
		final String m_name;

		Recorded(String name) {
			m_name = name;
		}

		public void callEvent() {
			synchronized (m_ran) {
				m_ran.add(m_name);
			}
		}

		public void release() {
		}
	}

	private class Mergeable extends Recorded implements BDJEventMergeable {
		Mergeable(String name) {
			super(name);
		}

		/**
		 * Any two Mergeable events merge, so the second one posted joins the first one, which is
		 * still waiting.
		 */
		public boolean merge(BDJEventMergeable other) {
			return other instanceof Mergeable;
		}
	}

	@Test
	public void eventsRunInOrderAndMergeIntoTheWaitingOne() throws Exception {
		new TestDisc("queue").set("titles", "1").start(1);
		final Object gate = new Object();
		// A one-element array lets the anonymous subclass see the flag change; it is read and
		// written only under gate.
		final boolean[] open = new boolean[1];
		BDJEventQueue.postSystemEvent(new Recorded("blocker") {
			public void callEvent() {
				synchronized (gate) {
					while (!open[0]) {
						try {
							gate.wait();
						} catch (InterruptedException e) {
							// An interrupt ends the blocker without recording its name.
							return;
						}
					}
				}
				super.callEvent();
			}
		});
		BDJEventTicket first = BDJEventQueue.postSystemEvent(new Mergeable("first"));
		// Posting the merged event returns the first event's ticket, and "merged" never runs.
		assertSame(first, BDJEventQueue.postSystemEvent(new Mergeable("merged")));
		BDJEventTicket last = BDJEventQueue.postSystemEvent(new Recorded("last"));
		synchronized (gate) {
			open[0] = true;
			gate.notifyAll();
		}
		// Waits up to 5 s. Events run in the order they were posted, so once the last one has
		// finished, the earlier ones have too.
		assertTrue(last.waitForEventFinished(5000));
		assertEquals(Arrays.asList(new String[] { "blocker", "first", "last" }), m_ran);
	}
}
