package javax.tv.service;

/**
 * A request for service information, handed back by the call that asked for it.
 */
public interface SIRequest {
	/**
	 * Cancels the request if it is still pending.
	 * 
	 * @return true if the request was cancelled, false if it was already done
	 */
	public boolean cancel();
}
