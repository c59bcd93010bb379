package com.cl.bdj.event;

/**
 * An event for the queues of an xlet context. It runs on a thread of the xlet, so
 * MainXletContext.getCurrentContext() gives that xlet's context while it runs.
 */
public interface BDJUserEventObject extends BDJEventObject {
}
