/*
 * Drives the controls of a playlist Player from the test thread after an xlet on a generated disc
 * has started it. Each result is checked against the disc properties set in play() and against
 * event strings the xlet records through XletProbe. Every test calls play() first, which builds
 * and starts the disc, waits for the StartEvent and returns the player taken from
 * XletProbe.shared(). Command 0x01 is sent after every test, before the next test loads its own
 * disc.
 */
package com.cl.bdj.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.awt.Rectangle;

import javax.media.ClockStartedError;
import javax.media.GainControl;
import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.junit.After;
import org.junit.Test;

/**
 * An application uses the controls of a playlist player while the stand-in plays playlist 1: two
 * play items of 3 s, a mark at 4 s, two subtitle streams (the second a text subtitle) and two
 * audio languages.
 */
public class PlayListControlsTest {
	/**
	 * Locator of playlist 1. play() passes it to the xlet as parameter 1, and the awaited event
	 * strings are built by prefixing it.
	 */
	private static final String PL1 = "bd://PLAYLIST:00001";

	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	/**
	 * Builds the disc "controls", passes the locator and a media time in milliseconds as text to
	 * the xlet, and starts title 1. It then blocks until the StartEvent is recorded; a null from
	 * await fails the test.
	 */
	private static Player play(String mediaTimeMs) throws Exception {
		TestDisc disc = TestDisc.withXlet("controls", 0x10, "media/ControlsXlet.java");
		// Playlist 1 has two 3000 ms items, 6 s in total, and a mark at 4000 ms, which lies in the
		// second item. Playlist 2 has one 1000 ms item.
		disc.set("playlists", "1,2").set("playlist.1.items", "3000,3000").set("playlist.1.marks", "4000").set("playlist.2.items", "1000");
		disc.set("playlist.1.subtitles", "eng,fra").set("playlist.1.audio", "eng,fra").set("playlist.1.pipVideo", "1");
		// Marks subtitle stream 2 as a text subtitle, which textSubtitleTypeAndStyle depends on.
		disc.set("playlist.1.textSubtitles", "2");
		// Parameter 2 is the media time the xlet receives. playbackPositionControls passes 300 and
		// expects the event "media time 300 ms"; the other tests pass 60000.
		disc.set("app.1.param.1", PL1).set("app.1.param.2", mediaTimeMs);
		disc.start(1);
		assertNotNull(XletProbe.await(PL1 + " StartEvent"));
		return (Player) XletProbe.shared();
	}

	@Test
	public void streamsAreSelected() throws Exception {
		Player player = play("60000");
		SubtitlingControl subtitles = (SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl");
		// The stream numbers and languages follow playlist.1.subtitles: two entries, numbered 1
		// and 2 in listed order.
		assertArrayEquals(new int[] { 1, 2 }, subtitles.listAvailableStreamNumbers());
		assertArrayEquals(new String[] { "eng", "fra" }, subtitles.listAvailableLanguages());
		subtitles.selectSubtitle(2);
		assertNotNull(XletProbe.await("SubtitleSelectedEvent"));
		// The event carries the locator of the new selection. Its P component reads 002, following
		// the subtitle number selectSubtitle(2) asked for.
		assertNotNull(XletProbe.await("MediaSelectSucceededEvent " + PL1 + ".ITEM:0.V1:001&A1:001&V2:001&P:002"));
		assertEquals(2, subtitles.getCurrentStreamNumber());

		PrimaryAudioControl audio = (PrimaryAudioControl) player.getControl("org.bluray.media.PrimaryAudioControl");
		assertEquals("eng", audio.getCurrentLanguage());
		audio.selectLanguage("fra");
		// Only A1 changes, from 001 to 002, because fra is the second entry of playlist.1.audio.
		// The earlier subtitle choice P:002 is kept.
		assertNotNull(XletProbe.await("MediaSelectSucceededEvent " + PL1 + ".ITEM:0.V1:001&A1:002&V2:001&P:002"));
		assertEquals("fra", audio.getCurrentLanguage());

		try {
			// Playlist 1 lists only two subtitle streams, so stream 3 must throw
			// StreamNotAvailableException. The failed event still carries the requested P:003.
			subtitles.selectSubtitle(3);
			fail("subtitle stream 3 was selected");
		} catch (StreamNotAvailableException e) {
			assertNotNull(XletProbe.await("MediaSelectFailedEvent " + PL1 + ".ITEM:0.V1:001&A1:002&V2:001&P:003"));
		}
	}

	@Test
	public void textSubtitleTypeAndStyle() throws Exception {
		Player player = play("60000");
		SubtitlingControl subtitles = (SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl");
		subtitles.selectSubtitle(2);
		assertNotNull(XletProbe.await("SubtitleSelectedEvent"));
		((PiPControl) player.getControl("org.bluray.media.PiPControl")).selectStreamNumber(1);
		// Stream 2 is listed in playlist.1.textSubtitles, so the current subtitle type must be
		// TEXT_SUBTITLE even after a PiP stream was selected.
		assertEquals(CodingType.TEXT_SUBTITLE, subtitles.getCurrentSubtitleType());

		// The player is stopped, and its StopByRequestEvent awaited, before the style is read.
		player.stop();
		assertNotNull(XletProbe.await(PL1 + " StopByRequestEvent"));
		// bluray.jmf.subtitlestyle is a JVM-wide system property, so the finally block clears it
		// and later tests never see it.
		System.setProperty("bluray.jmf.subtitlestyle", "YES");
		try {
			assertEquals(1, subtitles.getSubtitleStyle());
		} finally {
			System.clearProperty("bluray.jmf.subtitlestyle");
		}
	}

	@Test
	public void playbackPositionControls() throws Exception {
		Player player = play("300");
		// The xlet first moves to 300 ms, inside the first 3000 ms item and 3700 ms before the
		// mark.
		assertNotNull(XletProbe.await("media time 300 ms, id 7"));
		// skipToMark(0) jumps to the only mark, so afterwards media time must be at least 4000 ms,
		// that is 4,000,000,000 ns.
		assertTrue(((PlaybackControl) player.getControl("org.bluray.media.PlaybackControl")).skipToMark(0));
		assertNotNull(XletProbe.await("mark 0", 1000));
		assertTrue(player.getMediaNanoseconds() >= 4000000000L);
		// A started player must refuse a playlist change with ClockStartedError; the empty catch
		// is the passing path.
		try {
			((PlayListChangeControl) player.getControl("org.bluray.media.PlayListChangeControl")).selectPlayList(new BDLocator("bd://PLAYLIST:00002"));
			fail("a started player changed its playlist");
		} catch (ClockStartedError e) {
		}
	}

	@Test
	public void videoControls() throws Exception {
		Player player = play("60000");
		((PiPControl) player.getControl("org.bluray.media.PiPControl")).setDisplay(true);
		assertNotNull(XletProbe.await("PiP true"));

		AWTVideoSizeControl sizeControl = (AWTVideoSizeControl) player.getControl("javax.tv.media.AWTVideoSizeControl");
		// The source is the full 1920x1080 frame and the destination is the 960x540 top-left
		// quarter. The position reported by getCurrentDisplayPosition(2) must equal that
		// destination.
		AWTVideoSize size = new AWTVideoSize(new Rectangle(0, 0, 1920, 1080), new Rectangle(0, 0, 960, 540));
		assertTrue(sizeControl.setSize(size));
		assertEquals(new Rectangle(0, 0, 960, 540), BDJPlaneControlHelper.getCurrentDisplayPosition(2));
		assertEquals(VideoFormatControl.ASPECT_RATIO_16_9, ((VideoFormatControl) player.getControl("org.dvb.media.VideoFormatControl")).getDisplayAspectRatio());

		BackgroundVideoPresentationControl background = (BackgroundVideoPresentationControl) player.getControl("org.dvb.media.BackgroundVideoPresentationControl");
		// A 0.3 scale through BackgroundVideoPresentationControl is expected to be refused,
		// returning false.
		assertFalse(background.setVideoTransformation(new VideoTransformation(new Rectangle(0, 0, 1920, 1080), 0.3f, 0.3f, new HScreenPoint(0, 0))));
	}

	@Test
	public void gainControls() throws Exception {
		Player player = play("60000");
		// setLevel returns the level actually applied, here 0.5, and the xlet reports the gain as
		// unmuted at that level.
		assertEquals(0.5f, player.getGainControl().setLevel(0.5f), 0.0f);
		assertNotNull(XletProbe.await("gain mute false, level 0.5"));
		((GainControl) player.getControl("org.bluray.media.PrimaryGainControl")).setMute(true);
		// Muting through PrimaryGainControl is expected to report level 1.0 rather than the 0.5
		// set through getGainControl(), so the two controls keep separate levels.
		assertNotNull(XletProbe.await("gain mute true, level 1.0"));
	}
}
