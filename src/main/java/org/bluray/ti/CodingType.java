package org.bluray.ti;

/**
 * The coding type of a stream. Each type is one instance, so types compare by identity.
 */
public final class CodingType {
	public static final CodingType PRESENTATION_GRAPHICS = new CodingType("PRESENTATION_GRAPHICS");
	public static final CodingType TEXT_SUBTITLE = new CodingType("TEXT_SUBTITLE");

	private String m_name;

	private CodingType(String name) {
		m_name = name;
	}

	public String toString() {
		return m_name;
	}
}
