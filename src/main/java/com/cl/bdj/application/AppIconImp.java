package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;

import java.util.BitSet;

import org.davic.net.Locator;
import org.dvb.application.AppIcon;

/**
 * AppIcon Implementation class. The locator and the icon flags come from the application
 * database.
 */
public class AppIconImp extends AppIcon
{
	/**
	 * Number of icon flags, one bit each.
	 */
	private static final int ICON_FLAG_COUNT = 16;

	/**
	 * Constructor for AppIconImp.
	 * 
	 * @param oid The value of organization id.
	 * @param aid The value of application id.
	 */
	public AppIconImp(int oid, int aid)
	{
		super(new Locator(AppsDatabaseHelper.getAppIconLocator(oid, aid)),
				toBitSet(AppsDatabaseHelper.getAppIconFlags(oid, aid)));
	}

	/**
	 * Bit i of the set is bit i of the flags, so the flag 0x0001 is bit 0.
	 */
	private static BitSet toBitSet(int iconFlags)
	{
		BitSet result = new BitSet(ICON_FLAG_COUNT);
		for (int i = 0; i < ICON_FLAG_COUNT; i++)
		{
			if (0 != (iconFlags & (1 << i)))
			{
				result.set(i);
			}
		}
		return result;
	}
}
