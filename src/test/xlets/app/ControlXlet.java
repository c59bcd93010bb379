/*
 * initXlet looks up the proxy of the application named by the arguments and registers this object
 * for its state changes and for the numeric keys. Key presses then drive the proxy, and each state
 * change it reports is recorded together with the proxy's current state. initXlet must run first,
 * because it sets the proxy field that both callbacks use. Key releases and keys other than 0 to 4
 * do nothing.
 */
package app;

import com.cl.bdj.test.XletProbe;

import java.awt.event.KeyEvent;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsDatabase;
import org.dvb.application.DVBJProxy;
import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;

/**
 * Controls the application whose organisation and application ids (hexadecimal) are its
 * arguments: keys 0 to 4 load, start, pause, resume and stop it. Records the application's
 * attributes, whether the database has a proxy for an id it lacks, and every state change event.
 */
public class ControlXlet implements Xlet, UserEventListener, AppStateChangeEventListener {
	private DVBJProxy m_proxy;

	public void initXlet(XletContext context) {
		String[] args = (String[]) context.getXletProperty("javax.tv.xlet.args");
		// Both arguments are parsed as base 16, so "1" and "4001" give organisation 0x1 and
		// application 0x4001. With fewer than two arguments, initXlet throws.
		AppID id = new AppID(Integer.parseInt(args[0], 16), Integer.parseInt(args[1], 16));
		AppsDatabase database = AppsDatabase.getAppsDatabase();
		AppAttributes attributes = database.getAppAttributes(id);
		XletProbe.record("attributes " + attributes.getName() + " " + attributes.getPriority() + " "
				+ attributes.getProperty("dvb.j.location.base"));
		// The same organisation with application 0x3fff stands for an id the database lacks. The
		// string form of whatever getAppProxy returns, null included, is recorded.
		XletProbe.record("unknown " + database.getAppProxy(new AppID(id.getOID(), 0x3fff)));
		m_proxy = (DVBJProxy) database.getAppProxy(id);
		m_proxy.addAppStateChangeEventListener(this);
		UserEventRepository keys = new UserEventRepository("control");
		keys.addAllNumericKeys();
		EventManager.getInstance().addUserEventListener(this, keys);
	}

	public void startXlet() {
		XletProbe.record("start " + getClass().getName());
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	public void userEventReceived(UserEvent e) {
		// Only presses act, so a press and its release issue one proxy call, not two.
		if (KeyEvent.KEY_PRESSED != e.getType()) {
			return;
		}
		switch (e.getCode()) {
		case KeyEvent.VK_0:
			m_proxy.load();
			break;
		case KeyEvent.VK_1:
			m_proxy.start();
			break;
		case KeyEvent.VK_2:
			m_proxy.pause();
			break;
		case KeyEvent.VK_3:
			m_proxy.resume();
			break;
		case KeyEvent.VK_4:
			m_proxy.stop(true);
			break;
		}
	}

	public void stateChange(AppStateChangeEvent e) {
		XletProbe.record("event " + e.getFromState() + ">" + e.getToState() + (e.hasFailed() ? " failed" : "")
				+ " state " + m_proxy.getState());
	}
}
