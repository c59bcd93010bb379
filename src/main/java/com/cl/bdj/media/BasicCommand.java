package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

/**
 * A request that a player runs on its command thread (see BasicPlayer.sendCommand). The sender may
 * block in waitCommandFinished until it has run.
 */
public class BasicCommand {
	/**
	 * What the command does; the player that runs it gives the meaning.
	 */
	protected final int m_Type;

	private boolean m_Finished = false;

	/**
	 * @param param
	 *            not kept: a subclass holds the parameters of its commands itself
	 */
	public BasicCommand(int type, Object param) {
		m_Type = type;
	}

	/**
	 * Blocks until the command has run. An interrupt does not end the wait.
	 */
	public synchronized void waitCommandFinished() {
		while (!m_Finished) {
			try {
				wait();
			} catch (InterruptedException e) {
				BDJTrace.printStack(e.getStackTrace());
			}
		}
	}

	/**
	 * Called by the player once the command has run, or when the player closes before running it.
	 */
	synchronized void notifyCommandFinished() {
		m_Finished = true;
		notifyAll();
	}
}
