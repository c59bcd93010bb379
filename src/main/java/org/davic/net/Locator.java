package org.davic.net;

/**
 * Locator given by its URL string. Subclasses of a scheme parse the string and may rebuild it.
 */
public class Locator implements javax.tv.locator.Locator {

	/**
	 * String form of the locator.
	 */
	protected String m_url;

	/**
	 * @param url the string form of the locator
	 */
	public Locator(String url) {
		m_url = url;
	}

	public String toExternalForm() {
		return m_url;
	}

	public String toString() {
		return toExternalForm();
	}
}
