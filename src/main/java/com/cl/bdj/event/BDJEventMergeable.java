package com.cl.bdj.event;

/**
 * An event that may fold a newer event of its kind into itself while it still waits in a queue.
 */
public interface BDJEventMergeable {

	/**
	 * Called on the last queued event with the event being posted.
	 * 
	 * @param event The event being posted.
	 * @return true if this event took over the posted one, which is then not queued; false to
	 *         queue the posted event as usual.
	 */
	public boolean merge(BDJEventMergeable event);
}
