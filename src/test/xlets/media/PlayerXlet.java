package media;

import com.cl.bdj.test.XletProbe;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.MediaTimeSetEvent;
import javax.media.Player;
import javax.media.RateChangeEvent;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

/**
 * Makes a player for the locator of its first parameter, or takes the title context's first
 * content handler for "handler", starts it unless the second parameter is "hold", shares it with
 * the test and records each ControllerEvent it gets; with "deallocate" it stops and deallocates
 * the player once started.
 */
public class PlayerXlet implements Xlet, ControllerListener {
	protected String[] m_args;
	private XletContext m_context;

	public void initXlet(XletContext context) {
		m_context = context;
		m_args = (String[]) context.getXletProperty("javax.tv.xlet.args");
	}

	public void startXlet() {
		try {
			Player player = createPlayer();
			player.addControllerListener(this);
			XletProbe.share(player);
			if (m_args.length < 2 || !"hold".equals(m_args[1]))
				player.start();
		} catch (Exception e) {
			XletProbe.record("failed " + e.getClass().getName());
		}
	}

	protected Player createPlayer() throws Exception {
		if ("handler".equals(m_args[0]))
			return (Player) ServiceContextFactory.getInstance().getServiceContext(m_context).getServiceContentHandlers()[0];
		return Manager.createPlayer(new MediaLocator(m_args[0]));
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	public void controllerUpdate(ControllerEvent event) {
		String name = event.getClass().getSimpleName();
		if (event instanceof StopEvent)
			name += " " + ((StopEvent) event).getMediaTime().getNanoseconds() / 1000000L;
		else if (event instanceof MediaTimeSetEvent)
			name += " " + ((MediaTimeSetEvent) event).getMediaTime().getNanoseconds() / 1000000L;
		else if (event instanceof RateChangeEvent)
			name += " " + ((RateChangeEvent) event).getRate();
		XletProbe.record(m_args[0] + " " + name);
		if ((event instanceof StartEvent) && (m_args.length > 1) && "deallocate".equals(m_args[1])) {
			event.getSourceController().stop();
			event.getSourceController().deallocate();
		}
	}
}
