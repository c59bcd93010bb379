package com.cl.bdj.security;

/**
 * Static helpers for the signing rules of BD-J applications.
 */
public final class BDJSecurityUtil
{
	/**
	 * First application id of the range reserved for signed applications.
	 */
	private static final int SIGNED_AID_FIRST = 0x4000;

	/**
	 * Last application id of the range reserved for signed applications.
	 */
	private static final int SIGNED_AID_LAST = 0x7FFF;

	private BDJSecurityUtil()
	{
	}

	/**
	 * Returns whether an application id lies in the range of signed applications.
	 * 
	 * @param aid The application id.
	 * @return true for 0x4000 to 0x7FFF, both included.
	 */
	public static boolean isAppIDSignedRange(int aid)
	{
		return SIGNED_AID_FIRST <= aid && aid <= SIGNED_AID_LAST;
	}
}
