package org.bluray.system;

import com.cl.bdj.helper.RegisterAccessHelper;

/**
 * Reads the player status registers of the native player.
 */
public class RegisterAccess {
	private static final RegisterAccess s_instance = new RegisterAccess();

	private RegisterAccess() {
	}

	public static RegisterAccess getInstance() {
		return s_instance;
	}

	/**
	 * Returns the value of a player status register.
	 * 
	 * @param num the number of the register
	 * @return its value
	 */
	public int getPSR(int num) {
		return RegisterAccessHelper.getPSR(num);
	}
}
