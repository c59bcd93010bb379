/*
 * Receives BD+ status values; Status keeps each registered listener once, per calling xlet.
 */
package org.bluray.bdplus;

import java.util.EventListener;

public interface StatusListener extends EventListener
{
	public void receive(int status);
}
