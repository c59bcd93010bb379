package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Component;
import java.io.IOException;

import javax.media.IncompatibleSourceException;
import javax.media.MediaLocator;
import javax.media.Time;
import javax.media.protocol.DataSource;

/**
 * The player of audio clips: a clip file, the bytes of a clip (HSound.set) or a sound of the disc
 * (bd://SOUND:nn). It holds one of the audio resources of PlayerManager while prefetched.
 */
public class AudioPlayer extends BasicPlayer {

	private static final String ISSUE = "Sound clips: HSound and the audio player (issue 7)";

	public AudioPlayer(MainXletContext context) {
		super(context);
	}

	/**
	 * The playback events of the broadcast belong to the PlayList player, so they are ignored.
	 */
	public void doReceiveEvent(int nMessageId, long lParam1, long lParam2) {
	}

	/**
	 * An audio clip player has no controls.
	 */
	protected void createControls() {
	}

	protected long getDefaultMediaStartTime() {
		return 0;
	}

	protected long getDurationImp() {
		throw new UnsupportedOperationException(ISSUE);
	}

	protected long getMediaTimeImp() {
		throw new UnsupportedOperationException(ISSUE);
	}

	protected long getStartLatencyImp() {
		return DURATION_UNKNOWN.getNanoseconds();
	}

	/**
	 * Sound has no visual component.
	 */
	protected Component getVisualComponentImp() {
		return null;
	}

	protected float setRateImp(float fRate) {
		throw new UnsupportedOperationException(ISSUE);
	}

	/**
	 * Accepts the runtime's sources of a clip: a file, clip bytes, or a sound of the disc.
	 */
	protected void setSourceImp(DataSource source) throws IOException, IncompatibleSourceException {
		if (!(source instanceof BasicDataSource))
			throw new IncompatibleSourceException("Not an audio clip source");

		MediaLocator locator = source.getLocator();
		if ((null != locator) && "bd".equals(locator.getProtocol()) && (locator.getRemainder().indexOf("SOUND:") < 0))
			throw new IncompatibleSourceException("Not a sound of the disc: " + locator);
	}

	protected void setStopTimeImp(Time stopTime) {
		throw new UnsupportedOperationException(ISSUE);
	}

	protected void stopImp(int reason) {
		throw new UnsupportedOperationException(ISSUE);
	}

	protected boolean syncStartImp(long time) {
		throw new UnsupportedOperationException(ISSUE);
	}
}
