/*
 * Loading is asynchronous: startXlet begins it with this object as listener, and the image
 * callbacks report the outcome. On success the image is displayed twice. The first try comes
 * before the background device is reserved, and a thrown exception is recorded by its class name.
 * The second comes after reserveDevice, and any failure of the reservation, the display or the
 * colour ends it. As resource client, this object declines every release request.
 */
package background;

import com.cl.bdj.test.XletProbe;

import java.awt.Color;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HBackgroundImage;
import org.havi.ui.HScreen;
import org.havi.ui.HStillImageBackgroundConfiguration;
import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

/**
 * Loads the background image its first argument names, then shows it on the background plane:
 * first without the reservation, then reserved, and fills the plane with a colour.
 */
public class BackgroundXlet implements Xlet, HBackgroundImageListener, ResourceClient {
	private HBackgroundImage m_image;

	public void initXlet(XletContext context) {
		m_image = new HBackgroundImage(((String[]) context.getXletProperty("javax.tv.xlet.args"))[0]);
	}

	public void startXlet() {
		m_image.load(this);
	}

	public void imageLoaded(HBackgroundImageEvent e) {
		XletProbe.record("loaded " + m_image.getWidth() + "x" + m_image.getHeight());
		HBackgroundDevice device = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
		// The cast assumes the current configuration is a still-image one; otherwise a
		// ClassCastException escapes the callback, because the cast lies outside both try blocks.
		HStillImageBackgroundConfiguration config = (HStillImageBackgroundConfiguration) device.getCurrentConfiguration();
		try {
			config.displayImage(m_image);
		} catch (Exception x) {
			XletProbe.record("refused " + x.getClass().getName());
		}
		try {
			device.reserveDevice(this);
			config.displayImage(m_image);
			config.setColor(new Color(10, 20, 30));
			XletProbe.record("displayed");
		} catch (Exception x) {
			XletProbe.record("error " + x);
		}
	}

	public void imageLoadFailed(HBackgroundImageEvent e) {
		XletProbe.record("failed " + e.getID());
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	public boolean requestRelease(ResourceProxy proxy, Object requestData) {
		// Returning false refuses to give the device up when another client asks for it.
		return false;
	}

	public void release(ResourceProxy proxy) {
	}

	public void notifyRelease(ResourceProxy proxy) {
	}
}
