package javax.tv.xlet;

/**
 * The interface an application implements so that the application manager can move it through
 * its lifecycle: loaded, paused, started and destroyed.
 */
public interface Xlet {
	/**
	 * Called once, to move the xlet from loaded to paused. The context stays valid until the
	 * xlet is destroyed.
	 */
	public void initXlet(XletContext ctx) throws XletStateChangeException;

	/**
	 * Called to move the xlet from paused to started.
	 */
	public void startXlet() throws XletStateChangeException;

	/**
	 * Called to move the xlet from started to paused.
	 */
	public void pauseXlet();

	/**
	 * Called to end the xlet. When unconditional is false the xlet may refuse by throwing
	 * XletStateChangeException; when it is true the xlet is destroyed in any case.
	 */
	public void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
