package com.cl.bdj.jar;

import java.util.HashSet;

/**
 * What JarAuthenication keeps for one extraction path: the set of unsigned files that the
 * extraction returned and how many users share the extracted files.
 */
public class JarFileReference {

	private HashSet m_fileSet;
	private Integer m_refCount;

	/**
	 * @param fileSet unsigned files of the extracted jar
	 * @param refCount number of users of the extraction
	 */
	public JarFileReference(HashSet fileSet, Integer refCount) {
		m_fileSet = fileSet;
		m_refCount = refCount;
	}

	/**
	 * Get the set of unsigned files
	 * 
	 * @return HashSet
	 */
	public HashSet getFileSet() {
		return m_fileSet;
	}

	/**
	 * Get the number of users
	 * 
	 * @return Integer
	 */
	public Integer getRefCount() {
		return m_refCount;
	}

	/**
	 * Set the number of users
	 * 
	 * @param refCount
	 *            number of users
	 */
	public void setRefCount(int refCount) {
		m_refCount = Integer.valueOf(refCount);
	}
}
