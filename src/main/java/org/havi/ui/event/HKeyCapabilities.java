package org.havi.ui.event;

import java.util.Arrays;

/** The <code>HKeyCapabilities</code> is a class giving the application
 * information about the capabilities available from the MHP terminal
 * for key input.
 *
 * Further note that an MHP terminal may not support the nominal
 * capability specified in this class.
 */
public class HKeyCapabilities {
	private static boolean m_sorted = false;

	/**
	 * Key codes are listed in no particular order; isSupported sorts this array in place.
	 */
	private static final int [] SUPPORTED_KEYS = new int[] { 48, 49, 50, 51, 52, 53, 54, 55, 56,
			57, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83,
			84, 85, 86, 87, 88, 89, 90, 38, 40, 37, 39, 10, 112, 113, 114, 115,
			116, 117, 118, 119, 120, 121, 122, 123, 8, 127, 32, 44,
			59, 513, 222, 152, 192, 47, 92, 519, 522, 61,
			517, 512, 520, 515, 514, 150, 151, 161, 162, 109, 46,
			153, 160, 523, 91, 93, 33, 34, 27, 9
	};

	public static boolean getInputDeviceSupported() {
		return true;
	}

	public static int [] getSupported() {
		// Returns the shared array rather than a copy, so its order changes once isSupported has
		// run, and callers must not modify it.
		return SUPPORTED_KEYS;
	}

	public static boolean isSupported( int keyCode ) {
		if (!m_sorted) {
			// binarySearch needs ascending order, so the array is sorted before the lookup.
			Arrays.sort( SUPPORTED_KEYS );
		}
		if ( Arrays.binarySearch( SUPPORTED_KEYS, keyCode ) >= 0 ) {
			return true;
		}
		return false;
	}

	protected HKeyCapabilities() {
		// Disallow instances of this class
	}
}
