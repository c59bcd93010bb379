package org.dvb.application;

/**
 * Identifies an application by its organisation id and its application id.
 */
public class AppID {

	private int m_oid;
	private int m_aid;

	/**
	 * @param oid organisation id
	 * @param aid application id
	 */
	public AppID(int oid, int aid) {
		m_oid = oid;
		m_aid = aid;
	}

	public int getOID() {
		return m_oid;
	}

	public int getAID() {
		return m_aid;
	}

	/**
	 * Returns both ids in hexadecimal, organisation id first, e.g. "56789abc.4001".
	 */
	public String toString() {
		return Integer.toHexString(m_oid) + "." + Integer.toHexString(m_aid);
	}
}
