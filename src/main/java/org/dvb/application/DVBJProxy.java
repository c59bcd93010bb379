package org.dvb.application;

/**
 * A proxy to a DVB-J application, which may also be loaded and initialised alone.
 */
public interface DVBJProxy extends AppProxy
{
	public static final int LOADED = 5;

	public void init();

	public void load();
}
