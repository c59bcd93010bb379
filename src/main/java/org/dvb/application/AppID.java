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

	public boolean equals(Object obj) {
		if (!(obj instanceof AppID)) {
			return false;
		}
		AppID other = (AppID) obj;
		return m_oid == other.m_oid && m_aid == other.m_aid;
	}

	public int hashCode() {
		return m_oid * 31 + m_aid;
	}
}
