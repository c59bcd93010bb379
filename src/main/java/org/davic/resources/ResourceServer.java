package org.davic.resources;

/**
 * Owner of resources, which reports changes of their status to listeners.
 */
public interface ResourceServer {

	public void addResourceStatusEventListener(ResourceStatusListener listener);

	public void removeResourceStatusEventListener(ResourceStatusListener listener);
}
