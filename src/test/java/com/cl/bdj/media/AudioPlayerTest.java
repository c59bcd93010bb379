/*
 * Plays short WAV files and disc sounds through HSound and JMF players. It watches the controller
 * events each player sends and how many clip players hold an audio resource. startTitle makes a
 * disc with two sound entries before each test, and exitAll ends it afterwards. listenToClip waits
 * for the single active clip and attaches an Events recorder, whose await blocks until enough
 * events of a type have come.
 */
package com.cl.bdj.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DeallocateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.StopByRequestEvent;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.havi.ui.HSound;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * HSound and the sounds of the disc through JMF's Manager, the runtime's sources and handlers and
 * AudioPlayer, played by the stand-in's clip clock.
 */
public class AudioPlayerTest {
	private TestDisc m_disc;

	@Before
	public void startTitle() throws Exception {
		m_disc = new TestDisc("sound");
		m_disc.set("titles", "1").set("title.1.apps", "").set("sounds", "5000,400");
		m_disc.start(1);
	}

	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static byte[] wav(int ms) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// At 8000 samples per second, one unsigned 8-bit channel takes 8 bytes per millisecond, so
		// 600 ms is 4800 zero bytes, and the frame length equals the byte count.
		AudioInputStream silence = new AudioInputStream(new ByteArrayInputStream(new byte[8 * ms]),
				new AudioFormat(8000, 8, 1, false, false), 8 * ms);
		AudioSystem.write(silence, AudioFileFormat.Type.WAVE, out);
		return out.toByteArray();
	}

	private URL wavFile(String name, int ms) throws IOException {
		return m_disc.addFile(name, wav(ms)).toURI().toURL();
	}

	/**
	 * The clip players that currently hold an audio resource, as PlayerManager returns them for
	 * argument 2.
	 */
	private static BasicPlayer[] activeClips() {
		return PlayerManager.getInstance().getActivePlayer(2);
	}

	/**
	 * Waits until one clip player holds an audio resource and listens to it.
	 */
	private static Events listenToClip() throws InterruptedException {
		// Polls for up to about 2 s (100 times 20 ms), since the player may take its resource
		// after play returns.
		for (int i = 0; i < 100 && 0 == activeClips().length; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, activeClips().length);
		Events events = new Events();
		// The listener is attached after play has begun, so earlier events may be missed; the
		// tests await only the end of media.
		activeClips()[0].addControllerListener(events);
		return events;
	}

	@Test
	public void loadAndPlayReachTheEndAndGiveTheResourceBack() throws Exception {
		HSound sound = new HSound();
		sound.load(wavFile("play.wav", 1000));
		sound.play();
		Events events = listenToClip();
		assertTrue(events.await(EndOfMediaEvent.class, 1));
		// By the end of media the player has given its resource back, so no clip is active.
		assertEquals(0, activeClips().length);
		sound.dispose();
	}

	@Test
	public void setBytesThenPlay() throws Exception {
		HSound sound = new HSound();
		sound.set(wav(600));
		sound.play();
		assertTrue(listenToClip().await(EndOfMediaEvent.class, 1));
		sound.dispose();
	}

	@Test
	public void setBytesInAnXletThenPlay() throws Exception {
		TestDisc disc = TestDisc.withXlet("sound-xlet", 0x10, "media/SoundXlet.java");
		// The WAV file's path is the xlet's first parameter, and the test listens to the clip that
		// the xlet starts.
		disc.set("app.1.param.1", disc.addFile("set.wav", wav(600)).getPath()).start(1);
		assertTrue(listenToClip().await(EndOfMediaEvent.class, 1));
	}

	@Test
	public void loopRestartsAtTheEndUntilStop() throws Exception {
		HSound sound = new HSound();
		sound.load(wavFile("loop.wav", 300));
		sound.loop();
		Events events = listenToClip();
		// Two ends of media show that the 300 ms loop restarted at least once.
		assertTrue(events.await(EndOfMediaEvent.class, 2));
		sound.stop();
		int ends = events.count(EndOfMediaEvent.class);
		// After stop, no further end arrives within 700 ms, more than two lengths of the file, and
		// the resource is back.
		Thread.sleep(700);
		assertEquals(ends, events.count(EndOfMediaEvent.class));
		assertEquals(0, activeClips().length);
		sound.dispose();
	}

	@Test
	public void soundOfTheDiscGivesAnAudioPlayer() throws Exception {
		Player player = Manager.createPlayer(new MediaLocator("bd://SOUND:1"));
		assertTrue(player instanceof com.cl.bdj.media.content.audio.bd.Handler);
		Events events = new Events();
		player.addControllerListener(events);
		player.start();
		assertTrue(events.await(StartEvent.class, 1));
		assertTrue(activeClips()[0] instanceof AudioPlayer);
		assertTrue(events.await(EndOfMediaEvent.class, 1));
		player.close();
	}

	@Test
	public void aSoundTheDiscLacksIsUnavailableToTheXlet() throws Exception {
		// The disc has no sound 09, so the xlet's player reports ResourceUnavailableEvent.
		TestDisc.withXlet("sound-xlet", 0x10, "media/PlayerXlet.java").set("app.1.param.1", "bd://SOUND:09").start(1);
		assertNotNull(XletProbe.await("bd://SOUND:09 ResourceUnavailableEvent"));
	}

	@Test
	public void aNinthClipTakesTheResourceOfAnother() throws Exception {
		Player[] players = new Player[9];
		Events[] events = new Events[9];
		// Nine players of the same sound each start; the asserts below show that only eight clips
		// stay active at once.
		for (int i = 0; i < 9; i++) {
			players[i] = Manager.createPlayer(new MediaLocator("bd://SOUND:0"));
			events[i] = new Events();
			players[i].addControllerListener(events[i]);
			players[i].start();
			assertTrue(events[i].await(StartEvent.class, 1));
		}
		int taken = 0;
		for (int i = 0; i < 8; i++) {
			// A player that lost its resource got exactly one stop-by-request and one deallocate,
			// and exactly one of the first eight must show this.
			if (1 == events[i].count(StopByRequestEvent.class) && 1 == events[i].count(DeallocateEvent.class)) {
				taken++;
			}
		}
		assertEquals(1, taken);
		assertEquals(8, activeClips().length);
		for (int i = 0; i < 9; i++) {
			players[i].close();
		}
		// Closing all nine gives every resource back.
		assertEquals(0, activeClips().length);
	}

	@Test(expected = IOException.class)
	public void aMissingFileFailsLoad() throws Exception {
		// Loading a file that does not exist throws IOException.
		new HSound().load(new File(m_disc.getFolder(), "missing.wav").toURI().toURL());
	}

	@Test(expected = IllegalArgumentException.class)
	public void setOfNoBytesIsRefused() throws Exception {
		new HSound().set(null);
	}

	private static final class Events implements ControllerListener {
		private final ArrayList m_events = new ArrayList();

		/**
		 * Called on player threads; adding the event and notifying under the lock wakes any await.
		 */
		public synchronized void controllerUpdate(ControllerEvent event) {
			m_events.add(event);
			notifyAll();
		}

		synchronized int count(Class type) {
			int count = 0;
			for (int i = 0; i < m_events.size(); i++) {
				if (type.isInstance(m_events.get(i))) {
					count++;
				}
			}
			return count;
		}

		/**
		 * Waits up to 5 s until count events of the type have come.
		 */
		synchronized boolean await(Class type, int count) throws InterruptedException {
			// The deadline is fixed once, so wakeups for other events do not stretch the wait past
			// 5 s. The timeout is at least 1 ms, since wait(0) would wait without end.
			long end = System.currentTimeMillis() + 5000;
			while (count(type) < count && System.currentTimeMillis() < end) {
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return count(type) >= count;
		}
	}
}
