package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

/**
 * Posted when a resource that was withdrawn from a player has been given back to it.
 */
public class ResourceReturnedEvent extends ControllerEvent {

	public ResourceReturnedEvent(Controller source) {
		super(source);
	}
}
