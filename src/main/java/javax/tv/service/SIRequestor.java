package javax.tv.service;

/**
 * Receives the service information that an application asked for.
 */
public interface SIRequestor {
	/**
	 * Called with the retrieved service information.
	 * 
	 * @param result the objects retrieved
	 */
	public void notifySuccess(SIRetrievable[] result);
}
