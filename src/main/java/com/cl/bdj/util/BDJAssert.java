package com.cl.bdj.util;

/**
 * Runtime assertions. A failed assertion is traced with the stack of its caller and nothing is
 * thrown: the code after an assertion goes on and handles the case itself.
 */
public final class BDJAssert {

	/**
	 * Traces a failure when the condition is false.
	 * @param condition condition expected to hold
	 */
	public static void doAssert(boolean condition) {
		if (!condition) {
			traceFailure("");
		}
	}

	/**
	 * Traces a failure with a message when the condition is false.
	 * @param condition condition expected to hold
	 * @param message what went wrong
	 */
	public static void doAssert(boolean condition, String message) {
		if (!condition) {
			traceFailure(message);
		}
	}

	private static void traceFailure(String message) {
		BDJTrace.error("assertion failed: " + message);
		BDJTrace.printStack((new Throwable()).getStackTrace());
	}

	private BDJAssert() {
		super();
	}
}
