package com.cl.bdj.event;

/**
 * An event for the runtime's own queues: the system queue and the log queue.
 */
public interface BDJSystemEventObject extends BDJEventObject {
}
