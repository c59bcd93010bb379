package org.dvb.user;

import java.util.Vector;

/**
 * A user preference: a name and its values, the most favoured first.
 */
public abstract class Preference
{
	private String m_name;
	private Vector m_values;

	Preference(final String name)
	{
		m_name = name;
		m_values = new Vector();
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Adds a value as the least favoured one; a value already held is moved there.
	 */
	public void add(final String value)
	{
		m_values.remove(value);
		m_values.add(value);
	}

	/**
	 * @return The most favoured value, or null when the preference has no value.
	 */
	public String getMostFavourite()
	{
		if (m_values.isEmpty())
		{
			return null;
		}
		return (String)m_values.firstElement();
	}

	public void removeAll()
	{
		m_values.clear();
	}
}
