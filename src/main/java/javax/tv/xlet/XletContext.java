package javax.tv.xlet;

/**
 * What an xlet gets from its application manager: its properties, and the calls that report a
 * state change the xlet made by itself.
 */
public interface XletContext {
	/**
	 * The property key whose value is the String array of the xlet's arguments.
	 */
	public static final String ARGS = "javax.tv.xlet.args";

	/**
	 * The xlet has cleaned up and entered the destroyed state.
	 */
	public void notifyDestroyed();

	/**
	 * The xlet has entered the paused state by itself.
	 */
	public void notifyPaused();

	/**
	 * @return The value of the named property, or null when the xlet has no such property.
	 */
	public Object getXletProperty(String key);

	/**
	 * A paused xlet asks to be started again.
	 */
	public void resumeRequest();
}
