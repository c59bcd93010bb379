package javax.tv.xlet;

/**
 * Thrown by an xlet that cannot, or will not, make the state change it was asked for.
 */
public class XletStateChangeException extends Exception {
	public XletStateChangeException() {
		super();
	}

	public XletStateChangeException(String s) {
		super(s);
	}
}
