/*
 * Tests how one xlet drives another through the apps database. Title 1 starts ControlXlet, which
 * acts on keys posted by key() and records what it sees through XletProbe. The tests compare those
 * records with the expected state changes of BasicXlet. Each test calls startDisc first, and
 * exitAll ends every xlet afterwards so that each test starts with an empty runtime.
 */
package com.cl.bdj.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.tv.service.selection.PresentationChangedEvent;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;

import org.junit.After;
import org.junit.Test;

/**
 * An xlet controls another through the apps database and reads its attributes; INIT_TITLE with
 * restart 0 and EXIT_DISC end the xlets their bindings name. AppProxy states in the records:
 * STARTED 0, DESTROYED 1, NOT_LOADED 2, PAUSED 3, LOADED 5.
 */
public class AppControlTest {
	/**
	 * Without this, the xlets of one test would still run when the next test starts its disc.
	 */
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	/**
	 * Starts title 1: app.ControlXlet (aid 0x10) controls app.BasicXlet (aid 0x20), each with
	 * the given binding; BasicXlet has the given control code.
	 */
	private static void startDisc(String controlBinding, String basicBinding, String basicControlCode) throws Exception {
		TestDisc disc = new TestDisc("control");
		disc.addJar("00001", new String[] { "app/ControlXlet.java", "app/BasicXlet.java" });
		// Title 2 lists no apps and is only the target of the title change. With menu language
		// fra, BasicXlet's name entry app.2.name.fra is the one that appears as Seconde in the
		// attributes record.
		disc.set("titles", "1,2").set("title.1.apps", "1,2").set("player.menuLanguage", "fra");
		// ControlXlet gets the parameters 1 and 20; 20 matches BasicXlet's aid 0x20.
		disc.addApp(1, 0x10, "app.ControlXlet", "00001").set("app.1.binding", controlBinding)
				.set("app.1.param.1", "1").set("app.1.param.2", "20");
		disc.addApp(2, 0x20, "app.BasicXlet", "00001").set("app.2.binding", basicBinding)
				.set("app.2.controlCode", basicControlCode).set("app.2.priority", "7").set("app.2.name.fra", "Seconde");
		disc.start(1);
		// This returns once ControlXlet has started; whether BasicXlet starts with the title
		// depends on its control code.
		assertNotNull(XletProbe.await("start app.ControlXlet"));
	}

	private static void key(char key) {
		// Posts a key press in the form the player uses: the message, the character, its code (49
		// for '1') and a last argument of 0.
		BDJCFacade.executeCommand(0x0b, new Object[] { "KEYDOWN", String.valueOf(key), String.valueOf((int) key), "0" });
	}

	/**
	 * Sorting makes the comparison independent of the order in which threads added their records.
	 */
	private static ArrayList sortedEvents() {
		ArrayList events = XletProbe.events();
		Collections.sort(events);
		return events;
	}

	@Test
	public void anXletStartsAndStopsAPresentXletThroughItsProxy() throws Exception {
		startDisc("3", "3", "2");
		// With control code 2, the title does not start BasicXlet, so only ControlXlet's request
		// can start it.
		assertTrue(XletProbe.events().toString(), !XletProbe.events().contains("start app.BasicXlet"));
		key('1');
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		// The record shows paused (3) changing to started (0), followed by the state read back,
		// which is started.
		assertEquals("event 3>0 state 0", XletProbe.await("event 3>0"));
		key('4');
		assertNotNull(XletProbe.await("destroy app.BasicXlet true"));
		assertNotNull(XletProbe.await("event 0>1"));
	}

	@Test
	public void anXletReadsTheAttributesOfAnother() throws Exception {
		startDisc("3", "3", "2");
		assertTrue(XletProbe.events().contains("attributes Seconde 7 00001"));
	}

	@Test
	public void aTitleChangeWithoutRestartEndsOnlyTitleBoundXlets() throws Exception {
		// ControlXlet has binding 0, and BasicXlet has binding 3 and control code 1, so both start
		// with the title.
		startDisc("0", "3", "1");
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		// Changes to title 2 with restart 0. BasicXlet is destroyed, and only ControlXlet is still
		// counted as active.
		BDJCFacade.executeCommand(0x05, new Object[] { "2", "0", "" });
		assertNotNull(XletProbe.await("destroy app.BasicXlet true"));
		assertEquals(1, BDJCFacade.executeCommand(0x04, new Object[0]));
	}

	@Test
	public void exitDiscTellsOfThePresentationChangeAndEndsOnlyDiscBoundXlets() throws Exception {
		startDisc("0", "1", "1");
		assertNotNull(XletProbe.await("start app.BasicXlet"));
		// The listener is added after the xlets have started, so it sees only the events of the
		// exit-disc command that follows.
		ServiceContextFactory.getInstance().getServiceContext(null).addListener(new ServiceContextListener() {
			public void receiveServiceContextEvent(ServiceContextEvent e) {
				XletProbe.record("service " + (e instanceof PresentationChangedEvent));
			}
		});
		BDJCFacade.executeCommand(0x02, new Object[0]);
		assertNotNull(XletProbe.await("destroy app.BasicXlet true"));
		assertNotNull(XletProbe.await("service true"));
		assertEquals(1, BDJCFacade.executeCommand(0x04, new Object[0]));
	}

	@Test
	public void proxyRules() throws Exception {
		startDisc("3", "3", "2");
		// the database has no proxy for an id it lacks
		assertTrue(XletProbe.events().contains("unknown null"));
		key('1');
		assertNotNull(XletProbe.await("event 3>0"));
		// After the clear, the comparison below holds only what the second start and the destroy
		// produced.
		XletProbe.clear();
		// a second start of a started xlet changes nothing
		key('1');
		key('4');
		assertNotNull(XletProbe.await("destroy app.BasicXlet true"));
		assertNotNull(XletProbe.await("event 0>1"));
		// Exactly two records: the repeated start added none of its own.
		assertEquals(Arrays.asList(new String[] { "destroy app.BasicXlet true", "event 0>1 state 1" }), sortedEvents());
		// pause of a loaded xlet fails with its event
		key('0');
		// Not loaded (2) changes to loaded (5).
		assertNotNull(XletProbe.await("event 2>5"));
		key('2');
		// The request from loaded (5) to paused (3) fails, and the state read back stays 5.
		assertEquals("event 5>3 failed state 5", XletProbe.await("event 5>3"));
	}
}
