package media;

import com.cl.bdj.test.XletProbe;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.Player;
import javax.media.StartEvent;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.media.DripFeedDataSource;

/**
 * Makes a drip feed player, shares it with the test and starts it; once started, feeds it the
 * frame file its first parameter names twice. Records each ControllerEvent it gets.
 */
public class DripXlet implements Xlet, ControllerListener {
	private final DripFeedDataSource m_source = new DripFeedDataSource();
	private String[] m_args;

	public void initXlet(XletContext context) {
		m_args = (String[]) context.getXletProperty("javax.tv.xlet.args");
	}

	public void startXlet() {
		try {
			Player player = Manager.createPlayer(m_source);
			player.addControllerListener(this);
			XletProbe.share(player);
			player.start();
		} catch (Exception e) {
			XletProbe.record("failed " + e.getClass().getName());
		}
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	public void controllerUpdate(ControllerEvent event) {
		XletProbe.record(event.getClass().getName());
		if (event instanceof StartEvent) {
			try {
				byte[] frame = Files.readAllBytes(Paths.get(m_args[0]));
				m_source.feed(frame);
				m_source.feed(frame);
				XletProbe.record("fed " + frame.length);
			} catch (IOException e) {
				XletProbe.record("failed " + e);
			}
		}
	}
}
