/*
 * Plays playlists of a generated disc through a Player created by an xlet. The tests check the
 * ordered ControllerEvent strings the xlet records, and the clock after setMediaTime, setRate and
 * setStopTime. They also check how two players hand over the resource, and what a disposed
 * application leaves of its player. play() returns once the xlet shares a player or records any
 * event, so tests that expect creation to fail still return. The expected times follow play():
 * playlist 1 lasts 600 ms and playlist 2 lasts 2000 ms.
 */
package com.cl.bdj.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.util.Arrays;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Time;

import org.junit.After;
import org.junit.Test;

/**
 * An application plays a playlist of the disc: Manager.createPlayer through the bd DataSource and
 * the content handler to PlayListPlayer, played by the stand-in's playlist clock.
 */
public class PlayListPlaybackTest {
	private static final String PL1 = "bd://PLAYLIST:00001";
	private static final String PL2 = "bd://PLAYLIST:00002";

	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	/**
	 * Playlist 1 has two play items of 300 ms and a mark at 400 ms; playlist 2 lasts 2 s.
	 */
	private static Player play(String locator, String param2) throws Exception {
		TestDisc disc = TestDisc.withXlet("playback", 0x10, "media/PlayerXlet.java");
		disc.set("playlists", "1,2").set("playlist.1.items", "300,300").set("playlist.1.marks", "400");
		disc.set("playlist.2.items", "2000").set("app.1.param.1", locator);
		if (null != param2)
			disc.set("app.1.param.2", param2);
		disc.start(1);
		// Polls every 10 ms for up to 5 s and stops early once a player is shared or any event is
		// recorded. After a failed createPlayer only the "failed" event appears, so the returned
		// player can be null.
		long end = System.currentTimeMillis() + 5000;
		while ((null == XletProbe.shared()) && (System.currentTimeMillis() < end) && XletProbe.events().isEmpty())
			Thread.sleep(10);
		return (Player) XletProbe.shared();
	}

	@Test
	public void startedPlayerRunsToEndOfMedia() throws Exception {
		Player player = play(PL1, null);
		assertNotNull(XletProbe.await(PL1 + " EndOfMediaEvent"));
		// The comparison is exact, so it fixes the whole order: a TransitionEvent before each of
		// Realize and Prefetch, then Start, then EndOfMedia at 600 ms, the sum of the two 300 ms
		// items. The mark at 400 ms adds no event.
		assertEquals(Arrays.asList(new String[] { PL1 + " TransitionEvent", PL1 + " RealizeCompleteEvent",
				PL1 + " TransitionEvent", PL1 + " PrefetchCompleteEvent", PL1 + " StartEvent",
				PL1 + " EndOfMediaEvent 600" }), XletProbe.events());
		assertEquals(600, player.getDuration().getNanoseconds() / 1000000L);
		// After end of media the player is back in Prefetched, not Realized.
		assertEquals(Player.Prefetched, player.getState());
	}

	@Test
	public void missingPlayListFailsCreatePlayer() throws Exception {
		// Playlist 9 is not among the disc's playlists "1,2", so Manager.createPlayer throws
		// NoPlayerException, which the xlet records.
		play("bd://PLAYLIST:00009", null);
		assertEquals("failed javax.media.NoPlayerException", XletProbe.await("failed"));
	}

	@Test
	public void setMediaTimeWhileStartedMovesTheClock() throws Exception {
		Player player = play(PL2, null);
		assertNotNull(XletProbe.await(PL2 + " StartEvent"));
		player.setMediaTime(new Time(1500000000L));
		assertNotNull(XletProbe.await(PL2 + " MediaTimeSetEvent 1500"));
		assertTrue(player.getMediaNanoseconds() >= 1500000000L);
		// Moving 1500 ms into the 2000 ms playlist leaves 500 ms, which is well within the 1500
		// limit given to await.
		assertNotNull(XletProbe.await(PL2 + " EndOfMediaEvent 2000", 1500));
	}

	@Test
	public void rateZeroPausesTheClock() throws Exception {
		Player player = play(PL2, null);
		assertNotNull(XletProbe.await(PL2 + " StartEvent"));
		assertEquals(0.0f, player.setRate(0.0f), 0.0f);
		assertNotNull(XletProbe.await(PL2 + " RateChangeEvent 0.0"));
		// Rate 0 freezes the clock, so two media times read 200 ms apart must be equal.
		long paused = player.getMediaNanoseconds();
		Thread.sleep(200);
		assertEquals(paused, player.getMediaNanoseconds());
		assertEquals(0.0f, player.getRate(), 0.0f);
	}

	@Test
	public void stopTimeGivesStopAtTimeEventOnce() throws Exception {
		Player player = play(PL2, "hold");
		// With "hold" the test drives the states itself: it realizes the player and sets a 300 ms
		// stop time before start.
		player.realize();
		assertNotNull(XletProbe.await(PL2 + " RealizeCompleteEvent"));
		player.setStopTime(new Time(300000000L));
		player.start();
		assertNotNull(XletProbe.await(PL2 + " StopAtTimeEvent 300"));
		// Reaching the stop time leaves the player Prefetched. After rewinding to 0 and starting
		// again, play runs on to EndOfMedia at 2000 ms, so the stop time fires only once.
		assertEquals(Player.Prefetched, player.getState());
		player.setMediaTime(new Time(0));
		player.start();
		assertNotNull(XletProbe.await(PL2 + " EndOfMediaEvent 2000"));
	}

	@Test
	public void deallocateReleasesTheVideoDeviceWithNoWithdrawnEvent() throws Exception {
		play(PL2, "deallocate");
		assertNotNull(XletProbe.await(PL2 + " DeallocateEvent"));
		// The "deallocate" parameter leads to a DeallocateEvent, and that release must not also be
		// reported as a ResourceWithdrawnEvent.
		assertFalse(XletProbe.events().contains(PL2 + " ResourceWithdrawnEvent"));
	}

	@Test
	public void secondPlayerTakesTheResource() throws Exception {
		Player first = play(PL2, null);
		assertNotNull(XletProbe.await(PL2 + " StartEvent"));
		// The second player is made on the test thread for playlist 1 while the first still plays
		// playlist 2. Starting it stops the first by request and deallocates it, which leaves the
		// first Realized.
		Player second = Manager.createPlayer(new MediaLocator(PL1));
		second.addControllerListener(new ControllerListener() {
			public void controllerUpdate(ControllerEvent event) {
				XletProbe.record("second " + event.getClass().getName());
			}
		});
		second.start();
		assertNotNull(XletProbe.await("second javax.media.StartEvent"));
		assertNotNull(XletProbe.await(PL2 + " StopByRequestEvent"));
		assertNotNull(XletProbe.await(PL2 + " DeallocateEvent"));
		assertEquals(Player.Realized, first.getState());
		second.close();
	}

	@Test
	public void disposedApplicationsPlayerIsClosed() throws Exception {
		Player player = play(PL2, null);
		assertNotNull(XletProbe.await(PL2 + " StartEvent"));
		// Command 0x03 is sent while playlist 2 plays. The loop then waits up to 5 s, polling
		// every 10 ms, for PlayerManager to have no active player for 1.
		BDJCFacade.executeCommand(0x03, new Object[0]);
		long end = System.currentTimeMillis() + 5000;
		while ((null != PlayerManager.getInstance().getActivePlayer(1)) && (System.currentTimeMillis() < end))
			Thread.sleep(10);
		assertNull(PlayerManager.getInstance().getActivePlayer(1));
		// closed, not deallocated: a closed player stays where the stop left it and starts no more
		assertEquals(Player.Prefetched, player.getState());
		player.start();
		Thread.sleep(100);
		assertEquals(Player.Prefetched, player.getState());
	}
}
