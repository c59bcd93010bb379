/*
 * EventManager calls it on the adding xlet's event queue for each key in its repository.
 */
package org.dvb.event;

import java.util.EventListener;

public interface UserEventListener extends EventListener
{
	public void userEventReceived(UserEvent e);
}
