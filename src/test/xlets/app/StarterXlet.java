package app;

import com.cl.bdj.test.XletProbe;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;

/**
 * As it is destroyed, starts application 0x1/0x4001, a BasicXlet, and waits for it to start.
 */
public class StarterXlet extends BasicXlet {
	public void destroyXlet(boolean unconditional) {
		AppsDatabase.getAppsDatabase().getAppProxy(new AppID(1, 0x4001)).start();
		try {
			XletProbe.await("start app.BasicXlet", 900);
		} catch (InterruptedException e) {
		}
	}
}
