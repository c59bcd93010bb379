package com.cl.bdj.event;

/**
 * The receipt of one posted event. The queue marks it started and finished, and any thread may
 * wait for either mark. A mark set before the wait begins is seen, so a wait never misses it.
 */
public class BDJEventTicket {

	private BDJEventObject m_event;

	private final int m_eventID;

	private boolean m_started = false;

	private boolean m_finished = false;

	public BDJEventTicket(BDJEventObject event, int id) {
		m_event = event;
		m_eventID = id;
	}

	public synchronized BDJEventObject getEventObject() {
		return m_event;
	}

	public int getEventID() {
		return m_eventID;
	}

	public synchronized void setEventStart() {
		m_started = true;
		notifyAll();
	}

	public synchronized void setEventFinished() {
		m_finished = true;
		notifyAll();
	}

	/**
	 * Drops the event. The marks stay, so waiters are not affected.
	 */
	public synchronized void release() {
		m_event = null;
	}

	/**
	 * Blocks until the event has started. An interrupt ends the wait early.
	 */
	public synchronized void waitForEventStart() {
		while (!m_started) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Blocks until the event has finished or the time is up.
	 * 
	 * @param timeout Milliseconds to wait; 0 waits until the event has finished.
	 * @return true if the event has finished.
	 */
	public synchronized boolean waitForEventFinished(long timeout) {
		long deadline = System.currentTimeMillis() + timeout;
		while (!m_finished) {
			long remaining = 0;
			if (timeout > 0) {
				remaining = deadline - System.currentTimeMillis();
				if (remaining <= 0) {
					break;
				}
			}
			try {
				wait(remaining);
			} catch (InterruptedException e) {
				break;
			}
		}
		return m_finished;
	}
}
