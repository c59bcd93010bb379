/*
 * Checks several host-facing paths. These are the file attributes an xlet sets and reads back,
 * fonts named in the disc's font index, player commands that reach an xlet's listeners or set
 * proxy properties, and a reload of the title list. startListenerDisc starts ListenerXlet and
 * waits for its record, and exitAll ends all xlets after each test.
 */
package com.cl.bdj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.cl.bdj.stub.StandInPlayer;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.awt.Font;
import java.io.File;
import java.nio.file.Files;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.service.SIManager;

import org.bluray.net.BDLocator;
import org.dvb.ui.FontFactory;
import org.dvb.ui.FontFormatException;
import org.junit.After;
import org.junit.Test;

/**
 * File attributes, disc fonts, and the host commands BW_USERDATA, NOTIFY_DISC, the proxy commands
 * and NOTIFY_VFS_MODE.
 */
public class HostCommandsTest {
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static TestDisc startListenerDisc() throws Exception {
		TestDisc disc = TestDisc.withXlet("host", 0x10, "host/ListenerXlet.java");
		disc.start(1);
		assertNotNull(XletProbe.await("started"));
		return disc;
	}

	@Test
	public void fileAttributesAreReadBackUnderTheirOwner() throws Exception {
		assertAttributesReadBack(TestDisc.withXlet("attributes", 0x4001, "host/AttributesXlet.java"));
	}

	@Test
	public void fileAttributesTakeThePathsUnderThePersistentRoot() throws Exception {
		// Parameter root makes the xlet use paths under the persistent root; the read-back must
		// match the one taken on its own paths.
		assertAttributesReadBack(TestDisc.withXlet("attributes-root", 0x4001, "host/AttributesXlet.java").set("app.1.param.1", "root"));
	}

	private static void assertAttributesReadBack(TestDisc disc) throws Exception {
		// Both callers give the app aid 0x4001, and its JAR 00001 is signed with the disc's root
		// certificate before the title starts.
		disc.addRootCertificate().sign("00001", TestDisc.rootKeys(), TestDisc.rootCertificate()).start(1);
		assertEquals("attributes 1 4001 1234567890000 r-rwrw 3, 2 4002 - ----rw 1", XletProbe.await("attributes"));
	}

	@Test
	public void fontFactoryGivesTheDiscFontAndRefusesOtherFiles() throws Exception {
		TestDisc disc = new TestDisc("fonts");
		// The font bytes are read from the host's DejaVu install, so the test needs that file to
		// be present.
		disc.addFile("BDMV/AUXDATA/00000.otf",
				Files.readAllBytes(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath()));
		// The index maps the name "Disc & Font" (written as &amp; in XML) to 00000.otf in OTF
		// format.
		File fontIndex = disc.addFile("BDMV/AUXDATA/dvb.fontindex", ("<fontdirectory><font><name>Disc &amp; Font</name>"
				+ "<fontformat>OTF</fontformat><filename>00000.otf</filename></font></fontdirectory>").getBytes());
		disc.set("titles", "1").start(1);

		// The name matches once the XML is unescaped. The font keeps the requested size 24 and
		// takes the family of the file behind it.
		Font font = new FontFactory().createFont("Disc & Font", Font.PLAIN, 24);
		assertEquals("DejaVu Sans", font.getFamily());
		assertEquals(24, font.getSize());
		try {
			// A URL to the index itself must be refused with FontFormatException, since it is not
			// a font file.
			new FontFactory(fontIndex.toURI().toURL());
			fail("a font index is not a font");
		} catch (FontFormatException e) {
		}
	}

	@Test
	public void bdPlusStatusAndDiscChangeReachTheXletsListeners() throws Exception {
		startListenerDisc();
		// The single argument of each command comes back in the xlet's record: 7 for bdplus, 1 for
		// the disc change.
		BDJCFacade.executeCommand(0x08, new Object[] { "7" });
		assertNotNull(XletProbe.await("bdplus 7"));
		BDJCFacade.executeCommand(0x07, new Object[] { "1" });
		assertNotNull(XletProbe.await("disc 1"));
	}

	@Test
	public void proxyCommandsSetTheProxyProperties() {
		// Each command takes a host and a port string and sets the matching JVM proxy properties.
		// These stay set for the rest of the JVM run.
		BDJCFacade.executeCommand(0x11, new Object[] { "http.example", "8080" });
		BDJCFacade.executeCommand(0x12, new Object[] { "https.example", "8443" });
		BDJCFacade.executeCommand(0x13, new Object[] { "socks.example", "1080" });
		assertEquals("http.example:8080", System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
		assertEquals("https.example:8443", System.getProperty("https.proxyHost") + ":" + System.getProperty("https.proxyPort"));
		assertEquals("socks.example:1080", System.getProperty("socksProxyHost") + ":" + System.getProperty("socksProxyPort"));
	}

	@Test
	public void vfsModeOneReloadsTheTitles() throws Exception {
		TestDisc disc = startListenerDisc();
		// While the disc lists only title 1, mode 1 leaves title 2 unknown.
		BDJCFacade.executeCommand(0x10, new Object[] { "1" });
		assertEquals(false, titleListed(2, false));
		// The disc is rewritten with two titles and loaded into StandInPlayer, and mode 1 is sent
		// again so that title 2 resolves.
		disc.set("titles", "1,2").write();
		StandInPlayer.loadDisc(disc.getFolder());
		BDJCFacade.executeCommand(0x10, new Object[] { "1" });
		assertEquals(true, titleListed(2, true));
	}

	/**
	 * Whether the service information lists the title, once it does as expected or after a while.
	 */
	private static boolean titleListed(int title, boolean expected) throws Exception {
		// Polls every 50 ms for at most 5 s and stops as soon as the outcome matches. It returns
		// the last outcome, so a caller asserting the expected value fails only once the time has
		// run out.
		long end = System.currentTimeMillis() + 5000;
		boolean listed;
		do {
			try {
				// A title missing from the service information makes getService throw
				// InvalidLocatorException.
				SIManager.createInstance().getService(new BDLocator("bd://" + title));
				listed = true;
			} catch (InvalidLocatorException e) {
				listed = false;
			}
			if (listed == expected) {
				break;
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return listed;
	}
}
