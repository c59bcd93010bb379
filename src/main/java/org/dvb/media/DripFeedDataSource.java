package org.dvb.media;

import com.cl.bdj.media.VideoDripPlayer;

import java.io.IOException;

import javax.media.Time;
import javax.media.protocol.DataSource;

/**
 * Source of the video drip feed: an application creates it, gets a player for it from
 * javax.media.Manager and feeds it MPEG-2 frames. Its content type leads the Manager to the drip
 * player of the runtime, which attaches itself to this source.
 */
public class DripFeedDataSource extends DataSource {

	/**
	 * The player this source was set on, null until a drip player accepts it.
	 */
	private VideoDripPlayer m_Player = null;

	public DripFeedDataSource() {
		super();
	}

	/**
	 * Called by the drip player when it takes this source.
	 */
	public void attachDripPlayer(VideoDripPlayer player) {
		m_Player = player;
	}

	/**
	 * The frames are pushed by the application, so there is nothing to connect to.
	 */
	public void connect() throws IOException {
	}

	public void disconnect() {
	}

	/**
	 * @return "drip/bd", the content type the drip player handles
	 */
	public String getContentType() {
		return "drip/bd";
	}

	/**
	 * Hands a part of a clip, MPEG-2 frames, to the drip player; before a player takes this source
	 * the part is dropped.
	 */
	public void feed(byte[] clipPart) {
		if (null != m_Player)
			m_Player.dripFeedData(clipPart);
	}

	public Object getControl(String controlType) {
		return null;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}

	public void start() throws IOException {
	}

	public void stop() throws IOException {
	}
}
