package com.cl.bdj.event;

/**
 * A command run by a BDJCommandRunner or on an xlet's queue. execute runs it; an exception thrown
 * by execute marks the command as failed. release is called once it has run.
 */
public interface BDJCommand {

	public void execute();

	public void release();
}
