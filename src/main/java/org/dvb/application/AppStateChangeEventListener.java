/*
 * Receives one AppStateChangeEvent for each AppProxy control call, failed or not.
 */
package org.dvb.application;

import java.util.EventListener;

public interface AppStateChangeEventListener extends EventListener
{
	public void stateChange(AppStateChangeEvent evt);
}
