package com.cl.bdj.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the content of a URL into memory.
 */
public final class URLUtil {

	/**
	 * Reads everything the URL gives.
	 * @param url where to read from
	 * @return the bytes read, empty when the content is empty
	 * @throws IOException when the URL can not be opened or read
	 */
	public static byte[] readBytes(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Downloads the content of a URL, local or remote, into a buffer.
	 * @param url where to download from
	 * @return the bytes downloaded
	 * @throws IOException when the URL can not be opened or read
	 */
	public static byte[] downloadURLToBuffer(URL url) throws IOException {
		return readBytes(url);
	}

	private URLUtil() {
		super();
	}
}
