/*
 * startXlet subscribes to configuration reports from the default graphics, video and background
 * devices and records the graphics resolution. It then runs the branch matching the job kept by
 * initXlet. An exception from any branch is recorded by class name, and "done" follows in every
 * case. The device fields are set in startXlet, and report, the helpers and destroyXlet all rely
 * on them. Only the "keep" job does work in destroyXlet.
 */
package screen;

import com.cl.bdj.test.XletProbe;

import java.awt.Dimension;
import java.awt.Point;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.ui.BDVideoConfigTemplate;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenDimension;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoDevice;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;

/**
 * Runs the screen job named by its first parameter and records what it saw, and the graphics
 * resolution at start and on each configuration report of a device; any other job only listens.
 */
public class ScreenXlet implements Xlet, ResourceStatusListener, HScreenConfigurationListener {
	private String m_job;
	private HGraphicsDevice m_graphics;
	private HVideoDevice m_video;

	/**
	 * Client names itself in the line it records when asked to release, and always returns true,
	 * agreeing to give the resource up.
	 */
	private static class Client implements ResourceClient {
		private final String m_name;

		Client(String name) {
			m_name = name;
		}

		public boolean requestRelease(ResourceProxy proxy, Object requestData) {
			XletProbe.record("requestRelease " + m_name);
			return true;
		}

		public void release(ResourceProxy proxy) {
		}

		public void notifyRelease(ResourceProxy proxy) {
		}
	}

	public void initXlet(XletContext context) {
		m_job = ((String[]) context.getXletProperty("javax.tv.xlet.args"))[0];
	}

	public void startXlet() {
		HScreen screen = HScreen.getDefaultHScreen();
		m_graphics = screen.getDefaultHGraphicsDevice();
		m_video = screen.getDefaultHVideoDevice();
		m_graphics.addScreenConfigurationListener(this);
		m_video.addScreenConfigurationListener(this);
		screen.getDefaultHBackgroundDevice().addScreenConfigurationListener(this);
		XletProbe.record("start " + resolution(m_graphics.getCurrentConfiguration()));
		try {
			if ("best".equals(m_job)) {
				BDVideoConfigTemplate video = new BDVideoConfigTemplate();
				video.setPreference(BDVideoConfigTemplate.PIXEL_RESOLUTION, new Dimension(1000, 1000), BDVideoConfigTemplate.REQUIRED);
				video.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, BDVideoConfigTemplate.PREFERRED);
				HBackgroundConfigTemplate still = new HBackgroundConfigTemplate();
				still.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION, new Dimension(1000, 1000), HBackgroundConfigTemplate.REQUIRED);
				still.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HBackgroundConfigTemplate.PREFERRED);
				// best(1000, 1000) is concatenated as it is, not through resolution, so a null
				// result prints "null". The 1280x720 lookup goes through resolution and would
				// throw on null.
				XletProbe.record("best " + resolution(best(1280, 720)) + " " + best(1000, 1000) + " " + m_video.getBestConfiguration(video)
						+ " " + screen.getDefaultHBackgroundDevice().getBestConfiguration(still));
				// PREFERRED_NOT asks for a configuration other than 1920x1080 where one exists.
				// The second value shows whether an empty template counts a bare anonymous
				// configuration as supported.
				HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
				template.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080),
						HGraphicsConfigTemplate.PREFERRED_NOT);
				XletProbe.record("avoided " + resolution(m_graphics.getBestConfiguration(template)) + " "
						+ new HGraphicsConfigTemplate().isConfigSupported(new HGraphicsConfiguration() {}));
			} else if ("reserve".equals(m_job)) {
				// The status listener is registered before reserving, so any resource status event
				// from the reservation and release is recorded.
				m_graphics.addResourceStatusEventListener(this);
				m_graphics.reserveDevice(new Client("first"));
				m_graphics.setGraphicsConfiguration(best(1280, 720));
				m_graphics.releaseDevice();
			} else if ("unreserved".equals(m_job)) {
				// Here the configuration is set through the screen without reserving the device
				// first.
				screen.setCoherentScreenConfigurations(new HScreenConfiguration[] { best(1280, 720) });
			} else if ("second".equals(m_job)) {
				// The same device is reserved twice with different clients; any requestRelease
				// line names the client that was asked.
				m_graphics.reserveDevice(new Client("first"));
				m_graphics.reserveDevice(new Client("second"));
			} else if ("scene".equals(m_job)) {
				HSceneTemplate template = new HSceneTemplate();
				template.setPreference(HSceneTemplate.SCENE_PIXEL_LOCATION, new Point(100, 50), HSceneTemplate.REQUIRED);
				template.setPreference(HSceneTemplate.SCENE_PIXEL_DIMENSION, new Dimension(640, 360), HSceneTemplate.REQUIRED);
				template.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(0.5f, 0.5f), HSceneTemplate.PREFERRED);
				HSceneFactory factory = HSceneFactory.getInstance();
				HScene scene = factory.getBestScene(template);
				// getBestScene is called again while the first scene still exists, along with
				// getFullScreenScene, and their string forms show what the factory hands out then.
				XletProbe.record("scene " + scene.getBounds() + " " + factory.getBestScene(template) + " "
						+ factory.getFullScreenScene(m_graphics));
				factory.dispose(scene);
				XletProbe.record("disposed " + scene.getParent() + " " + factory.getBestScene(template).getBounds());
			} else if ("shifted".equals(m_job)) {
				// the graphics plane shows a quarter of the screen right and down
				m_graphics.reserveDevice(new Client("graphics"));
				// shifted(0.25f) asks for 1920x1080 placed at screen offset 0.25,0.25. The scene's
				// pixel location and its normalised rectangle are recorded so that the two
				// coordinate systems can be compared.
				m_graphics.setGraphicsConfiguration(shifted(0.25f));
				HSceneTemplate template = new HSceneTemplate();
				template.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(0.5f, 0.5f), HSceneTemplate.REQUIRED);
				HScene scene = HSceneFactory.getInstance().getBestScene(template);
				HScreenRectangle area = m_graphics.getCurrentConfiguration().getComponentHScreenRectangle(scene);
				XletProbe.record("shifted " + scene.getLocation() + " " + area.x + "," + area.y);
				// The configuration is set back to an unshifted one before the job ends.
				m_graphics.setGraphicsConfiguration(shifted(0));
			} else if ("remove".equals(m_job)) {
				// Removing only the graphics listener leaves the video and background reports
				// arriving.
				m_graphics.removeScreenConfigurationListener(this);
			} else if ("full".equals(m_job)) {
				XletProbe.share(HSceneFactory.getInstance().getDefaultHScene());
			} else if ("keep".equals(m_job)) {
				BDVideoConfigTemplate keep = new BDVideoConfigTemplate();
				// The video, graphics and background devices are each reserved before being
				// reconfigured; destroyXlet undoes only the video change.
				keep.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, BDVideoConfigTemplate.REQUIRED);
				m_video.reserveDevice(new Client("video"));
				m_video.setVideoConfiguration(m_video.getBestConfiguration(keep));
				m_graphics.reserveDevice(new Client("graphics"));
				m_graphics.setGraphicsConfiguration(best(1280, 720));
				HBackgroundDevice background = screen.getDefaultHBackgroundDevice();
				HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();
				template.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280, 720),
						HBackgroundConfigTemplate.REQUIRED);
				background.reserveDevice(new Client("background"));
				background.setBackgroundConfiguration(background.getBestConfiguration(template));
			}
		} catch (Exception e) {
			XletProbe.record("thrown " + e.getClass().getName());
		}
		XletProbe.record("done");
	}

	/**
	 * Returns whatever getBestConfiguration gives for the required pixel size, null included;
	 * callers pass it on unchecked.
	 */
	private HGraphicsConfiguration best(int width, int height) {
		HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
		template.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(width, height),
				HGraphicsConfigTemplate.REQUIRED);
		return m_graphics.getBestConfiguration(template);
	}

	private HGraphicsConfiguration shifted(float offset) {
		HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
		template.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HGraphicsConfigTemplate.REQUIRED);
		template.setPreference(HGraphicsConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(offset, offset, 1, 1),
				HGraphicsConfigTemplate.REQUIRED);
		return m_graphics.getBestConfiguration(template);
	}

	private static String resolution(HScreenConfiguration configuration) {
		Dimension size = configuration.getPixelResolution();
		return size.width + "x" + size.height;
	}

	public void report(HScreenConfigurationEvent event) {
		// Whichever device reported, the graphics resolution at that moment is recorded with the
		// source's class.
		XletProbe.record("report " + event.getSource().getClass().getName() + " "
				+ resolution(m_graphics.getCurrentConfiguration()));
	}

	public void statusChanged(ResourceStatusEvent event) {
		XletProbe.record(event.getClass().getName());
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		// Failures while restoring the default video configuration are recorded, not thrown.
		if ("keep".equals(m_job)) {
			try {
				m_video.setVideoConfiguration(m_video.getDefaultConfiguration());
			} catch (Exception e) {
				XletProbe.record("thrown " + e.getClass().getName());
			}
		}
	}
}
