package com.cl.bdj.media;

import java.io.IOException;
import java.util.Vector;

import javax.media.MediaLocator;
import javax.media.PackageManager;
import javax.media.Time;
import javax.media.protocol.DataSource;

/**
 * <p>
 * Base of the runtime's JMF data sources. The native player reads the media of a locator itself,
 * so the source only carries the locator (or the bytes of a clip) to the player and names the
 * content type that leads javax.media.Manager to the runtime's content handler: "video/bd" for a
 * PlayList of the disc, "audio/bd" for a sound of the disc, a clip file or clip bytes.
 * <p>
 * The Manager finds the runtime's sources and handlers once registerPrefixes has added the
 * package prefix of the runtime to its lists.
 */
public class BasicDataSource extends DataSource {
	/**
	 * The package prefix under which the Manager looks for media.protocol.&lt;protocol&gt;.DataSource
	 * and media.content.&lt;type&gt;.Handler classes of the runtime.
	 */
	private static final String PACKAGE_PREFIX = "com.cl.bdj";

	/**
	 * Puts the runtime's package prefix first in the protocol and content prefix lists of
	 * javax.media.PackageManager, so that the runtime's sources and handlers are found before those
	 * of JMF. The lists are changed for this run only; calling it again changes nothing.
	 */
	public static void registerPrefixes() {
		Vector protocols = PackageManager.getProtocolPrefixList();
		if (!protocols.contains(PACKAGE_PREFIX)) {
			protocols.insertElementAt(PACKAGE_PREFIX, 0);
			PackageManager.setProtocolPrefixList(protocols);
		}
		Vector contents = PackageManager.getContentPrefixList();
		if (!contents.contains(PACKAGE_PREFIX)) {
			contents.insertElementAt(PACKAGE_PREFIX, 0);
			PackageManager.setContentPrefixList(contents);
		}
	}

	/**
	 * The bytes of a clip given by setSourceByte, null for a source read from its locator.
	 */
	private byte[] m_SourceByte = null;

	public void setSourceByte(byte[] data) {
		m_SourceByte = data;
	}

	byte[] getSourceByte() {
		return m_SourceByte;
	}

	/**
	 * @return the protocol of the source; by default the protocol of its locator
	 */
	protected String getSourceProtocol() {
		MediaLocator locator = getLocator();
		return (null == locator) ? null : locator.getProtocol();
	}

	/**
	 * @return "video/bd" for a disc locator other than a sound, "audio/bd" otherwise
	 */
	public String getContentType() {
		if ("bd".equals(getSourceProtocol())) {
			MediaLocator locator = getLocator();
			String remainder = (null == locator) ? "" : locator.getRemainder();
			if (remainder.indexOf("SOUND:") < 0) {
				return "video/bd";
			}
		}
		return "audio/bd";
	}

	/**
	 * There is no stream to open: the native player reads the media.
	 */
	public void connect() throws IOException {
	}

	public void disconnect() {
	}

	public void start() throws IOException {
	}

	public void stop() throws IOException {
	}

	public Object getControl(String controlType) {
		return null;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}
}
