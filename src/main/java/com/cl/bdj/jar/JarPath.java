package com.cl.bdj.jar;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds jar URLs of the form "jar:" + protocol + basePath + jarID + ".jar!" + classPath. All
 * parts are fixed in the constructor, so the cached path and URL stay valid.
 */
public class JarPath {

	private final String m_prefix = "jar:";
	private final String SLASH = "/";
	private final String FileSysSeparator = "\\";
	private String m_protocol = null;
	private String m_basePath = null;
	private String m_classPath = null;
	private String m_jarID = null;
	private String m_completePath = null;
	private URL m_url = null;

	/**
	 * An instance of JarPath can be constructed by getting and analyzing the
	 * full path of the main class
	 * 
	 * @param basePath
	 *            Base path to the jar files
	 * @param jarID
	 *            JarID
	 * @param classPath
	 *            Path to the main class
	 * @param protocol
	 *            Protocol
	 */
	public JarPath(String basePath, String jarID, String classPath,
			String protocol) {

		if (basePath == null || basePath.length() == 0) {
			m_basePath = "";
		} else {
			m_basePath = basePath;
			// A base path ending in neither separator gets a slash, e.g. "/apps" becomes "/apps/".
			if ((!m_basePath.endsWith(FileSysSeparator))
					&& (!m_basePath.endsWith(SLASH))) {
				m_basePath += SLASH;
			}
		}

		if (classPath == null || classPath.length() == 0) {
			m_classPath = SLASH;
		} else {
			// The class path always starts and ends with "/": "com/x" becomes "/com/x/", and null
			// or empty gives "/".
			m_classPath = "";
			// format classpath for jar:file:// protocol
			if (!classPath.startsWith(SLASH)) {
				m_classPath += SLASH;
			}
			m_classPath += classPath;
			if (!classPath.endsWith(SLASH)) {
				m_classPath += SLASH;
			}
		}

		if (jarID == null) {
			m_jarID = "";
		} else {
			m_jarID = jarID;
		}

		if (protocol == null) {
			m_protocol = "";
		} else {
			m_protocol = protocol;
			// "file:" becomes "file:/". A null protocol stays empty.
			if (!m_protocol.endsWith(SLASH)) {
				m_protocol += SLASH;
			}
			// An absolute base path brings its own slash: "file:/" and "/abs/" give "file:/abs/".
			if (m_basePath.startsWith(SLASH)) {
				m_protocol = m_protocol.substring(0, m_protocol.length() - 1);
			}
		}
	}

	/**
	 * Get the base path
	 * 
	 * @return String
	 */
	public String getBasePath() {
		return m_basePath;
	}

	/**
	 * Get the class path
	 * 
	 * @return String
	 */
	public String getClassPath() {
		return m_classPath;
	}

	/**
	 * Get the jar id
	 * 
	 * @return String
	 */
	public String getJarID() {
		return m_jarID;
	}

	/**
	 * Get protocol
	 * 
	 * @return String
	 */
	public String getProtocol() {
		return m_protocol;
	}

	/**
	 * Get the complete jar path down to the class path inside the jar
	 * 
	 * @return String
	 */
	public String getCompletePath() {
		if (m_completePath == null) {
			m_completePath = m_prefix + m_protocol + m_basePath + m_jarID
					+ ".jar!" + m_classPath;
		}

		return m_completePath;
	}

	public URL getCompleteURL() throws MalformedURLException {
		if (m_url == null) {
			// extended characters in the paths are encoded before building the URL
			String encodedBasePath = extendedJarPathEncoder
					.extendedEncode(m_basePath);
			String encodedclassPath = extendedJarPathEncoder
					.extendedEncode(m_classPath);

			m_url = new URL(m_prefix + m_protocol + encodedBasePath + m_jarID
					+ ".jar!" + encodedclassPath);
		}

		return m_url;
	}
}
