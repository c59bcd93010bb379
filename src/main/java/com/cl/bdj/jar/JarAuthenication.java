package com.cl.bdj.jar;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.jar.JarFile;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;

/**
 * 包含PKCS的验证过程
 *
 */
public final class JarAuthenication {
	/**
	 * Holds BDJJarFile.extractJar once found by initialReflections; stays null if that lookup failed,
	 * and extractJar then retries it.
	 */
	private static Method ExtractJar = null;
	/**
	 * Maps an extract path to its JarFileReference, so several users of one path share a single
	 * extraction. Set to null by releaseJarRefCount.
	 */
	private static HashMap s_jarReferenceCount = new HashMap();
	private static BDJSecurityManager SecurityManager = BDJSecurityManager
			.getInstance();

	/**
	 * 将 byte[]转换成X509Certificate
	 * 
	 * @param abyRootCertContent
	 *            转换的字节
	 * @return X509Certificate
	 */
	public static X509Certificate byteArrayToX509Cert(byte[] abyRootCertContent) {
		// An empty array yields null rather than a parse error; a null array throws.
		if (abyRootCertContent.length == 0) {
			return null;
		}
		X509Certificate oRootCert = null;
		ByteArrayInputStream rootCertByteInput = new ByteArrayInputStream(
				abyRootCertContent);
		try {
			CertificateFactory x509Factory = CertificateFactory
					.getInstance("X509");
			oRootCert = (java.security.cert.X509Certificate) x509Factory
					.generateCertificate(rootCertByteInput);
		} catch (CertificateException e) {
			// A parse failure is only traced, so callers must handle a null return.
			BDJTrace.printStack(e.getStackTrace());
		}
		return oRootCert;
	}

	public static synchronized void deleteExtracted(String extractPath) {
		// releaseJarRefCount forgot every holder, so the one that ends now deletes the directory.
		if (s_jarReferenceCount == null) {
			FileUtil.deleteDirectory(extractPath);
			return;
		}
		Integer refCount = null;
		JarFileReference jfr = (JarFileReference) s_jarReferenceCount
				.get(extractPath);
		refCount = jfr == null ? null : jfr.getRefCount();
		// Nothing is recorded for this path, so nothing is deleted.
		if (refCount == null || refCount.intValue() == 0) {
			BDJTrace.warning("warning : m_jarReferenceCount.get( "
					+ extractPath + " ) returned null");
			return;
		}
		// Only the last holder removes the entry and deletes the directory. The jar URL cache is
		// cleared before the files go.
		if (refCount.intValue() == 1) {
			URLConnection.setDefaultUseCaches("jar", false);
			s_jarReferenceCount.remove(extractPath);
			FileUtil.deleteDirectory(extractPath);
		} else {
			// Other holders still use the directory, so only the count drops.
			((JarFileReference) s_jarReferenceCount.get(extractPath))
					.setRefCount(refCount.intValue() - 1);

		}
	}

	/**
	 * 解压文件
	 * 
	 * @param jarPath
	 * @param extractPath
	 * @param isSignedApplication
	 * @param XletOrgID
	 * @return
	 */
	public static synchronized HashSet extractJar(JarPath jarPath,
			String extractPath, boolean isSignedApplication, int XletOrgID) {
		// Runs as middleware; the finally block always leaves it, even when extraction throws.
		SecurityManager.enterMiddleWare();
		try {
			// releaseJarRefCount nulls the map, so it is rebuilt on the next extraction.
			if (s_jarReferenceCount == null) {
				s_jarReferenceCount = new HashMap();
			}
			Integer refCount = null;
			JarFileReference jfr = (JarFileReference) s_jarReferenceCount
					.get(extractPath);
			refCount = jfr == null ? null : jfr.getRefCount();
			// Already extracted at this path: share it and count one more holder, without
			// extracting again.
			if (refCount != null && refCount.intValue() != 0) {
				((JarFileReference) s_jarReferenceCount.get(extractPath))
						.setRefCount(refCount.intValue() + 1);
			} else {
				// Clearing the jar URL cache first keeps stale cached entries from being served
				// for freshly extracted files.
				URLConnection.setDefaultUseCaches("jar", false);
				String szJarPath = jarPath.getBasePath() + jarPath.getJarID()
						+ ".jar";
				// Opened without verification; signature checks are left to the reflective
				// extractJar call.
				JarFile oJarFile = new BDJJarFile(szJarPath, false);
				if (null == ExtractJar) {
					initialReflections();
				}
				HashSet unsignedFileSet;
				// Arguments follow the looked-up signature (X509Certificate, String, boolean[],
				// int). The path gets a trailing separator. The JAR is closed also when it throws.
				try {
					unsignedFileSet = (HashSet) ExtractJar.invoke(oJarFile,
							new Object[] {
									BDJAppManager.getInstance().getCurrentRootCert(),
									extractPath + File.separatorChar,
									new boolean[] {
											RegistryHelper.isIgnoreSecurity(),
											Boolean.valueOf(isSignedApplication) },
									new Integer(XletOrgID) });
				} finally {
					oJarFile.close();
				}
				// A new entry starts with one holder.
				s_jarReferenceCount.put(extractPath, new JarFileReference(
						unsignedFileSet, new Integer(1)));
			}
			jfr = (JarFileReference) s_jarReferenceCount.get(extractPath);
			return jfr.getFileSet();
		} catch (Exception e) {
			BDJTrace.printStack(e.getStackTrace());
		} finally {
			SecurityManager.leaveMiddleWare();
		}
		// Any failure is traced and gives null instead of a file set.
		return null;
	}

	/**
	 * Check PKCS7 version number
	 * 
	 * @param pkcs
	 * @return
	 */
	public static boolean goodPKCS(PKCS7 pkcs) {
		BigInteger version = pkcs.getVersion();
		// Accepts only version 0 or 1, exactly one signer of version 1, SHA-256 digest (JDK 17
		// treats SHA-1 signed JARs as unsigned), RSA encryption (named SHA256withRSA by JDK 17's
		// jarsigner) and data content; anything else is rejected.
		if (!version.equals(BigInteger.ZERO) && !version.equals(BigInteger.ONE)) {
			return false;
		}
		SignerInfo[] sinfo = pkcs.getSignerInfos();
		if (sinfo.length != 1) {
			return false;
		}
		if (!sinfo[0].getVersion().equals(BigInteger.ONE)) {
			return false;
		}
		if (!sinfo[0].getDigestAlgorithmId().equals(AlgorithmId.SHA256_oid)) {
			return false;
		}
		if (!sinfo[0].getDigestEncryptionAlgorithmId().equals(
				AlgorithmId.RSAEncryption_oid)
				&& !"SHA256withRSA".equals(sinfo[0].getDigestEncryptionAlgorithmId().getName())) {
			return false;
		}
		ContentInfo cinfo = pkcs.getContentInfo();
		if (!cinfo.getContentType().equals(ContentInfo.DATA_OID)) {
			return false;
		}
		return true;
	}

	/**
	 * This routine will return ture when the filename matches PKCS signature
	 * file naming standard
	 * 
	 * @param szJarEntryName
	 * @return
	 */
	public static boolean isPKCSFilename(String szJarEntryName) {
		// For example "META-INF/SIG-BD1.RSA" matches.
		return szJarEntryName.startsWith("META-INF/SIG-BD")
				&& szJarEntryName.endsWith(".RSA");
	}

	public static synchronized void releaseJarRefCount() {
		URLConnection.setDefaultUseCaches("jar", false);
		s_jarReferenceCount = null;
	}

	/**
	 * 反射调用类中的方法
	 */
	private static Class x509CertificateClass = null;
	private static Class stringClass = null;
	private static Class booleanArrayClass = null;
	private static Class jarFileClass = null;

	static {
		initialReflections();
	}

	private static void initialReflections() {
		try {
			// Looks up BDJJarFile.extractJar(X509Certificate, String, boolean[], int). It is
			// declared, so setAccessible is needed to call it. A lookup failure is only traced.
			ExtractJar = (jarFileClass == null ? (jarFileClass = com.cl.bdj.jar.JarAuthenication
					.classForName("com.cl.bdj.jar.BDJJarFile")) : jarFileClass)
					.getDeclaredMethod(
							"extractJar",
							new Class[] {
									x509CertificateClass == null ? (x509CertificateClass = com.cl.bdj.jar.JarAuthenication
											.classForName("java.security.cert.X509Certificate"))
											: x509CertificateClass,
									stringClass == null ? (stringClass = com.cl.bdj.jar.JarAuthenication
											.classForName("java.lang.String"))
											: stringClass,
									booleanArrayClass == null ? (booleanArrayClass = com.cl.bdj.jar.JarAuthenication
											.classForName("[Z"))
											: booleanArrayClass, int.class });
			ExtractJar.setAccessible(true);
		} catch (Exception ex) {
			BDJTrace.printStack(ex.getStackTrace());
		}
	}

	private JarAuthenication() {

	}

	static final Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException notFound) {
			// Turns the checked exception into an Error, which escapes the catch in
			// initialReflections.
			throw new java.lang.NoClassDefFoundError(notFound.getMessage());
		}
	}
}
