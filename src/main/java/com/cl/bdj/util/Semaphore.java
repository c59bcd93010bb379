package com.cl.bdj.util;

/**
 * Counting semaphore that starts with no permits. Each release adds one permit; acquire waits
 * until a permit is there and takes it.
 */
public class Semaphore {

	private int m_count = 0;

	public Semaphore() {
		super();
	}

	/**
	 * Waits for a permit and takes it.
	 * @throws InterruptedException if the waiting thread is interrupted
	 */
	public synchronized void acquire() throws InterruptedException {
		while (m_count == 0) {
			wait();
		}
		m_count--;
	}

	/**
	 * Adds a permit and wakes one waiting thread.
	 */
	public synchronized void release() {
		m_count++;
		notify();
	}
}
