package media;

import com.cl.bdj.test.XletProbe;

import java.util.EventObject;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.media.PiPControl;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.SubtitlingControl;
import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;
import org.dvb.media.SubtitleListener;

/**
 * Plays the playlist of its first parameter, shares the player with the test and records each
 * event the listeners of the player's controls get; it asks to be told of the media time (ms) of
 * its second parameter, with id 7.
 */
public class ControlsXlet implements Xlet, SubtitleListener, MediaSelectListener, PlaybackListener, PiPStatusListener,
		MediaTimeEventListener {
	private String[] m_args;

	public void initXlet(XletContext context) {
		m_args = (String[]) context.getXletProperty("javax.tv.xlet.args");
	}

	public void startXlet() {
		try {
			Player player = Manager.createPlayer(new MediaLocator(m_args[0]));
			((SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl")).addSubtitleListener(this);
			((MediaSelectControl) player.getControl("javax.tv.media.MediaSelectControl")).addMediaSelectListener(this);
			((PlaybackControl) player.getControl("org.bluray.media.PlaybackControl")).addPlaybackControlListener(this);
			((PiPControl) player.getControl("org.bluray.media.PiPControl")).addPiPStatusListener(this);
			if (m_args.length > 1)
				((MediaTimeEventControl) player.getControl("org.davic.media.MediaTimeEventControl")).notifyWhen(this, Long.parseLong(m_args[1]) * 1000000L, 7);
			XletProbe.share(player);
			player.start();
		} catch (Exception e) {
			XletProbe.record("failed " + e);
		}
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	private static String name(EventObject event) {
		String name = event.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public void subtitleStatusChanged(EventObject event) {
		XletProbe.record(name(event));
	}

	public void selectionComplete(MediaSelectEvent event) {
		XletProbe.record(name(event) + " " + event.getSelection()[0]);
	}

	public void markReached(PlaybackMarkEvent event) {
		XletProbe.record("mark " + event.getMark());
	}

	public void playItemReached(PlaybackPlayItemEvent event) {
		XletProbe.record("item " + event.getPlayItem());
	}

	public void piPStatusChange(PiPStatusEvent event) {
		XletProbe.record("PiP " + event.getAvailability());
	}

	public void receiveMediaTimeEvent(MediaTimeEvent event) {
		XletProbe.record("media time " + event.getEventTime() / 1000000L + " ms, id " + event.getEventId());
	}
}
