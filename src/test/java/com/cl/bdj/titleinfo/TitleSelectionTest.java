/*
 * Starts a two-title test disc through TestDisc, lets xlets or the test drive the TitleContext,
 * and checks the outcome through the XletProbe event list, StandInPlayer's title and playlist, and
 * BDJAppManager's title selection state. startTitle1 and startUnboundPlayer build the disc and
 * start title 1, and each test then waits on XletProbe.await, because selections finish on other
 * threads. The @After method sends command 0x01 through BDJCFacade so that each test starts from a
 * disc that is no longer running. The probe's list is static and shared with the xlets, so
 * recorded event strings are the tests' only view of what the xlets saw.
 */
package com.cl.bdj.titleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.stub.StandInPlayer;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import javax.media.Player;
import javax.tv.locator.Locator;
import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;

import org.bluray.net.BDLocator;
import org.bluray.ti.selection.TitleContext;
import org.junit.After;
import org.junit.Test;

/**
 * Title selection through the title context on a two-title disc, the stand-in changing the title
 * as the native player does.
 */
public class TitleSelectionTest {
	/** Records the events of the title context, as the test's own listener. */
	private static final ServiceContextListener LISTENER = new ServiceContextListener() {
		// The "test " prefix separates this listener's events from the ones the xlets record, so
		// await("test") finds only these.
		public void receiveServiceContextEvent(ServiceContextEvent event) {
			XletProbe.record("test " + event.getClass().getSimpleName());
		}
	};

	@After
	public void exitAll() {
		// Runs after every test, including ones that fail midway, so the next test's disc start is
		// not affected by a title still presenting.
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static void startTitle1(String locator) throws Exception {
		// No second locator, so SelectXlet makes no further select if its first one fails.
		startTitle1(locator, null);
	}

	/**
	 * Title 1 runs SelectXlet, which selects the locator, and the second one if that select fails;
	 * title 2 runs OtherXlet and plays playlist 2 by itself.
	 */
	private static void startTitle1(String locator, String onFailure) throws Exception {
		// Title 2 always runs OtherXlet and auto-plays playlist 2; both playlists hold one 60000
		// item so a select of either can start playing.
		TestDisc disc = new TestDisc("titles");
		disc.addJar("00001", new String[] { "title/SelectXlet.java", "app/OtherXlet.java" });
		disc.set("titles", "1,2").set("title.2.apps", "2").set("title.2.autoPlayList", "2");
		disc.set("playlists", "2,3").set("playlist.2.items", "60000").set("playlist.3.items", "60000");
		disc.addApp(2, 0x11, "app.OtherXlet", "00001");
		// With a null locator title 1 has no application, and the test drives the title context
		// itself.
		if (null != locator)
			disc.set("title.1.apps", "1").addApp(1, 0x10, "title.SelectXlet", "00001").set("app.1.param.1", locator);
		// The second parameter is the locator SelectXlet selects from its listener when the first
		// select fails.
		if (null != onFailure)
			disc.set("app.1.param.2", onFailure);
		disc.start(1);
	}

	private static TitleContext titleContext() throws Exception {
		// A null argument asks the factory for a service context; the tests depend on it being a
		// TitleContext.
		return (TitleContext) ServiceContextFactory.getInstance().getServiceContext(null);
	}

	@Test
	public void xletSelectsTitle2() throws Exception {
		startTitle1("bd://2");
		assertNotNull(XletProbe.await("start app.OtherXlet"));
		// the ending xlet's listener may be dropped before the NormalContentEvent reaches it
		assertNotNull(XletProbe.await("destroy title.SelectXlet"));
		// The first recorded event is SelectXlet's own report, so nothing else ran before it.
		assertEquals("context true", XletProbe.events().get(0));
		assertEquals(1, BDJCFacade.executeCommand(0x04, new Object[0]));
		assertEquals(2, StandInPlayer.getCurrentTitle());
		// Playlist 2 comes from title 2's autoPlayList, not from the locator.
		assertEquals(2, StandInPlayer.getPlayingPlayList());
		assertEquals(TitleSelectionImp.PRESENTING, BDJAppManager.getInstance().getTitleSelectState());
	}

	@Test
	public void selectOfAPlayListPlaysIt() throws Exception {
		// The playlist in the locator overrides title 2's autoPlayList, so playlist 3 plays
		// instead of 2.
		startTitle1("bd://2.PLAYLIST:00003");
		assertNotNull(XletProbe.await("start app.OtherXlet"));
		assertEquals(3, StandInPlayer.getPlayingPlayList());
	}

	@Test
	public void missingTitleFailsTheSelect() throws Exception {
		// Title 9 is not in the disc's "titles" list, so the select fails and title 1 keeps
		// presenting.
		startTitle1("bd://9");
		assertNotNull(XletProbe.await("SelectionFailedEvent"));
		assertEquals(TitleSelectionImp.PRESENTING, BDJAppManager.getInstance().getTitleSelectState());
		assertEquals(1, StandInPlayer.getCurrentTitle());
		assertEquals(1, BDJCFacade.executeCommand(0x04, new Object[0]));
	}

	@Test
	public void listenerSelectsOnItsXletsQueueAndADestroyedXletsListenerIsNotTold() throws Exception {
		// The failing select of title 9 makes SelectXlet select title 2 from its listener, on its
		// xlet's event queue.
		startTitle1("bd://9", "bd://2");
		assertNotNull(XletProbe.await("start app.OtherXlet"));
		// Clearing the probe leaves only events from the test's own select to check.
		XletProbe.clear();
		titleContext().addListener(LISTENER);
		titleContext().start(new TitleImp(0xFFFE), true);
		// With a timeout of 0, await scans the list once and returns null without waiting, so the
		// failure event must already be recorded when start returns.
		assertEquals("test SelectionFailedEvent", XletProbe.await("test", 0));
		// SelectXlet was destroyed by the title change, so its listener, which records without the
		// "test " prefix, must not be told.
		assertFalse(XletProbe.events().contains("SelectionFailedEvent"));
	}

	@Test
	public void selectOfAnotherTitleWorksAfterTheCurrentOneWasSelectedAgain() throws Exception {
		// Selecting the title that is already presenting.
		startTitle1("bd://1");
		assertNotNull(XletProbe.await("NormalContentEvent"));
		// Polls every 10 ms for up to 5 s, since the state returns to PRESENTING on another thread
		// after the event.
		long end = System.currentTimeMillis() + 5000;
		while (TitleSelectionImp.PRESENTING != BDJAppManager.getInstance().getTitleSelectState() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// the xlet was not restarted
		assertEquals(XletProbe.events().indexOf("context true"), XletProbe.events().lastIndexOf("context true"));
		assertFalse(XletProbe.events().contains("destroy title.SelectXlet"));
		titleContext().select(new Locator[] { new BDLocator("bd://2") });
		assertNotNull(XletProbe.await("start app.OtherXlet"));
		assertEquals(2, StandInPlayer.getCurrentTitle());
	}

	@Test
	public void aListenerRemovesItselfWhileASelectWaitsForIt() throws Exception {
		startTitle1(null);
		final TitleContext context = titleContext();
		// The listener, run on the system queue, starts another thread's select of title 2, spins
		// until that select is pending, then removes itself while the select waits for listeners.
		context.addListener(new ServiceContextListener() {
			public void receiveServiceContextEvent(ServiceContextEvent event) {
				// on the system queue, while another thread's select waits for it
				new Thread() {
					public void run() {
						try {
							context.select(new Locator[] { new BDLocator("bd://2") });
						} catch (Exception e) {
						}
					}
				}.start();
				while (TitleSelectionImp.PRESENTATION_PENDING != BDJAppManager.getInstance().getTitleSelectState())
					Thread.yield();
				context.removeListener(this);
			}
		});
		// The failing select of title 9 produces the event that sets off the listener above.
		context.select(new Locator[] { new BDLocator("bd://9") });
		// The select of title 2 must still finish after its awaited listener went away.
		assertNotNull(XletProbe.await("start app.OtherXlet"));
	}

	/**
	 * Title 1's unbound PlayerXlet starts the player of the locator; once it has the event, title 2,
	 * which runs OtherXlet, is selected.
	 */
	private static void startUnboundPlayer(String locator, String event) throws Exception {
		// app.1.binding 1 is what the helper's description calls an unbound xlet, so it outlives
		// the change to title 2.
		TestDisc disc = new TestDisc("resource");
		disc.addJar("00001", new String[] { "media/PlayerXlet.java", "app/OtherXlet.java" });
		disc.set("titles", "1,2").set("playlists", "1").set("playlist.1.items", "60000");
		disc.set("title.1.apps", "1").addApp(1, 0x10, "media.PlayerXlet", "00001").set("app.1.binding", "1");
		disc.set("title.2.apps", "2").addApp(2, 0x11, "app.OtherXlet", "00001");
		disc.set("app.1.param.1", locator).start(1);
		// PlayerXlet records events as the locator, a space and the event class name.
		assertNotNull(XletProbe.await(locator + " " + event));
		titleContext().select(new Locator[] { new BDLocator("bd://2") });
	}

	@Test
	public void titleChangeWithdrawsAndReturnsTheUnboundXletsPlayList() throws Exception {
		startUnboundPlayer("bd://PLAYLIST:00001", "StartEvent");
		assertNotNull(XletProbe.await("bd://PLAYLIST:00001 ResourceWithdrawnEvent"));
		assertNotNull(XletProbe.await("bd://PLAYLIST:00001 ResourceReturnedEvent"));
		// Ends the first disc before the same helper builds and starts a second one.
		exitAll();
		// a playlist player with no playlist gets nothing back, and the new title starts
		startUnboundPlayer("handler", "PrefetchCompleteEvent");
		assertNotNull(XletProbe.await("start app.OtherXlet"));
		assertEquals(2, BDJCFacade.executeCommand(0x04, new Object[0]));
	}

	@Test
	public void handlersAndServicesNameTheirContent() throws Exception {
		// withXlet builds a single-xlet disc as app 1; titles and playlists are added after it.
		TestDisc disc = TestDisc.withXlet("handlers", 0x10, "media/PlayerXlet.java");
		disc.set("titles", "1,2").set("playlists", "1").set("playlist.1.items", "60000");
		disc.set("app.1.param.1", "bd://PLAYLIST:00001").start(1);
		assertNotNull(XletProbe.await("bd://PLAYLIST:00001 StartEvent"));
		ServiceContentHandler[] handlers = titleContext().getServiceContentHandlers();
		assertEquals(1, handlers.length);
		assertTrue(handlers[0] instanceof Player);
		assertTrue(handlers[0].getServiceContentLocators()[0].toExternalForm().indexOf("PLAYLIST:00001") > 0);
		// SIManager resolves a title locator to a TitleImp whose number and locator match it.
		TitleImp title = (TitleImp) SIManager.createInstance().getService(new BDLocator("bd://2"));
		assertEquals(2, title.getServiceNumber());
		assertEquals("bd://2", title.getLocator().toExternalForm());
		assertEquals(1, ((TitleImp) titleContext().getService()).getServiceNumber());
	}

	@Test
	public void selectFailsForTheResumeTitleAndWhileOneIsPending() throws Exception {
		startTitle1(null);
		TitleContext context = titleContext();
		context.addListener(LISTENER);
		// This select is expected to fail at once and leave the state PRESENTING.
		context.start(new TitleImp(0xFFFE), true);
		assertEquals("test SelectionFailedEvent", XletProbe.await("test", 0));
		assertEquals(TitleSelectionImp.PRESENTING, BDJAppManager.getInstance().getTitleSelectState());
		XletProbe.clear();
		// Holding the native lock keeps the first select pending.
		synchronized (MainXletContext.getNativeLock()) {
			context.select(new Locator[] { new BDLocator("bd://2") });
			context.select(new Locator[] { new BDLocator("bd://2") });
			assertEquals("test SelectionFailedEvent", XletProbe.await("test", 0));
		}
		// Once the lock is released the first select completes.
		assertNotNull(XletProbe.await("test NormalContentEvent"));
		long end = System.currentTimeMillis() + 5000;
		// Polls up to 5 s for title 2, since the current title number may change after the event
		// is sent.
		while (2 != BDJAppManager.getInstance().getCurrentTitleNumber() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(TitleSelectionImp.PRESENTING, BDJAppManager.getInstance().getTitleSelectState());
	}

	@Test
	public void everyCallAfterDestroyFails() throws Exception {
		startTitle1(null);
		TitleContext context = titleContext();
		context.addListener(LISTENER);
		context.destroy();
		// Waits for the terminated event so the checks below run after destroy has taken effect.
		assertNotNull(XletProbe.await("test PresentationTerminatedEvent"));
		// Each call on a destroyed context is expected to throw IllegalStateException; fail() is
		// reached only if it returns.
		try {
			context.select(new Locator[] { new BDLocator("bd://2") });
			fail();
		} catch (IllegalStateException e) {
		}
		try {
			context.getService();
			fail();
		} catch (IllegalStateException e) {
		}
		try {
			context.stop();
			fail();
		} catch (IllegalStateException e) {
		}
		try {
			context.addListener(LISTENER);
			fail();
		} catch (IllegalStateException e) {
		}
	}
}
