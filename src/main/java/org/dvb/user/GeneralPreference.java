package org.dvb.user;

/**
 * A preference of the user that the receiver holds, such as "User Language".
 */
public final class GeneralPreference extends Preference
{
	public GeneralPreference(final String name)
	{
		super(name);
	}
}
