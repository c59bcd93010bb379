/*
 * Checks the runtime's security decisions for xlets on generated discs: file reads and socket
 * connections by an unsigned xlet, and which JARs a signed xlet starts from. It also checks that
 * an entry added after signing stays hidden, the online capability set from certificate files and
 * a CRL, and command 0x16's answer for a manifest and its signature. Each disc runs SecurityXlet
 * with an operation word and an argument, and its result is the XletProbe event starting with that
 * word. The root key pair is made once per JVM, so a signature from rootSignature verifies against
 * the root certificate written by disc().
 */
package com.cl.bdj.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.spi.ToolProvider;

import org.junit.After;
import org.junit.Test;

import sun.security.x509.X500Name;
import sun.security.x509.X509CRLEntryImpl;
import sun.security.x509.X509CRLImpl;

/**
 * The security manager, signed applications, the online capability and VERIFY_BUMF, with keys,
 * certificates and signed JARs made with TestDisc. Every disc holds TestDisc's root certificate.
 */
public class SecurityTest {
	/**
	 * One day in milliseconds, used as the CRL's next-update interval.
	 */
	private static final long DAY = 86400000L;

	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
		// UserApproveNetwork is a static flag that the network test turns true. Resetting it here
		// keeps later tests from running with network approval.
		BDJSecurityManager.UserApproveNetwork = false;
	}

	@Test
	public void anUnsignedXletCantReadAFileThatTheRuntimeReads() throws Exception {
		File secret = new File("target/test-discs/secret.txt").getAbsoluteFile();
		TestDisc disc = disc("read", 0x10, "read", secret.getPath());
		// The file is written after the disc is built and before start, so it exists when the xlet
		// tries to read it.
		Files.write(secret.toPath(), "secret".getBytes());
		disc.start(1);
		assertTrue(XletProbe.await("read ").startsWith("read refused java.lang.SecurityException"));
		// The test's own read of the same path succeeds, so the xlet's SecurityException comes
		// from the refusal and not from a missing file.
		new FileInputStream(secret).close();
	}

	@Test
	public void anXletConnectsOnlyAfterTheUserApprovedTheNetwork() throws Exception {
		// Port 0 takes a free port, and only loopback is bound. The chosen port goes to the xlet
		// as its argument.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		try {
			TestDisc disc = disc("connect", 0x10, "connect", String.valueOf(server.getLocalPort()));
			disc.start(1);
			assertTrue(XletProbe.await("connect ").startsWith("connect refused java.lang.SecurityException"));
			// Command 0x15 is sent with "1", and the loop waits up to 500 × 10 ms for
			// UserApproveNetwork to turn true. Only then does the title restart, and the same
			// connect must now succeed.
			BDJCFacade.executeCommand(0x15, new Object[] { "1" });
			for (int i = 0; i < 500 && !BDJSecurityManager.UserApproveNetwork; i++) {
				Thread.sleep(10);
			}
			disc.start(1);
			assertEquals("connect ok", XletProbe.await("connect "));
		} finally {
			server.close();
		}
	}

	@Test
	public void aSignedXletStartsOnlyFromAJarSignedWithTheRootKey() throws Exception {
		TestDisc disc = disc("signed", 0x4001, "resource", "/app/SecurityXlet.class");
		// Signed with the root key, the xlet can load its own class file as a resource.
		disc.sign("00001", TestDisc.rootKeys(), TestDisc.rootCertificate()).start(1);
		assertEquals("resource ok", XletProbe.await("resource "));
		BDJCFacade.executeCommand(0x01, new Object[0]);

		KeyPair other = TestDisc.keys();
		// The second signature uses a fresh key pair whose certificate is not signed by the root
		// key. The title then starts nothing: command 0x04 answers 0 and no event is recorded.
		disc.sign("00001", other, TestDisc.certificate(other, 1)).start(1);
		assertEquals(0, BDJCFacade.executeCommand(0x04, new Object[0]));
		assertTrue(XletProbe.events().isEmpty());
	}

	@Test
	public void aFileAddedToTheSignedJarIsHiddenFromTheSignedXlet() throws Exception {
		TestDisc disc = disc("added", 0x4001, "resource", "/app/added.txt");
		disc.sign("00001", TestDisc.rootKeys(), TestDisc.rootCertificate());
		disc.addFile("added/app/added.txt", "added".getBytes());
		// The file written under added/ is put into the already signed jar with "jar uf", so the
		// jar gets an entry the signature does not cover. 0 is the jar tool's success code.
		assertEquals(0, ToolProvider.findFirst("jar").get().run(System.out, System.err, new String[] {
				"uf", new File(disc.getFolder(), "BDMV/JAR/00001.jar").getPath(), "-C", new File(disc.getFolder(), "added").getPath(), "app/added.txt" }));
		disc.start(1);
		assertEquals("resource refused java.lang.SecurityException: hidden", XletProbe.await("resource "));
	}

	@Test
	public void validOnlineFilesSetTheOnlineCapabilityAndARevokedOwnerDoesNot() throws Exception {
		// online() always gives the owner certificate serial 7. Revoking 8 leaves the owner valid,
		// while revoking 7 revokes it.
		assertTrue(online("online-valid", 8));
		assertFalse(online("online-revoked", 7));
	}

	@Test
	public void verifyBumfAnswersZeroForAGoodPairAndMinusOneForATamperedManifest() throws Exception {
		TestDisc disc = disc("bumf", 0x10, "resource", "/app/SecurityXlet.class");
		byte[] bumf = "<bumf/>".getBytes();
		File manifest = disc.addFile("BUDA/bumf.xml", bumf);
		// The signature covers exactly the bytes "<bumf/>". Rewriting bumf.xml while keeping
		// bumf.sig makes the same command answer -1.
		File signature = disc.addFile("BUDA/bumf.sig", rootSignature(bumf));
		disc.start(1);
		Object[] args = new Object[] { manifest.getPath(), signature.getPath() };
		assertEquals(0, BDJCFacade.executeCommand(0x16, args));
		disc.addFile("BUDA/bumf.xml", "<bumf>changed</bumf>".getBytes());
		assertEquals(-1, BDJCFacade.executeCommand(0x16, args));
	}

	/**
	 * Starts a disc of an online type whose owner certificate has serial number 7 and whose CRL
	 * revokes the owner id revoked, and returns the online capability.
	 */
	private static boolean online(String name, long revoked) throws Exception {
		TestDisc disc = disc(name, 0x10, "resource", "/app/SecurityXlet.class");
		// The disc id is the name's hash in hex, zero-padded to 32 digits; for example, a hash of
		// 31 gives 30 zeros followed by 1f. Each name therefore gets its own id.
		disc.set("disc.type", "65536").set("disc.id", String.format("%032x", name.hashCode()));
		KeyPair owner = TestDisc.keys();
		// The owner certificate is self-signed with serial 7, and online.sig is the root key's
		// signature over the owner's encoded public key.
		disc.addFile("CERTIFICATE/online.crt", TestDisc.certificate(owner, 7).getEncoded());
		disc.addFile("CERTIFICATE/online.sig", rootSignature(owner.getPublic().getEncoded()));
		// The CRL is issued by CN=test and valid from now for one DAY. It holds a single entry for
		// the revoked serial and is signed with the root private key.
		X509CRLImpl crl = new X509CRLImpl(new X500Name("CN=test"), new Date(), new Date(System.currentTimeMillis() + DAY),
				new X509CRLEntry[] { new X509CRLEntryImpl(BigInteger.valueOf(revoked), new Date()) });
		crl.sign(TestDisc.rootKeys().getPrivate(), "SHA256withRSA");
		disc.addFile("CERTIFICATE/online.crl", crl.getEncoded());
		disc.start(1);
		// The capability is a static of BDJSecurityManager and is read right after start.
		return BDJSecurityManager.AACSOnlineCapability;
	}

	/**
	 * A disc whose title 1 runs SecurityXlet with the application id aid and the parameters op
	 * and arg.
	 */
	private static TestDisc disc(String name, int aid, String op, String arg) throws Exception {
		// Every disc gets the root certificate, so signatures made with rootKeys can be checked
		// against it.
		TestDisc disc = TestDisc.withXlet(name, aid, "app/SecurityXlet.java");
		return disc.set("app.1.param.1", op).set("app.1.param.2", arg).addRootCertificate();
	}

	private static byte[] rootSignature(byte[] data) throws Exception {
		// SHA256withRSA with the root private key, the same key whose certificate disc() writes to
		// the disc.
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(TestDisc.rootKeys().getPrivate());
		signature.update(data);
		return signature.sign();
	}
}
