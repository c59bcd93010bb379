package com.cl.bdj.util;

/**
 * Settings the native player hands to the runtime once, for the whole process.
 */
public final class GlobalSettingsImp {

	/**
	 * Root folder of the Java installation that the native player runs.
	 */
	private static String s_javaRootPath = null;

	/**
	 * Records the root folder of the Java installation.
	 * @param javaRootPath the folder given by the native player
	 */
	public static synchronized void setJavaRootPath(String javaRootPath) {
		s_javaRootPath = javaRootPath;
	}

	private GlobalSettingsImp() {
		super();
	}
}
