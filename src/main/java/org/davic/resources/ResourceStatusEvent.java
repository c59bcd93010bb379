package org.davic.resources;

import java.util.EventObject;

/**
 * A change of the status of a resource.
 */
public class ResourceStatusEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @param source the object whose status changed
	 */
	public ResourceStatusEvent(Object source) {
		super(source);
	}
}
