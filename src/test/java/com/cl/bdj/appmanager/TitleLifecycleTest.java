/*
 * Drives a title through the commands the native player sends. Each test then checks the runtime's
 * global state, the xlet records in XletProbe, or the visible HScenes under the root scene.
 * basicDisc makes a disc with one xlet whose two parameters appear in its init record, and exitAll
 * ends everything after each test.
 */
package com.cl.bdj.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.awt.Component;

import javax.media.PackageManager;

import org.havi.ui.HScene;
import org.junit.After;
import org.junit.Test;

/**
 * INIT_TITLE, EXIT_TITLE, EXIT_ALL, SUSPEND_APPS and RESUME_APPS through BDJCFacade.executeCommand,
 * as the native player sends them.
 */
public class TitleLifecycleTest {
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static TestDisc basicDisc(String name) throws Exception {
		return TestDisc.withXlet(name, 0x10, "app/BasicXlet.java").set("app.1.param.1", "p1").set("app.1.param.2", "p2");
	}

	/**
	 * Counts only visible HScene children of the root scene, so a scene that is hidden but not
	 * removed does not count.
	 */
	private static int sceneCount() {
		int count = 0;
		Component[] children = BDRootScene.getInstance().getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof HScene && children[i].isVisible()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void initBdjStartsTheRuntime() throws Exception {
		// The title has no apps, so only the runtime setup is checked: its security manager, the
		// system event queue, the package prefix for its protocol handlers and a root scene that
		// is showing.
		new TestDisc("init").set("titles", "1").set("title.1.haviConfig", "3").start(1);
		assertTrue(System.getSecurityManager() instanceof BDJSecurityManager);
		assertNotNull(SystemContext.getSystemEventQueue());
		assertTrue(PackageManager.getProtocolPrefixList().contains("com.cl.bdj"));
		assertTrue(BDRootScene.getInstance().isShowing());
	}

	@Test
	public void initTitleStartsTheXletAndShowsItsScene() throws Exception {
		basicDisc("lifecycle").start(1);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		// Init is the first record, and the parameters arrive in their order, p1 then p2.
		assertEquals("init app.BasicXlet [p1, p2]", XletProbe.events().get(0));
		assertEquals(1, BDJCFacade.executeCommand(0x04, new Object[0]));
		assertTrue(BDRootScene.getInstance().isShowing());
		assertEquals(1, sceneCount());
	}

	@Test
	public void initTitleStartsTheXletWhenTheDiscLacksTheDefaultFont() throws Exception {
		// The disc has no font 00009, yet the xlet still starts and is counted.
		basicDisc("lifecycle").set("title.1.defaultFont", "00009").start(1);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		assertEquals(1, BDJCFacade.executeCommand(0x04, new Object[0]));
	}

	@Test
	public void exitTitleDestroysTheXlet() throws Exception {
		basicDisc("lifecycle").start(1);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		// The count is 0 at once, but the destroy record may come later, so it is awaited for up
		// to 1000 ms.
		BDJCFacade.executeCommand(0x03, new Object[0]);
		assertEquals(0, BDJCFacade.executeCommand(0x04, new Object[0]));
		assertNotNull(XletProbe.await("destroy app.BasicXlet true", 1000));
		assertEquals(0, sceneCount());
	}

	@Test
	public void suspendAndResumePauseAndStartTheXlet() throws Exception {
		basicDisc("lifecycle").start(1);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		XletProbe.clear();
		// Suspend pauses the xlet, and resume starts it again; after the clear, that second start
		// is the only start record.
		BDJCFacade.executeCommand(0x0d, new Object[0]);
		assertNotNull(XletProbe.await("pause app.BasicXlet"));
		BDJCFacade.executeCommand(0x0a, new Object[0]);
		assertNotNull(XletProbe.await("start app.BasicXlet"));
	}
}
