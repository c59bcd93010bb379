package sun.util;

import com.cl.bdj.helper.BDJVFSHelper;

import java.io.File;

/**
 * The runtime's path plugin: maps the player's virtual paths to the places where the files lie.
 * A path under /APDA (application data, the persistent storage) maps to the same path under the
 * player's APDA storage root.
 */
public final class BDJPlugin {
	private static final String APDA = "/APDA";
	private static final BDJPlugin s_instance = new BDJPlugin();

	private BDJPlugin() {
	}

	public static BDJPlugin getInstance() {
		return s_instance;
	}

	/**
	 * Maps a path. Either backslashes or slashes may separate its parts.
	 * 
	 * @param file
	 *          the file that path names; only path is read.
	 * @param path
	 *          the path as the caller named it.
	 * @return the mapped path, or null when the path is not remapped (it is not under /APDA, or
	 *         the player has no APDA storage root).
	 */
	public String remapPath(File file, String path) {
		String p = path.replace('\\', '/');
		if (!p.equals(APDA) && !p.startsWith(APDA + "/")) {
			return null;
		}
		String root = BDJVFSHelper.getInstance().getStorageRoot(2);
		if (root == null || root.length() == 0) {
			return null;
		}
		if (root.endsWith("/") || root.endsWith(File.separator)) {
			root = root.substring(0, root.length() - 1);
		}
		return root + p.substring(APDA.length()).replace('/', File.separatorChar);
	}
}
