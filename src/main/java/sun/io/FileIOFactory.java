package sun.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import sun.util.BDJPlugin;

/**
 * Opens files as the runtime sees them: a path that the path plugin maps (such as the player's
 * virtual /APDA paths) is opened at its mapped place.
 */
public class FileIOFactory {
	private FileIOFactory() {
	}

	public static InputStream getInputStream(String path) throws IOException {
		String mappedPath = BDJPlugin.getInstance().remapPath(null, path);
		return new FileInputStream((mappedPath != null) ? mappedPath : path);
	}
}
