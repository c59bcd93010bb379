/*
 * Runs posted events one at a time, in posting order, on a worker thread that each queue starts in
 * its constructor. Posting wraps an event in a ticket with the next ID under m_queueLock, appends
 * it and releases the semaphore once. The worker acquires the semaphore, removes the first ticket,
 * calls the event, then records the finished ID and releases the event and the ticket. A mergeable
 * event may fold into the last queued ticket instead of adding one. stop() queues a terminate
 * marker that ends the loop once the events ahead of it have run.
 */
package com.cl.bdj.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.Semaphore;

import java.util.LinkedList;

public class BDJEventQueue implements Runnable {

	private static final boolean TRACE_EVENT = false;

	/**
	 * Marker that run() recognizes and breaks on before any of its methods are called.
	 */
	private static class BDJTerminateEvent implements BDJEventObject {

		public void callEvent() {
		}

		public void release() {
		}
	}

	public static BDJEventTicket postEventToCurrentContext(
			BDJUserEventObject event) {
		MainXletContext context = MainXletContext.getCurrentContext();
		if (null != context) {
			return context.getEventQueue().postEventImp(event);
		}
		// With no current context the event is not queued and callers get a null ticket.
		BDJAssert.doAssert(false, "can not get the context");
		return null;
	}

	public static BDJEventTicket postLogEvent(BDJSystemEventObject event) {
		BDJEventQueue queue = SystemContext.getLogEventQueue();
		// The log queue may be absent, in which case the event is dropped and null is returned.
		if (null == queue)
			return null;
		return queue.postEventImp(event);
	}

	public static BDJEventTicket postSystemEvent(BDJSystemEventObject event) {
		return SystemContext.getSystemEventQueue().postEventImp(event);
	}

	public static BDJEventTicket postGrfxCmdEvent(BDJGrfxCmdEventObject event) {
		return SystemContext.getGrfxCmdEventQueue().postEventImp(event);
	}

	private String m_context = null;
	private int m_debugAddCount = 0;

	private int m_debugExecuteCount = 0;

	private int m_eventID = 0;
	/**
	 * -1 means no event has finished yet; event IDs start at 0.
	 */
	private int m_finishedID = -1;
	private BDJEventObject m_handling;

	private LinkedList m_queue = new LinkedList();

	private Object m_queueLock = new Object();


	private Semaphore m_semaphore = new Semaphore();

	private int m_startedID = -1;

	private Thread m_thread;

	public BDJEventQueue(MainXletContext context, ThreadGroup parent, String name) {

		if (RegistryHelper.isDebugLogEnabled())
			m_context = context != null ? context.toString() : "null";

		m_thread = new Thread(parent, this, name);
		m_thread.start();

	}

	public BDJEventObject getHandlingEvent() {
		return m_handling;
	}

	public int getLastFinishedID() {
		return m_finishedID;
	}

	public int getLastStartedID() {
		return m_startedID;
	}

	public BDJEventTicket[] getQueueTickets() {
		synchronized (m_queueLock) {
			return (BDJEventTicket[]) m_queue
					.toArray(new BDJEventTicket[m_queue.size()]);
		}
	}

	public BDJEventTicket postEvent(BDJUserEventObject event) {
		return postEventImp(event);
	}

	public void run() {

		while (true) {
			try {
				// Each release follows exactly one addLast, so a permit taken here pairs with a
				// ticket still in the list.
				m_semaphore.acquire();
			} catch (InterruptedException e) {
				BDJAssert.doAssert(false);
				return;
			}

			Object obj = null;
			synchronized (m_queueLock) {
				obj = m_queue.removeFirst();
				m_debugExecuteCount++;
			}

			if (obj instanceof BDJEventTicket) {
				boolean doCatch = !TRACE_EVENT;
				BDJEventTicket ticket = (BDJEventTicket) obj;
				BDJEventObject event = ticket.getEventObject();

				// Ends the thread without touching the IDs; any tickets posted after the terminate
				// marker stay queued and never run.
				if (event instanceof BDJTerminateEvent)
					break;

				m_startedID = ticket.getEventID();
				m_handling = event;
				ticket.setEventStart();

				// TRACE_EVENT is false, so this branch is taken: a failing event is logged and the
				// next one still runs, while ThreadDeath stops the thread.
				if (doCatch) {
					try {
						event.callEvent();
					} catch (ThreadDeath e) {
						BDJTrace
								.trace("caught ThreadDeath on event queue: "
										+ this);
						break;
					} catch (Throwable e) {
						BDJTrace.printStack(e.getStackTrace());
					}
				} else {
					event.callEvent();
				}

				// Reached even when callEvent threw, so the finished ID still advances past a
				// failed event.
				m_finishedID = ticket.getEventID();
				ticket.setEventFinished();
				m_handling = null;

				event.release();
				event = null;

				ticket.release();
				ticket = null;

			} else {
				BDJAssert.doAssert(false, "obj is not a BDJEventObject");
			}
			obj = null;
		}

	}

	public void stop() {
		BDJEventObject event = new BDJTerminateEvent();
		postEventImp(event);
	}


	/**
	 * Returns an empty string unless debug logging is enabled.
	 */
	public String toString() {
		if (RegistryHelper.isDebugLogEnabled())
			return "com.cl.bdj.main.BDJEventQueue( " + m_thread.getName() + ", "
					+ m_context + " )";
		else
			return "";
	}

	/**
	 * Called only while m_queueLock is held, so IDs are unique and increasing, e.g. 0, 1, 2 for
	 * the first three tickets.
	 */
	private int getEventID() {
		int result = m_eventID;
		++m_eventID;
		return result;
	}

	private BDJEventTicket postEventImp(BDJEventObject event) {
		BDJEventTicket ticket;

		synchronized (m_queueLock) {

			// Merging is tried only against the last queued ticket. If merge returns true, the
			// caller gets that earlier ticket, the list size is unchanged and no permit is
			// released.
			if ((event instanceof BDJEventMergeable) && (m_queue.size() > 0)) {
				BDJEventTicket lastTicket = (BDJEventTicket) m_queue.getLast();
				BDJEventObject lastEvent = lastTicket
						.getEventObject();

				if ((lastEvent instanceof BDJEventMergeable)
						&& ((BDJEventMergeable) lastEvent)
								.merge((BDJEventMergeable) event)) {
					return lastTicket;
				}

			}

			ticket = new BDJEventTicket(event, getEventID());

			m_queue.addLast(ticket);
			m_debugAddCount++;
		}
		// Released outside the lock, after the ticket is already in the list.
		m_semaphore.release();
		return ticket;
	}
}
