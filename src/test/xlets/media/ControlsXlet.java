/*
 * Extends PlayerXlet's createPlayer. After the superclass makes the player, this object is
 * subscribed to the subtitling, media-select, playback, PiP and media-time controls and to two
 * gain controls before the player is returned. These listeners are therefore in place before
 * startXlet adds the controller listener and starts playback. Each callback turns its event into
 * one recorded line.
 */
package media;

import com.cl.bdj.test.XletProbe;

import java.util.EventObject;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;
import javax.media.Player;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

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
 * A PlayerXlet of the playlist of its first parameter that also records each event the listeners
 * of the player's controls get (of the gain controls, the overall and the primary one); it asks to
 * be told of the media time (ms) of its second parameter, with id 7.
 */
public class ControlsXlet extends PlayerXlet implements SubtitleListener, MediaSelectListener, PlaybackListener,
		PiPStatusListener, MediaTimeEventListener, GainChangeListener {
	/**
	 * Each getControl result is cast and used without a null check. A player lacking any one of
	 * these controls throws, and PlayerXlet.startXlet then records the failure and neither shares
	 * nor starts the player. The second parameter is milliseconds and is multiplied by 1000000 to
	 * give nanoseconds, so "1500" asks for 1500000000.
	 */
	protected Player createPlayer() throws Exception {
		Player player = super.createPlayer();
		((SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl")).addSubtitleListener(this);
		((MediaSelectControl) player.getControl("javax.tv.media.MediaSelectControl")).addMediaSelectListener(this);
		((PlaybackControl) player.getControl("org.bluray.media.PlaybackControl")).addPlaybackControlListener(this);
		((PiPControl) player.getControl("org.bluray.media.PiPControl")).addPiPStatusListener(this);
		((MediaTimeEventControl) player.getControl("org.davic.media.MediaTimeEventControl")).notifyWhen(this, Long.parseLong(m_args[1]) * 1000000L, 7);
		((GainControl) player.getControl("javax.media.GainControl")).addGainChangeListener(this);
		((GainControl) player.getControl("org.bluray.media.PrimaryGainControl")).addGainChangeListener(this);
		return player;
	}

	public void subtitleStatusChanged(EventObject event) {
		XletProbe.record(event.getClass().getSimpleName());
	}

	public void selectionComplete(MediaSelectEvent event) {
		// Only the first element of the selection is recorded, so an empty selection array throws
		// here.
		XletProbe.record(event.getClass().getSimpleName() + " " + event.getSelection()[0]);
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
		// Dividing by 1000000 turns the nanosecond event time back into milliseconds, and integer
		// division drops the remainder: 1500000001 ns records 1500 ms.
		XletProbe.record("media time " + event.getEventTime() / 1000000L + " ms, id " + event.getEventId());
	}

	public void gainChange(GainChangeEvent event) {
		XletProbe.record("gain mute " + event.getMute() + ", level " + event.getLevel());
	}
}
