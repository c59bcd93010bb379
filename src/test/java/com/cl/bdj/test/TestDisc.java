package com.cl.bdj.test;

import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.stub.StandInPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import jdk.security.jarsigner.JarSigner;

import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * A small disc folder for a test: test xlets from src/test/xlets compiled and packed into
 * BDMV/JAR/nnnnn.jar, and the disc.properties the stand-in player answers from. start() loads it
 * into the stand-in and runs what the native player runs when a title starts. A disc may hold the
 * root certificate, whose key pair is made once a JVM, and JARs signed as signed applications need.
 */
public final class TestDisc {
	private static final String XLET_SOURCES = "src/test/xlets/";
	private static final long DAY = 86400000L;
	private static boolean s_runtimeStarted = false;
	private static KeyPair s_rootKeys = null;
	private static X509Certificate s_rootCert = null;

	private final File m_folder;
	private final Properties m_properties = new Properties();

	public TestDisc(String name) {
		m_folder = new File("target/test-discs/" + name).getAbsoluteFile();
		new File(m_folder, "BDMV/JAR").mkdirs();
	}

	public File getFolder() {
		return m_folder;
	}

	public TestDisc set(String key, String value) {
		m_properties.setProperty(key, value);
		return this;
	}

	/**
	 * A disc whose one title runs, as application 1 with the application id aid, the xlet of one
	 * source of src/test/xlets (e.g. "app/BasicXlet.java", the class app.BasicXlet) in jar 00001.
	 */
	public static TestDisc withXlet(String name, int aid, String source) throws IOException {
		TestDisc disc = new TestDisc(name).addJar("00001", new String[] { source });
		disc.set("titles", "1").set("title.1.apps", "1");
		return disc.addApp(1, aid, source.substring(0, source.length() - ".java".length()).replace('/', '.'), "00001");
	}

	/**
	 * Compiles the given sources of src/test/xlets (paths below it, e.g. "app/BasicXlet.java"),
	 * with the sources they use from there, and packs their classes into BDMV/JAR/jarId.jar.
	 */
	public TestDisc addJar(String jarId, String[] sources) throws IOException {
		File classes = new File(m_folder, "classes-" + jarId);
		classes.mkdirs();
		ArrayList args = new ArrayList(Arrays.asList(new String[] { "-source", "8", "-target", "8", "-nowarn",
				"-Xlint:none", "-sourcepath", XLET_SOURCES, "-cp", "target/classes" + File.pathSeparator + "target/lib/jmf.jar"
						+ File.pathSeparator + "target/test-classes", "-d", classes.getPath() }));
		for (int i = 0; i < sources.length; i++) {
			args.add(XLET_SOURCES + sources[i]);
		}
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (sources.length > 0 && 0 != compiler.run(null, null, null, (String[]) args.toArray(new String[0]))) {
			throw new IOException("test xlet sources do not compile");
		}
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(m_folder, "BDMV/JAR/" + jarId + ".jar")));
		try {
			addTree(jar, classes, "");
		} finally {
			jar.close();
		}
		return this;
	}

	private static void addTree(JarOutputStream jar, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				addTree(jar, files[i], prefix + files[i].getName() + "/");
			} else {
				jar.putNextEntry(new JarEntry(prefix + files[i].getName()));
				jar.write(Files.readAllBytes(files[i].toPath()));
				jar.closeEntry();
			}
		}
	}

	/**
	 * Writes a file at a path below the disc folder.
	 */
	public File addFile(String path, byte[] data) throws IOException {
		File file = new File(m_folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	/**
	 * Writes a PNG of width x height ARGB pixels, row after row, at a path below the disc folder.
	 */
	public File addPng(String path, int width, int[] argb) throws IOException {
		BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
		File file = new File(m_folder, path);
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		return file;
	}

	/**
	 * An application of the disc: app.N.* keys for an xlet class in jar jarId.
	 */
	public TestDisc addApp(int n, int aid, String className, String jarId) {
		set("app." + n + ".oid", "0x1");
		set("app." + n + ".aid", "0x" + Integer.toHexString(aid));
		set("app." + n + ".class", className);
		set("app." + n + ".baseDirectory", jarId);
		return set("app." + n + ".name", className);
	}

	/**
	 * Writes the root certificate, CERTIFICATE/app.discroot.crt.
	 */
	public TestDisc addRootCertificate() throws Exception {
		addFile("CERTIFICATE/app.discroot.crt", rootCertificate().getEncoded());
		return this;
	}

	/**
	 * Signs BDMV/JAR/jarId.jar with the key pair and its certificate, with the signature file name
	 * SIG-BD00.
	 */
	public TestDisc sign(String jarId, KeyPair keys, X509Certificate cert) throws Exception {
		File jar = new File(m_folder, "BDMV/JAR/" + jarId + ".jar");
		File unsigned = new File(m_folder, "unsigned.jar");
		if (!jar.renameTo(unsigned)) {
			throw new IOException("cannot move " + jar);
		}
		JarSigner signer = new JarSigner.Builder(keys.getPrivate(), CertificateFactory.getInstance("X.509")
				.generateCertPath(Arrays.asList(new X509Certificate[] { cert }))).signerName("SIG-BD00").build();
		ZipFile in = new ZipFile(unsigned);
		OutputStream out = new FileOutputStream(jar);
		try {
			signer.sign(in, out);
		} finally {
			in.close();
			out.close();
		}
		return this;
	}

	public static synchronized KeyPair rootKeys() throws Exception {
		if (null == s_rootKeys) {
			s_rootKeys = keys();
			s_rootCert = certificate(s_rootKeys, 1);
		}
		return s_rootKeys;
	}

	public static synchronized X509Certificate rootCertificate() throws Exception {
		rootKeys();
		return s_rootCert;
	}

	public static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	/**
	 * A self-signed X.509 certificate of the key pair, valid for a day.
	 */
	public static X509Certificate certificate(KeyPair keys, long serial) throws Exception {
		X500Name name = new X500Name("CN=test");
		X509CertInfo info = new X509CertInfo();
		info.set(X509CertInfo.VERSION, new CertificateVersion(CertificateVersion.V3));
		info.set(X509CertInfo.SERIAL_NUMBER, new CertificateSerialNumber(BigInteger.valueOf(serial)));
		info.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(AlgorithmId.get("SHA256withRSA")));
		info.set(X509CertInfo.SUBJECT, name);
		info.set(X509CertInfo.ISSUER, name);
		info.set(X509CertInfo.VALIDITY, new CertificateValidity(new Date(), new Date(System.currentTimeMillis() + DAY)));
		info.set(X509CertInfo.KEY, new CertificateX509Key(keys.getPublic()));
		X509CertImpl cert = new X509CertImpl(info);
		cert.sign(keys.getPrivate(), "SHA256withRSA");
		return cert;
	}

	public void write() throws IOException {
		OutputStream out = new FileOutputStream(new File(m_folder, "disc.properties"));
		try {
			m_properties.store(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the disc, loads it into the stand-in player and starts the title as the native player
	 * does: INIT_BDJ and SET_CURRENT_NATIVE_CONTEXT_ID once a JVM, INIT_ROOTCERTS for this disc,
	 * then INIT_TITLE with the title's default font.
	 */
	public void start(int title) throws IOException {
		write();
		StandInPlayer.loadDisc(m_folder);
		startRuntime();
		// A new disc gets its storage roots, as INIT_BDJ gave the first one.
		BDJVFSHelper.getInstance().initStorageRoot();
		XletProbe.clear();
		BDJCFacade.executeCommand(0x0c, new Object[0]);
		BDJCFacade.executeCommand(0x05, new Object[] { String.valueOf(title), "1", m_properties.getProperty("title." + title + ".defaultFont", "") });
	}

	private static synchronized void startRuntime() {
		if (!s_runtimeStarted) {
			BDJCFacade.initNativeLib(new File("target/libbdjstandin.so").getAbsolutePath());
			BDJCFacade.executeCommand(0x00, new Object[0]);
			BDJCFacade.executeCommand(0x0e, new Object[] { "1" });
			s_runtimeStarted = true;
		}
	}
}
