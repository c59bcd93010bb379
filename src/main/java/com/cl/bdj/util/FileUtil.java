package com.cl.bdj.util;

import java.io.File;

/**
 * File system helpers.
 */
public final class FileUtil {

	/**
	 * Deletes a directory with everything below it. A plain file is deleted too. Files that can
	 * not be deleted are traced and left in place.
	 * @param path directory to delete
	 */
	public static void deleteDirectory(String path) {
		if (path == null) {
			return;
		}
		deleteRecursively(new File(path));
	}

	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteRecursively(children[i]);
			}
		}
		if (file.exists() && !file.delete()) {
			BDJTrace.warning("can not delete " + file.getPath());
		}
	}

	private FileUtil() {
		super();
	}
}
