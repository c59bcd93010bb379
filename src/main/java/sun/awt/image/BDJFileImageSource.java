/*
 * Builds an image source for a file: it checks read access through the security manager, then
 * keeps the given path, its absolute form and a path remapped by the plugin. The decoder reads the
 * remapped path, while getDecoder opens a buffered stream on the absolute path.
 */
package sun.awt.image;

import com.cl.bdj.util.BDJTrace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import sun.io.FileIOFactory;
import sun.util.BDJPlugin;

public class BDJFileImageSource extends BDJImageSource {
	String		path;
	String		mappedPath;
	String		absolutePath;

	public BDJFileImageSource(String filename)
	{
		super();
		SecurityManager security = System.getSecurityManager();
		if (security != null) {
			security.checkRead(filename);
		}
		this.path = filename;
		File file = new File(filename);
		this.absolutePath = file.getAbsolutePath();
		// This call must come after path is set, since remap reads it.
		remap();
	}

	public String getMappedPath()
	{
		return mappedPath;
	}

	public String toString() {
		return this.getClass().getName() + "[path=" + path + "]";
	}

	/**
	 * 图片文件  remap 文件路径
	 */
	private void remap() {
		mappedPath = path;

		BDJPlugin plugin=BDJPlugin.getInstance();
		String p = plugin.remapPath(new File(path), path);
		// A null result from remapPath leaves mappedPath equal to the given path.
		if (null != p) {
			mappedPath = p;
		}
	}

	final protected boolean checkSecurity(Object context, boolean quiet)
	{
		return true;
	}

	/**确定用于解碼圖像數據的解碼器。
	 * 
	 */
	protected ImageDecoder getDecoder()
	{
		InputStream is = null;
		try {
			is = new BufferedInputStream(FileIOFactory.getInputStream(this.absolutePath));
		} catch (IOException io) {
			BDJTrace.printStack(io.getStackTrace());
			return null;
		}
		// The base class chooses the decoder by reading the first four bytes of this stream.
		return getDecoder(is);
	}
}
