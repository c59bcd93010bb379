package org.dvb.application;

import java.util.BitSet;

import org.davic.net.Locator;

/**
 * The icons of an application: the locator of the folder holding them and the flags that say
 * which icons are there.
 */
public class AppIcon
{
	private Locator m_locator;
	private BitSet m_iconFlags;

	protected AppIcon(final Locator locator, final BitSet iconFlags)
	{
		m_locator = locator;
		m_iconFlags = iconFlags;
	}

	public Locator getLocator()
	{
		return m_locator;
	}

	public BitSet getIconFlags()
	{
		return m_iconFlags;
	}
}
