package com.cl.bdj.jar;

import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.CodeSigner;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import sun.security.pkcs.PKCS7;

/**
 * The runtime's JarFile: it extracts itself, and verifies on the way the JAR of a signed
 * application against the disc's root certificate. JarAuthenication calls extractJar by
 * reflection.
 */
public class BDJJarFile extends JarFile {

	public BDJJarFile(String name, boolean verify) throws IOException {
		super(name, verify);
	}

	/**
	 * Extracts every entry below extractPath. For a signed application, unless security is
	 * ignored, the JAR is read with verification: an entry whose content does not match its signed
	 * digest fails the extraction, and so does a META-INF/SIG-BD*.RSA file that
	 * JarAuthenication.goodPKCS refuses, or a JAR with no entry signed by a certificate that the
	 * root certificate signed.
	 * 
	 * @param rootCert
	 *            the disc's root certificate
	 * @param extractPath
	 *            the folder to extract into, ending with a separator
	 * @param flags
	 *            {ignore security, signed application}
	 * @param orgId
	 *            the organisation id of the application
	 * @return the names of the entries that are not signed by the root certificate; empty when
	 *         nothing is checked
	 * @throws SecurityException
	 *             if the JAR of a signed application does not verify
	 */
	private HashSet extractJar(X509Certificate rootCert, String extractPath,
			boolean[] flags, int orgId) throws IOException {
		boolean check = flags[1] && !flags[0];
		HashSet unsignedFiles = new HashSet();
		boolean signedByRoot = false;
		boolean extracted = false;
		JarFile jar = new JarFile(getName(), check);
		try {
			for (Enumeration entries = jar.entries(); entries.hasMoreElements();) {
				JarEntry entry = (JarEntry) entries.nextElement();
				String name = entry.getName();
				File file = new File(extractPath + name);
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				// Reading an entry to its end checks its digest; its signers are known after.
				byte[] data = copy(jar.getInputStream(entry), file);
				if (!check) {
					continue;
				}
				if (JarAuthenication.isPKCSFilename(name)
						&& !JarAuthenication.goodPKCS(new PKCS7(data))) {
					throw refuse(name + " is not a valid signature file");
				}
				if (name.startsWith("META-INF/")) {
					continue;
				}
				if (isSignedBy(entry.getCodeSigners(), rootCert)) {
					signedByRoot = true;
				} else {
					unsignedFiles.add(name);
				}
			}
			if (check && !signedByRoot) {
				throw refuse(getName() + " of organisation " + Integer.toHexString(orgId)
						+ " is not signed by the disc's root certificate");
			}
			extracted = true;
		} finally {
			jar.close();
			if (!extracted) {
				// nothing is kept of a JAR that fails
				FileUtil.deleteDirectory(extractPath);
			}
		}
		return unsignedFiles;
	}

	private static SecurityException refuse(String message) {
		BDJTrace.error("[BD Guideline] " + message);
		return new SecurityException(message);
	}

	/**
	 * Returns whether one of the signers' certificate chains ends at a certificate that the root
	 * certificate signed, the root certificate itself included.
	 */
	private static boolean isSignedBy(CodeSigner[] signers, X509Certificate rootCert) {
		for (int i = 0; null != signers && null != rootCert && i < signers.length; i++) {
			List chain = signers[i].getSignerCertPath().getCertificates();
			try {
				((X509Certificate) chain.get(chain.size() - 1)).verify(rootCert.getPublicKey());
				return true;
			} catch (GeneralSecurityException e) {
				// signed by another key
			}
		}
		return false;
	}

	/**
	 * Copies a stream to a file and returns what it held.
	 */
	private static byte[] copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] data = in.readAllBytes();
			out.write(data);
			return data;
		} finally {
			in.close();
			out.close();
		}
	}
}
