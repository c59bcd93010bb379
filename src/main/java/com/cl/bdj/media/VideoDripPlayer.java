/*
 * Plays drip-fed video. It accepts only a DripFeedDataSource, attaches itself to it and passes
 * data chunks to the media helper, but refuses both sources and chunks while the primary video
 * plane is HD. Starting shows the drip plane and stopping hides it. Media time, rate and duration
 * are fixed values, and playback events are ignored.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.control.BDJVideoDripBackgroundControl;
import com.cl.bdj.media.control.BasicVideoSizeControl;

import java.awt.Component;
import java.io.IOException;

import javax.media.IncompatibleSourceException;
import javax.media.protocol.DataSource;

import org.dvb.media.DripFeedDataSource;

public class VideoDripPlayer extends BasicPlayer {
	public VideoDripPlayer(MainXletContext context) {
		super(context);
		// The drip plane starts hidden until syncStartImp shows it.
		DEBUG_MODE = RegistryHelper.getTraceModeOfVideoDripPlayer();
		m_MediaHelper.dispalyVideoDripPlane(false);
	}

	public void doReceiveEvent(int nMessageId, long lParam1, long lParam2) {

	}

	/**
	 * Chunks are dropped silently, not queued, while the primary plane counts as HD.
	 */
	public void dripFeedData(byte[] clipPart) {
		// drip feed is ignored while HD video is shown
		if (isCurrentHDVideo()) {
			return;
		}
		m_MediaHelper.dripFeedData(clipPart);
	}

	/**
	 * Returns the start time, not progress, because getMediaTimeImp is always 0.
	 */
	public long getMediaNanoseconds() {
		return getMediaStartTime();
	}

	public float getRate() {
		return m_MediaRate;
	}

	public String toString() {
		return "VideoDirpPlayer@" + Integer.toHexString(hashCode()) + "(" + m_DataSource + ")";
	}

	/**
	 * The plane size is read on every call, so a change of primary video takes effect on the next
	 * check.
	 */
	private boolean isCurrentHDVideo() {
		int planeSize[] = BDJPlaneControlHelper
				.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
		// A value of 720 or more at index 1 of the original size of the primary video plane counts as HD.
		if (planeSize[1] >= 720)
			return true;
		else
			return false;
	}

	protected void createControls() {
		m_ControlMap.put("javax.tv.media.AWTVideoSizeControl",
				new BasicVideoSizeControl(BDJPlaneControlHelper.BDJ_PLANE_BACKGROUND));
		m_ControlMap.put("org.dvb.media.BackgroundVideoPresentationControl",
				new BDJVideoDripBackgroundControl());
	}

	protected long getDefaultMediaStartTime() {
		return 0;
	}

	protected long getDurationImp() {
		return DURATION_UNKNOWN.getNanoseconds();
	}

	protected long getMediaTimeImp() {
		return 0;
	}

	protected long getStartLatencyImp() {
		return DURATION_UNKNOWN.getNanoseconds();
	}

	protected Component getVisualComponentImp() {
		return null;
	}

	protected float setRateImp(float fRate) {
		return 0;
	}

	/**
	 * Attachment happens only after both checks pass, so a rejected source is never attached to
	 * this player.
	 */
	protected void setSourceImp(DataSource source)
			throws IOException, IncompatibleSourceException {
		if (!(source instanceof DripFeedDataSource))
			throw new IncompatibleSourceException("Not a DripFeed Data Source");

		if (isCurrentHDVideo())
			throw new IncompatibleSourceException("Current Video is HD");
		
		((DripFeedDataSource) source).attachDripPlayer(this);
	}

	protected void stop(int reason, long time) {
		if (super.isClosed()) {
			// already closed: nothing to stop
			return;
		}
		super.stop(reason, time);
	}

	protected void stopImp(int reason) {
		int result = m_MediaHelper.dispalyVideoDripPlane(false);
		MediaErrorHandler.errorTrace(result);
	}

	/**
	 * A negative helper result fails the start without announcing that media is presented.
	 */
	protected boolean syncStartImp(long time) {
		int result = m_MediaHelper.dispalyVideoDripPlane(true);
		if (0 > result)
			return false;
		notifyMediaPresented();
		return true;
	}
}
