package org.dvb.application;

/**
 * A proxy to an application. The control calls are asynchronous: each gives one
 * AppStateChangeEvent, failed or not.
 */
public interface AppProxy
{
	public static final int STARTED = 0;
	public static final int DESTROYED = 1;
	public static final int NOT_LOADED = 2;
	public static final int PAUSED = 3;
	public static final int INVALIDATED = 4;

	public void addAppStateChangeEventListener(AppStateChangeEventListener listener);

	public int getState();

	public void pause();

	public void removeAppStateChangeEventListener(AppStateChangeEventListener listener);

	public void resume();

	public void start();

	public void start(String[] args);

	public void stop(boolean forced);
}
