package org.davic.resources;

/**
 * Implemented by a user of a scarce resource, so that the owner of the resource can ask it to
 * give the resource up.
 */
public interface ResourceClient {

	/**
	 * Asks the client to give the resource up; it answers whether it will.
	 * @param proxy the resource asked for
	 * @param requestData data about the request, may be null
	 * @return true if the client releases the resource
	 */
	public boolean requestRelease(ResourceProxy proxy, Object requestData);

	/**
	 * Tells the client that the resource is taken from it; it must stop using it.
	 * @param proxy the resource taken
	 */
	public void release(ResourceProxy proxy);

	/**
	 * Tells the client that the resource has been taken from it.
	 * @param proxy the resource taken
	 */
	public void notifyRelease(ResourceProxy proxy);
}
