/*
 * Runs ScreenXlet with one job per test and checks, through XletProbe events and the HScreen
 * devices, how it reserves, configures and releases screen devices and builds scenes.
 * setScreenResolution mimics the native player by resizing StandInPlayer's screen and then sending
 * command 0x09 through BDJCFacade, and it waits for BDRootScene to take the new width. After each
 * test the disc is ended and 1920x1080 is restored, since every start asserts that size.
 */
package org.havi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.stub.StandInPlayer;
import com.cl.bdj.test.TestDisc;
import com.cl.bdj.test.XletProbe;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.After;
import org.junit.Test;

/**
 * Screens, devices, configurations and scenes from a test xlet, and SET_SCREEN_RESOLUTION as the
 * native player sends it.
 */
public class ScreenConfigurationTest {
	@After
	public void exitAll() throws Exception {
		BDJCFacade.executeCommand(0x01, new Object[0]);
		// Restores 1920x1080 so that the next test's start event reads "start 1920x1080".
		setScreenResolution(1920, 1080);
	}

	private static void start(String job) throws Exception {
		// The job parameter selects what ScreenXlet does; it records "start" with the current size
		// and "done" when the job ends.
		TestDisc.withXlet("screen", 0x10, "screen/ScreenXlet.java").set("app.1.param.1", job).start(1);
		assertEquals("start 1920x1080", XletProbe.await("start"));
		assertNotNull(XletProbe.await("done"));
	}

	/** As the native player does: its screen takes the size, then it sends the command. */
	private static void setScreenResolution(int width, int height) throws Exception {
		// Defaults to a 16:9 aspect ratio.
		setScreenResolution(width, height, "16", "9");
	}

	private static void setScreenResolution(int width, int height, String aspectX, String aspectY) throws Exception {
		// The command takes all four values as strings.
		Object[] args = { String.valueOf(width), String.valueOf(height), aspectX, aspectY };
		StandInPlayer.changeScreenSize(args);
		BDJCFacade.executeCommand(0x09, args);
		// Polls up to 100 times at 20 ms, about 2 s, and returns without failing if the width
		// never matches; in the keep test the root returns to 1920 instead of 720, so the wait
		// runs its full length.
		for (int i = 0; i < 100 && BDRootScene.getInstance().getWidth() != width; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void bestGraphicsConfigurationHasTheTemplatesResolution() throws Exception {
		start("best");
		// a REQUIRED resolution that no configuration has gives null, with a PREFERRED one met too
		assertEquals("best 1280x720 null null null", XletProbe.await("best", 1000));
		// a PREFERRED_NOT resolution is avoided; a configuration with no resolution is supported
		assertEquals("avoided 1280x720 true", XletProbe.await("avoided", 1000));
	}

	@Test
	public void reserveSetReleaseReachesThePlaneAndTheListener() throws Exception {
		start("reserve");
		// The whole list is compared, so the order of reservation, report, release and done is
		// checked too.
		assertEquals("[start 1920x1080, org.havi.ui.event.HScreenDeviceReservedEvent, report org.havi.ui.HGraphicsDevice 1280x720, "
				+ "org.havi.ui.event.HScreenDeviceReleasedEvent, done]", XletProbe.events().toString());
		// Plane 1 takes the size the xlet set while it held the reservation.
		int[] plane = BDJPlaneControlHelper.getOriginalPlaneSize(1);
		assertEquals(1280, plane[0]);
		assertEquals(720, plane[1]);
		assertEquals(new Dimension(1280, 720), BDRootScene.getInstance().getSize());
	}

	@Test
	public void setWithoutReservationIsRefused() throws Exception {
		start("unreserved");
		assertNotNull(XletProbe.await("thrown org.havi.ui.HPermissionDeniedException", 1000));
	}

	@Test
	public void secondReserverGetsTheFirstClientsRequestRelease() throws Exception {
		start("second");
		// Only the first reserver is asked to release when the second one reserves.
		assertTrue(XletProbe.events().contains("requestRelease first"));
		assertTrue(!XletProbe.events().contains("requestRelease second"));
	}

	@Test
	public void bestSceneTakesThePixelLocationAndSizeAndIsTheOnlyOne() throws Exception {
		start("scene");
		// a second scene for the same application is refused
		assertEquals("scene java.awt.Rectangle[x=100,y=50,width=640,height=360] null null",
				XletProbe.await("scene", 1000));
		assertEquals("disposed null java.awt.Rectangle[x=100,y=50,width=640,height=360]",
				XletProbe.await("disposed", 1000));
	}

	@Test
	public void aSceneAtAScreenPointOfAShiftedPlaneReportsThatPoint() throws Exception {
		start("shifted");
		// The xlet records the point it asked for and the scene's normalized position.
		assertEquals("shifted java.awt.Point[x=480,y=270] 0.5,0.5", XletProbe.await("shifted", 1000));
	}

	@Test
	public void screenResolutionReachesTheDevicesTheRootAndTheListener() throws Exception {
		start("listen");
		// The xlet's listeners record a report from each device that takes the new size.
		setScreenResolution(1280, 720);
		// graphics, background and video follow in this order
		assertNotNull(XletProbe.await("report org.havi.ui.HVideoDevice 1280x720"));
		assertTrue(XletProbe.events().contains("report org.havi.ui.HGraphicsDevice 1280x720"));
		assertTrue(XletProbe.events().contains("report org.havi.ui.HBackgroundDevice 1280x720"));
		HScreen screen = HScreen.getDefaultHScreen();
		assertEquals(new Dimension(1280, 720), screen.getDefaultHGraphicsDevice().getCurrentConfiguration().getPixelResolution());
		assertEquals(new Dimension(1280, 720), screen.getDefaultHBackgroundDevice().getCurrentConfiguration().getPixelResolution());
		assertEquals(new Dimension(1280, 720), screen.getDefaultHVideoDevice().getCurrentConfiguration().getPixelResolution());
		assertEquals(new Dimension(1280, 720), BDRootScene.getInstance().getSize());
	}

	@Test
	public void screenResolutionResizesTheFullScreenScene() throws Exception {
		start("full");
		setScreenResolution(1280, 720);
		assertNotNull(XletProbe.await("report org.havi.ui.HVideoDevice 1280x720"));
		// The scene the xlet shared through XletProbe must now cover the whole 1280x720 screen.
		assertEquals(new Rectangle(0, 0, 1280, 720), ((HScene) XletProbe.shared()).getBounds());
	}

	@Test
	public void pal720x576ReachesEveryDeviceButNotARemovedListener() throws Exception {
		start("remove");
		// Sent at 4:3, which the video device then reports as its aspect ratio.
		setScreenResolution(720, 576, "4", "3");
		assertNotNull(XletProbe.await("report org.havi.ui.HVideoDevice 720x576"));
		assertTrue(XletProbe.events().contains("report org.havi.ui.HBackgroundDevice 720x576"));
		// the graphics device's listener was removed
		assertTrue(!XletProbe.events().toString().contains("HGraphicsDevice"));
		assertEquals(new Dimension(4, 3), HScreen.getDefaultHScreen().getDefaultHVideoDevice().getScreenAspectRatio());
	}

	@Test
	public void ntsc720x480At4To3TakesThePixelAspect10To11() throws Exception {
		start("listen");
		setScreenResolution(720, 480, "4", "3");
		assertNotNull(XletProbe.await("report org.havi.ui.HVideoDevice 720x480"));
		HScreen screen = HScreen.getDefaultHScreen();
		// At 720x480 and 4:3 the graphics configuration's pixel aspect is expected to be 10:11.
		assertEquals(new Dimension(10, 11), screen.getDefaultHGraphicsDevice().getCurrentConfiguration().getPixelAspectRatio());
		assertEquals(new Dimension(4, 3), screen.getDefaultHVideoDevice().getScreenAspectRatio());
	}

	@Test
	public void keepResolutionAlignsOnlyGraphicsAndBackgroundToTheVideo() throws Exception {
		// The keep job leaves graphics and background at 1280x720, the size the video also has.
		start("keep");
		HScreen screen = HScreen.getDefaultHScreen();
		HVideoConfiguration video = screen.getDefaultHVideoDevice().getCurrentConfiguration();
		assertEquals(new Dimension(1280, 720), BDRootScene.getInstance().getSize());
		assertEquals(new Dimension(1280, 720), screen.getDefaultHBackgroundDevice().getCurrentConfiguration().getPixelResolution());
		// Clearing the probe lets the check below see that no video device report follows the
		// change.
		XletProbe.clear();
		setScreenResolution(720, 480);
		// Graphics and background return to 1920x1080 instead of taking 720x480.
		assertNotNull(XletProbe.await("report org.havi.ui.HBackgroundDevice 1920x1080"));
		assertTrue(!XletProbe.events().toString().contains("HVideoDevice"));
		assertEquals(new Dimension(1920, 1080), BDRootScene.getInstance().getSize());
		assertEquals(new Dimension(1920, 1080), screen.getDefaultHGraphicsDevice().getCurrentConfiguration().getPixelResolution());
		assertEquals(new Dimension(1920, 1080), screen.getDefaultHBackgroundDevice().getCurrentConfiguration().getPixelResolution());
		// The video configuration must be the same object as before, so the video device kept its
		// configuration.
		assertTrue(video == screen.getDefaultHVideoDevice().getCurrentConfiguration());
	}
}
