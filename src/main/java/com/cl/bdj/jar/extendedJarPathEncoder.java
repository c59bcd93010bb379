package com.cl.bdj.jar;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a file path for use inside a jar URL. Characters that a URL path can not hold are
 * written as %XX escapes of their UTF-8 bytes; letters, digits, '/', ':' and the other path
 * characters of a URL stay as they are. '!' is escaped too, since "!/" ends the jar file part of
 * a jar URL.
 */
public class extendedJarPathEncoder {

	private static final String KEPT_CHARACTERS = "-_.~*'()/:@&=+$,;";
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Encodes a path, e.g. "/disc/my apps/" becomes "/disc/my%20apps/".
	 * 
	 * @param path
	 *            path to encode
	 * @return the encoded path
	 */
	public static String extendedEncode(String path) {
		if (path == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(path.length());
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || KEPT_CHARACTERS.indexOf(c) != -1) {
				result.append(c);
				continue;
			}
			// A surrogate pair is encoded as one character.
			int end = i + 1;
			if (Character.isHighSurrogate(c) && end < path.length()
					&& Character.isLowSurrogate(path.charAt(end))) {
				end++;
			}
			byte[] bytes = path.substring(i, end).getBytes(StandardCharsets.UTF_8);
			for (int j = 0; j < bytes.length; j++) {
				result.append('%');
				result.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0F]);
				result.append(HEX_DIGITS[bytes[j] & 0x0F]);
			}
			i = end - 1;
		}
		return result.toString();
	}
}
