package com.cl.bdj.event;

/**
 * An event that runs on the worker thread of a BDJEventQueue. callEvent runs the event, and
 * release is called once it has run, so the event can drop what it holds.
 */
public interface BDJEventObject {

	public void callEvent();

	public void release();
}
