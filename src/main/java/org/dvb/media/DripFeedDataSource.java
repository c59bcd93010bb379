package org.dvb.media;

import com.cl.bdj.media.BasicDataSource;
import com.cl.bdj.media.VideoDripPlayer;

/**
 * Source of the video drip feed: an application creates it, gets a player for it from
 * javax.media.Manager and feeds it MPEG-2 frames. Its content type leads the Manager to the drip
 * player of the runtime, which attaches itself to this source. The frames are pushed by the
 * application, so, as with the runtime's other sources, there is no stream to open.
 */
public class DripFeedDataSource extends BasicDataSource {

	/**
	 * The player this source was set on, null until a drip player accepts it.
	 */
	private VideoDripPlayer m_Player = null;

	/**
	 * Called by the drip player when it takes this source.
	 */
	public void attachDripPlayer(VideoDripPlayer player) {
		m_Player = player;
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
}
