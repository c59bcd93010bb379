package com.cl.bdj.util;

import java.util.ArrayList;

/**
 * String helpers shared by the runtime.
 */
public final class StringUtil {

	/**
	 * Splits a string at each separator. Empty elements are dropped, so "a;;b;" gives {"a", "b"}
	 * and a null or empty string gives an empty array.
	 * @param source string to split
	 * @param separator separator character
	 * @return the non-empty elements in their order
	 */
	public static String[] split(String source, char separator) {
		ArrayList elements = new ArrayList();
		if (source != null) {
			int start = 0;
			while (start <= source.length()) {
				int end = source.indexOf(separator, start);
				if (end == -1) {
					end = source.length();
				}
				if (end > start) {
					elements.add(source.substring(start, end));
				}
				start = end + 1;
			}
		}
		return (String[]) elements.toArray(new String[elements.size()]);
	}

	/**
	 * Writes a number in decimal with leading zeros up to the given width, so (7, 5) gives
	 * "00007". A longer number is not cut; a negative number keeps its sign in front.
	 * @param value number to write
	 * @param width least count of digits
	 * @return the padded number
	 */
	public static String toZeroPadString(int value, int width) {
		String digits = Long.toString(Math.abs((long) value));
		StringBuffer result = new StringBuffer();
		if (value < 0) {
			result.append('-');
		}
		for (int i = digits.length(); i < width; i++) {
			result.append('0');
		}
		return result.append(digits).toString();
	}

	/**
	 * Tidies a file path: backslashes become slashes, repeated slashes become one, "." segments
	 * are dropped and a ".." segment removes the segment before it. A leading slash and a
	 * leading ".." of a relative path are kept; "C:\a\.\b\..\c.png" gives "C:/a/c.png".
	 * @param path path to tidy, may be null
	 * @return the tidied path, or null for null
	 */
	public static String makePathPretty(String path) {
		if (path == null) {
			return null;
		}
		String[] segments = split(path.replace('\\', '/'), '/');
		ArrayList kept = new ArrayList();
		for (int i = 0; i < segments.length; i++) {
			if (segments[i].equals(".")) {
				continue;
			}
			if (segments[i].equals("..") && !kept.isEmpty()
					&& !kept.get(kept.size() - 1).equals("..")) {
				kept.remove(kept.size() - 1);
				continue;
			}
			kept.add(segments[i]);
		}
		StringBuffer result = new StringBuffer();
		if (path.startsWith("/") || path.startsWith("\\")) {
			result.append('/');
		}
		for (int i = 0; i < kept.size(); i++) {
			if (i > 0) {
				result.append('/');
			}
			result.append(kept.get(i));
		}
		return result.toString();
	}

	private StringUtil() {
		super();
	}
}
