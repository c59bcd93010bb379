package javax.tv.service;

/**
 * The base of the exceptions about service information and the selection of service components.
 */
public class SIException extends Exception {
	public SIException() {
		super();
	}
}
