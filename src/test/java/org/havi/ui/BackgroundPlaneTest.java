/*
 * Checks HBackgroundImage loading and flushing against a small PNG written to a test disc,
 * reporting results through a queue-backed listener, and checks that BackgroundXlet's displayImage
 * and setColor reach StandInPlayer's background plane. The xlet receives the image path as a
 * parameter and records its outcomes through XletProbe.
 */
package org.havi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.stub.StandInPlayer;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;
import org.junit.After;
import org.junit.Test;

/**
 * Background images decoded by the player, and the background plane that shows them.
 */
public class BackgroundPlaneTest {
	/**
	 * Six ARGB pixels written three per row give a 3x2 image.
	 */
	private static final int[] PIXELS = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff, 0xff000000, 0xff808080 };

	@After
	public void exitAll() {
		BDJCFacade.executeCommand(0x01, new Object[0]);
	}

	private static TestDisc backgroundDisc(String imagePath) throws Exception {
		TestDisc disc = TestDisc.withXlet("background", 0x10, "background/BackgroundXlet.java");
		disc.addPng("BDMV/JAR/00001/bg.png", 3, PIXELS);
		// The xlet reads the image path from its first parameter.
		return disc.set("app.1.param.1", imagePath);
	}

	private static class Listener implements HBackgroundImageListener {
		/**
		 * The listener is called on another thread, so a blocking queue hands events to the test
		 * in order.
		 */
		final LinkedBlockingQueue m_events = new LinkedBlockingQueue();

		public void imageLoaded(HBackgroundImageEvent e) {
			m_events.add("loaded " + e.getID());
		}

		public void imageLoadFailed(HBackgroundImageEvent e) {
			m_events.add("failed " + e.getID());
		}

		Object next() throws InterruptedException {
			// Returns null after 5 s, so a missing event fails the following assertEquals instead
			// of hanging.
			return m_events.poll(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void loadReportsTheImageOrWhyItFailed() throws Exception {
		TestDisc disc = backgroundDisc("BDMV/JAR/00001/bg.png");
		disc.start(1);
		// The image is read by full path from the disc folder, not through the xlet.
		HBackgroundImage image = new HBackgroundImage(new File(disc.getFolder(), "BDMV/JAR/00001/bg.png").getPath());
		Listener listener = new Listener();
		image.load(listener);
		assertEquals("loaded " + HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED, listener.next());
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());

		image.flush();
		// After flush the size is unknown again (-1), and the next load decodes the file anew.
		assertEquals(-1, image.getWidth());
		image.load(listener);
		assertEquals("loaded " + HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED, listener.next());

		new HBackgroundImage(new File(disc.getFolder(), "missing.png").getPath()).load(listener);
		// A missing file is reported as FILE_NOT_FOUND rather than as a decode failure.
		assertEquals("failed " + HBackgroundImageEvent.BACKGROUNDIMAGE_FILE_NOT_FOUND, listener.next());
	}

	@Test
	public void displayImageAndSetColorReachTheBackgroundPlaneOnlyWhenReserved() throws Exception {
		backgroundDisc("BDMV/JAR/00001/bg.png").start(1);
		assertEquals("loaded 3x2", XletProbe.await("loaded"));
		assertNotNull(XletProbe.await("displayed"));
		// The second recorded event is the refusal, thrown before the xlet had reserved the
		// device.
		assertEquals("refused " + HPermissionDeniedException.class.getName(), XletProbe.events().get(1));
		int[][] plane = StandInPlayer.getBackgroundPlane();
		assertArrayEquals(new int[] { 10, 20, 30 }, plane[0]);
		assertEquals(1920, plane[1][3]);
		assertEquals(1080, plane[1][4]);
	}
}
