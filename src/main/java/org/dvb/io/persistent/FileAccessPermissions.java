package org.dvb.io.persistent;

/**
 * Read and write rights of a file of the persistent storage, for the world, the owner's
 * organisation and the owner application. The string form holds six characters, a pair for
 * each in that order: 'r' or '-', then 'w' or '-'. For example "----rw" lets only the owner
 * application read and write.
 */
public class FileAccessPermissions
{
	private boolean m_readWorld;
	private boolean m_writeWorld;
	private boolean m_readOrganisation;
	private boolean m_writeOrganisation;
	private boolean m_readApplication;
	private boolean m_writeApplication;

	public FileAccessPermissions(final boolean readWorldAccessRight, final boolean writeWorldAccessRight, final boolean readOrganisationAccessRight, final boolean writeOrganisationAccessRight, final boolean readApplicationAccessRight, final boolean writeApplicationAccessRight)
	{
		setPermissions(readWorldAccessRight, writeWorldAccessRight, readOrganisationAccessRight, writeOrganisationAccessRight, readApplicationAccessRight, writeApplicationAccessRight);
	}

	public boolean hasReadWorldAccessRight()
	{
		return m_readWorld;
	}

	public boolean hasWriteWorldAccessRight()
	{
		return m_writeWorld;
	}

	public boolean hasReadOrganisationAccessRight()
	{
		return m_readOrganisation;
	}

	public boolean hasWriteOrganisationAccessRight()
	{
		return m_writeOrganisation;
	}

	public boolean hasReadApplicationAccessRight()
	{
		return m_readApplication;
	}

	public boolean hasWriteApplicationAccessRight()
	{
		return m_writeApplication;
	}

	public void setPermissions(final boolean readWorldAccessRight, final boolean writeWorldAccessRight, final boolean readOrganisationAccessRight, final boolean writeOrganisationAccessRight, final boolean readApplicationAccessRight, final boolean writeApplicationAccessRight)
	{
		m_readWorld = readWorldAccessRight;
		m_writeWorld = writeWorldAccessRight;
		m_readOrganisation = readOrganisationAccessRight;
		m_writeOrganisation = writeOrganisationAccessRight;
		m_readApplication = readApplicationAccessRight;
		m_writeApplication = writeApplicationAccessRight;
	}

	/**
	 * Sets the rights from their string form; a short string leaves the missing rights unset.
	 */
	public void setPermissionsString(final String permissions)
	{
		setPermissions(hasChar(permissions, 0, 'r'), hasChar(permissions, 1, 'w'), hasChar(permissions, 2, 'r'), hasChar(permissions, 3, 'w'), hasChar(permissions, 4, 'r'), hasChar(permissions, 5, 'w'));
	}

	public String getPermissionsString()
	{
		StringBuffer sb = new StringBuffer(6);
		sb.append(m_readWorld ? 'r' : '-');
		sb.append(m_writeWorld ? 'w' : '-');
		sb.append(m_readOrganisation ? 'r' : '-');
		sb.append(m_writeOrganisation ? 'w' : '-');
		sb.append(m_readApplication ? 'r' : '-');
		sb.append(m_writeApplication ? 'w' : '-');
		return sb.toString();
	}

	private static boolean hasChar(final String s, final int index, final char c)
	{
		return index < s.length() && s.charAt(index) == c;
	}
}
