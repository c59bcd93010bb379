/*
 * Subscribes in startXlet, so events can only arrive once "started" is recorded. Each BD+ status
 * or disc status event becomes one recorded line, with the BD+ status as its raw integer.
 * destroyXlet removes only the disc listener; the BD+ listener stays registered.
 */
package host;

import com.cl.bdj.test.XletProbe;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.bdplus.Status;
import org.bluray.bdplus.StatusListener;
import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;

/**
 * Registers a BD+ status listener and a disc status listener, and records what they receive.
 */
public class ListenerXlet implements Xlet, StatusListener, DiscStatusListener {
	public void initXlet(XletContext context) {
	}

	public void startXlet() {
		Status.getInstance().addListener(this);
		DiscManager.getDiscManager().addDiscStatusEventListener(this);
		XletProbe.record("started");
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		DiscManager.getDiscManager().removeDiscStatusEventListener(this);
	}

	public void receive(int status) {
		XletProbe.record("bdplus " + status);
	}

	public void receiveDiscStatusEvent(DiscStatusEvent event) {
		XletProbe.record("disc " + event.getStatus());
	}
}
