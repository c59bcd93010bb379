package media;

import com.cl.bdj.test.XletProbe;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.media.ControllerEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.StartEvent;

import org.dvb.media.DripFeedDataSource;

/**
 * A PlayerXlet of a drip feed player; once started, it feeds the player the frame file its first
 * parameter names twice. Records the full class name of each ControllerEvent it gets.
 */
public class DripXlet extends PlayerXlet {
	private final DripFeedDataSource m_source = new DripFeedDataSource();

	protected Player createPlayer() throws Exception {
		return Manager.createPlayer(m_source);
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
