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
	 * Constructor for AppIconImp.
	 * 
	 * @param oid The value of organization id.
	 * @param aid The value of application id.
	 */
	public AppIconImp(int oid, int aid)
	{
		// Bit i of the set is bit i of the 16 icon flags, so the flag 0x0001 is bit 0.
		super(new Locator(AppsDatabaseHelper.getAppIconLocator(oid, aid)),
				BitSet.valueOf(new long[] { AppsDatabaseHelper.getAppIconFlags(oid, aid) & 0xFFFF }));
	}
}
