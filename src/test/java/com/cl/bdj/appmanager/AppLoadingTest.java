/*
 * Builds small discs with TestDisc, starts title 1, and checks which xlets run, using XletProbe
 * records and the active-app count. Each test names its own JARs and apps. exitAll ends everything
 * after each test, and the last test also relies on that command to remove an extracted JAR.
 */
package com.cl.bdj.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * Which applications of a title start, from which JAR, and which stay on a title change.
 */
public class AppLoadingTest {
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	/**
	 * The count that the player command 0x04 returns.
	 */
	private static int activeApps() {
		return BDJCFacade.executeCommand(0x04, new Object[0]);
	}

	@Test
	public void classPathExtensionFindsTheXletInAnotherJar() throws Exception {
		TestDisc disc = new TestDisc("extension");
		disc.addJar("00001", new String[0]);
		disc.addJar("00002", new String[] { "app/BasicXlet.java" });
		disc.set("titles", "1").set("title.1.apps", "1");
		// JAR 00001 is empty, so the xlet class can only come from 00002, reached through the
		// class path extension.
		disc.addApp(1, 0x10, "app.BasicXlet", "00001").set("app.1.classPathExtension", "/00002");
		disc.start(1);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
	}

	@Test
	public void onlyAutostartAppsWhoseClassIsFoundRun() throws Exception {
		TestDisc disc = new TestDisc("autostart");
		disc.addJar("00001", new String[] { "app/OtherXlet.java", "app/BasicXlet.java" });
		disc.set("titles", "1").set("title.1.apps", "1,2,3");
		// app.Missing is in no JAR and OtherXlet has control code 2, so of the three apps only
		// BasicXlet may start.
		disc.addApp(1, 0x10, "app.Missing", "00001");
		disc.addApp(2, 0x11, "app.OtherXlet", "00001").set("app.2.controlCode", "2");
		disc.addApp(3, 0x12, "app.BasicXlet", "00001");
		disc.start(1);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		assertEquals(1, activeApps());
		assertFalse(XletProbe.events().toString().contains("OtherXlet"));
	}

	@Test
	public void titleChangeKeepsOnlyUnboundApps() throws Exception {
		TestDisc disc = new TestDisc("binding");
		disc.addJar("00001", new String[] { "app/OtherXlet.java", "app/BasicXlet.java" });
		disc.set("titles", "1,2").set("title.1.apps", "1,2").set("title.2.apps", "2");
		disc.addApp(1, 0x10, "app.BasicXlet", "00001");
		// Binding 0 keeps OtherXlet across the title change; BasicXlet sets no binding and is the
		// one that ends.
		disc.addApp(2, 0x11, "app.OtherXlet", "00001").set("app.2.binding", "0");
		disc.start(1);
		assertNotNull(XletProbe.await("start app.OtherXlet"));
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		XletProbe.clear();

		// Ends title 1, then starts title 2 with restart 0. After that only OtherXlet runs, and
		// BasicXlet's destroy is the only record.
		BDJCFacade.executeCommand(0x03, new Object[0]);
		BDJCFacade.executeCommand(0x05, new Object[] { "2", "0", "" });
		assertEquals(1, activeApps());
		assertEquals("[destroy app.BasicXlet true]", XletProbe.events().toString());
	}

	@Test
	public void aSignedAppStartedWhileAllEndDeletesItsJarWhenItEnds() throws Exception {
		TestDisc disc = new TestDisc("late-signed");
		disc.addJar("00001", new String[] { "app/StarterXlet.java" }).addJar("00002", new String[] { "app/BasicXlet.java" });
		disc.addRootCertificate().sign("00002", TestDisc.rootKeys(), TestDisc.rootCertificate());
		disc.set("titles", "1").set("title.1.apps", "1,2");
		disc.addApp(1, 0x10, "app.StarterXlet", "00001");
		// Control code 2 keeps the title from starting this signed app with aid 0x4001; it runs
		// only if StarterXlet starts it.
		disc.addApp(2, 0x4001, "app.BasicXlet", "00002").set("app.2.controlCode", "2");
		disc.start(1);
		assertNotNull(XletProbe.await("start app.StarterXlet"));
		// The first exit-all ends StarterXlet while the signed app is started. That app's JAR must
		// then be found extracted under the temp directory, at the cache base for title 1 and aid
		// 0x4001.
		BDJCFacade.executeCommand(0x01, new Object[0]);
		File extracted = new File(System.getProperty("java.io.tmpdir") + AppsDatabaseHelper.getAppJarCacheBase(1, 0x4001) + "00002");
		assertTrue(extracted.isDirectory());
		// The second exit-all ends the signed app, and its extracted JAR directory must be gone.
		BDJCFacade.executeCommand(0x01, new Object[0]);
		assertFalse(extracted.exists());
	}
}
