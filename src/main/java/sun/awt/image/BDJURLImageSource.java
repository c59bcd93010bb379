package sun.awt.image;

import com.cl.bdj.util.BDJTrace;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BDJURLImageSource extends BDJImageSource {
	private final URL m_url;

	public BDJURLImageSource(URL url)
	{
		super();
		// As for file sources, the check runs when the source is made: reading a file URL needs
		// read access to the file, any other URL with a host needs a connection to it.
		SecurityManager security = System.getSecurityManager();
		if (security != null) {
			if ("file".equals(url.getProtocol())) {
				security.checkRead(url.getPath());
			} else if (url.getHost() != null && url.getHost().length() > 0) {
				security.checkConnect(url.getHost(), url.getPort());
			}
		}
		m_url = url;
	}

	public URL getURL()
	{
		return m_url;
	}

	public String toString() {
		return this.getClass().getName() + "[url=" + m_url + "]";
	}

	final protected boolean checkSecurity(Object context, boolean quiet)
	{
		return true;
	}

	/**
	 * URL data goes to the JDK decoders (see BDJImageSource.getDecoder(InputStream)).
	 */
	protected ImageDecoder getDecoder()
	{
		InputStream is = null;
		try {
			is = m_url.openStream();
		} catch (IOException io) {
			BDJTrace.printStack(io.getStackTrace());
			// An unreachable URL yields no decoder rather than an exception.
			return null;
		}
		return getDecoder(is);
	}
}
