package org.dvb.user;

import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.util.BDJTrace;

/**
 * Reads the user's preferences from the settings of the player.
 */
public class UserPreferenceManager
{
	private static final String USER_LANGUAGE = "User Language";

	/**
	 * Player status register of the menu description language: an ISO 639-2 code, one character
	 * a byte, 0xFFFFFF when not set.
	 */
	private static final int PSR_MENU_LANGUAGE = 18;

	private static final Object InstanceLock = new Object();
	private static UserPreferenceManager s_instance;

	private UserPreferenceManager()
	{
	}

	public static UserPreferenceManager getInstance()
	{
		synchronized (InstanceLock)
		{
			if (s_instance == null)
			{
				s_instance = new UserPreferenceManager();
			}
		}
		return s_instance;
	}

	/**
	 * Fills the preference with the player's value. "User Language" is the menu language of the
	 * player; a preference the player does not hold is left with no value.
	 */
	public void read(final Preference p)
	{
		p.removeAll();
		if (USER_LANGUAGE.equals(p.getName()))
		{
			String language = toLanguageCode(RegisterAccessHelper.getPSR(PSR_MENU_LANGUAGE));
			if (language != null)
			{
				p.add(language);
			}
		}
		else
		{
			BDJTrace.info("user preference not held by the player: " + p.getName());
		}
	}

	/**
	 * Returns the three letters of an ISO 639-2 code packed in a register, or null.
	 */
	private static String toLanguageCode(final int psr)
	{
		char code[] = new char[3];
		for (int i = 0; i < 3; i++)
		{
			code[i] = Character.toLowerCase((char)((psr >> (16 - 8 * i)) & 0xFF));
			if (code[i] < 'a' || code[i] > 'z')
			{
				return null;
			}
		}
		return new String(code);
	}
}
