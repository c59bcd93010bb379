package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

/**
 * Posted when a player loses a resource it needs for presentation; the player stays in its state
 * but presents nothing until the resource returns.
 */
public class ResourceWithdrawnEvent extends ControllerEvent {

	public ResourceWithdrawnEvent(Controller source) {
		super(source);
	}
}
