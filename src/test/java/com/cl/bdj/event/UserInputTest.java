/*
 * Starts InputXlet from a disc with one xlet and sends it input through send. send passes a
 * message, the letter a and two numbers to command 0x0b. It returns 0 when the runtime delivered
 * the input and -1 when nothing took it. The xlet's records in XletProbe show which listener got
 * what, and in which order.
 */
package com.cl.bdj.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Keys and mouse actions sent with SEND_MESSAGE_TO_TITLE, as the native player sends them, and
 * the focus that they move.
 */
public class UserInputTest {
	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static void startInputXlet() throws Exception {
		TestDisc.withXlet("input", 0x10, "input/InputXlet.java").start(1);
		// The start record does not mean the focus is set, so tests that need focus also await
		// "focused".
		assertNotNull(XletProbe.await("start"));
	}

	private static int send(String message, int arg2, int arg3) {
		return BDJCFacade.executeCommand(0x0b, new Object[] { message, "a", String.valueOf(arg2), String.valueOf(arg3) });
	}

	@Test
	public void keyReachesFocusedComponentAndShortcut() throws Exception {
		startInputXlet();
		assertNotNull(XletProbe.await("focused"));
		XletProbe.clear();
		// 10, 37, 38 and 40 are the AWT key codes for enter, left, up and down.
		assertEquals(0, send("KEYDOWN", 10, 0));
		assertEquals(0, send("KEYUP", 10, 0));
		assertEquals(0, send("KEYDOWN", 37, 0));
		assertNotNull(XletProbe.await("key 37"));
		// the enter key is the scene's shortcut and the select key of the focused component
		assertEquals(Arrays.asList(new String[] { "action ok", "key 10", "action ok", "key 37" }), XletProbe.events());
	}

	@Test
	public void keyWithNoTakerReturnsMinusOne() throws Exception {
		startInputXlet();
		// Once the title has ended, no xlet takes the key: send returns -1 and no user record
		// arrives within 200 ms.
		BDJCFacade.executeCommand(0x03, new Object[0]);
		assertEquals(-1, send("KEYDOWN", 38, 0));
		assertNull(XletProbe.await("user", 200));
	}

	@Test
	public void mouseClickReachesSceneListenerOnceOneIsAdded() throws Exception {
		startInputXlet();
		// Before the scene has a mouse listener, a press has no taker and returns -1. The up key,
		// recorded as "user 401 38" (401 is KEY_PRESSED), comes before the same press is taken.
		assertEquals(-1, send("MOUSE DOWN", 100, 100));
		assertEquals(0, send("KEYDOWN", 38, 0));
		assertNotNull(XletProbe.await("user 401 38"));
		assertEquals(0, send("MOUSE DOWN", 100, 100));
		assertEquals(0, send("MOUSE UP", 100, 100));
		assertNotNull(XletProbe.await("mouse clicked 100 100"));
		// Only the mouse records are kept, since key and other records may come between them.
		ArrayList events = XletProbe.events();
		ArrayList mouse = new ArrayList();
		for (int i = 0; i < events.size(); i++) {
			if (events.get(i).toString().startsWith("mouse")) {
				mouse.add(events.get(i));
			}
		}
		assertEquals(Arrays.asList(new String[] { "mouse pressed 100 100", "mouse released 100 100", "mouse clicked 100 100" }), mouse);
	}

	@Test
	public void downKeyMovesTheFocusAndTheKeysThatFollow() throws Exception {
		startInputXlet();
		assertNotNull(XletProbe.await("focused"));
		XletProbe.clear();
		// Down moves the focus from ok to next, which the lost and gained records show before
		// enter is sent.
		assertEquals(0, send("KEYDOWN", 40, 0));
		assertNotNull(XletProbe.await("focused"));
		assertEquals(0, send("KEYDOWN", 10, 0));
		assertNotNull(XletProbe.await("action next"));
		// the enter key is the scene's shortcut to the first component and the select key of the second
		assertEquals(Arrays.asList(new String[] { "key 40", "ok lost", "next gained", "focused", "action ok", "action next" }),
				XletProbe.events());
	}
}
