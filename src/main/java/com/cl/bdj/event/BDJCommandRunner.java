package com.cl.bdj.event;

import com.cl.bdj.util.BDJTrace;

import java.util.LinkedList;

/**
 * Runs commands one at a time, in the order they were sent, on its own thread. The thread is
 * started in the constructor and joins the thread group of the thread that builds the runner.
 */
public class BDJCommandRunner implements Runnable {

	/**
	 * One sent command and its outcome.
	 */
	private static final class CommandEntry {
		private BDJCommand m_command;
		private boolean m_done = false;
		private boolean m_succeeded = false;

		CommandEntry(BDJCommand command) {
			m_command = command;
		}

		synchronized void setDone(boolean succeeded) {
			m_succeeded = succeeded;
			m_done = true;
			m_command = null;
			notifyAll();
		}

		/**
		 * @param timeout Milliseconds to wait; 0 waits until the command is done.
		 * @return true if the command ran and succeeded in time.
		 */
		synchronized boolean waitForDone(int timeout) {
			long deadline = System.currentTimeMillis() + timeout;
			while (!m_done) {
				long remaining = 0;
				if (timeout > 0) {
					remaining = deadline - System.currentTimeMillis();
					if (remaining <= 0) {
						return false;
					}
				}
				try {
					wait(remaining);
				} catch (InterruptedException e) {
					return false;
				}
			}
			return m_succeeded;
		}
	}

	private final String m_name;

	private final LinkedList m_commands = new LinkedList();

	private boolean m_terminated = false;

	private final Thread m_thread;

	/**
	 * @param name The name of what the commands act on.
	 * @param kind The kind of runner, used in the thread name.
	 */
	public BDJCommandRunner(String name, String kind) {
		m_name = kind + "( " + name + " )";
		m_thread = new Thread(this, m_name);
		m_thread.start();
	}

	/**
	 * Queues a command and waits for it. A command sent from the runner's own thread runs at once,
	 * since waiting there would never end.
	 * 
	 * @param command The command to run.
	 * @param timeout Milliseconds to wait for the command; 0 waits until it has run.
	 * @return true if the command ran without throwing; false if it threw, did not finish in time,
	 *         or the runner was terminated.
	 */
	public boolean sendCommand(BDJCommand command, int timeout) {
		CommandEntry entry = new CommandEntry(command);
		if (Thread.currentThread() == m_thread) {
			runCommand(entry);
			return entry.waitForDone(0);
		}
		synchronized (m_commands) {
			if (m_terminated) {
				BDJTrace.error(this + " is terminated, command not run: " + command);
				command.release();
				return false;
			}
			m_commands.addLast(entry);
			m_commands.notifyAll();
		}
		return entry.waitForDone(timeout);
	}

	/**
	 * Ends the runner thread. Commands still queued fail. A thread busy in a command is
	 * interrupted, and ends when the command returns.
	 */
	public void terminate() {
		synchronized (m_commands) {
			if (m_terminated) {
				return;
			}
			m_terminated = true;
			while (!m_commands.isEmpty()) {
				CommandEntry entry = (CommandEntry) m_commands.removeFirst();
				BDJCommand command = entry.m_command;
				entry.setDone(false);
				command.release();
			}
			m_commands.notifyAll();
		}
		if (Thread.currentThread() != m_thread) {
			m_thread.interrupt();
		}
	}

	public void run() {
		while (true) {
			CommandEntry entry;
			synchronized (m_commands) {
				while (m_commands.isEmpty() && !m_terminated) {
					try {
						m_commands.wait();
					} catch (InterruptedException e) {
						// terminate interrupts; the flag decides
					}
				}
				if (m_terminated) {
					return;
				}
				entry = (CommandEntry) m_commands.removeFirst();
			}
			runCommand(entry);
		}
	}

	public String toString() {
		return m_name;
	}

	private void runCommand(CommandEntry entry) {
		BDJCommand command = entry.m_command;
		boolean succeeded = false;
		try {
			command.execute();
			succeeded = true;
		} catch (IllegalStateException e) {
			// a command that could not make its change; no stack needed
			BDJTrace.error(this + ": " + command + " failed: " + e.getMessage());
		} catch (Throwable e) {
			BDJTrace.error(this + ": " + command + " failed: " + e);
			BDJTrace.printStack(e.getStackTrace());
		} finally {
			command.release();
			entry.setDone(succeeded);
		}
	}
}
