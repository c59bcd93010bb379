package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

/**
 * Reads the int results of the native media calls: a result of 0 or more is a success, a negative
 * one a failure.
 */
public final class MediaErrorHandler {

	public static boolean isSucceeded(int result) {
		return result >= 0;
	}

	/**
	 * Logs a failed result; a success is not logged.
	 */
	public static void errorTrace(int result) {
		if (!isSucceeded(result)) {
			BDJTrace.error("media operation failed, result = " + result);
		}
	}

	private MediaErrorHandler() {
	}
}
