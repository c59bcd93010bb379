/*
 * Plays a Blu-ray playlist as a BasicPlayer, with playback itself done through
 * BDJMediaControlHelper. setSourceImp checks and stores the BD locator, prefetchImp reserves the
 * default HVideoDevice and switches video codecs, and syncStartImp applies the pending size and
 * transformation before it links and plays the playlist. Native playback messages enter through
 * doReceiveEvent, which routes them to process* methods. These keep the locator suffix, the
 * previous playlist, item and mark ids and the UO mask table up to date, and post events through
 * m_EventManager or, on a new thread, to a static PlayListListener list. Size, transformation and
 * skip requests are wrapped in PlayListCommand objects, passed to sendCommand and waited on, and
 * their *Imp methods run through executeCommand. Those methods refuse or return defaults before
 * Prefetched, store values in Prefetched, and apply them directly once playing.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJAsynchronousPiPControl;
import com.cl.bdj.media.control.BDJAudioMetadataControl;
import com.cl.bdj.media.control.BDJDVBMediaSelectControl;
import com.cl.bdj.media.control.BDJOverallGainControl;
import com.cl.bdj.media.control.BDJPiPControl;
import com.cl.bdj.media.control.BDJPlayListChangControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJPrimaryAudioControl;
import com.cl.bdj.media.control.BDJPrimaryGainControl;
import com.cl.bdj.media.control.BDJSecondaryAudioControl;
import com.cl.bdj.media.control.BDJSecondaryGainControl;
import com.cl.bdj.media.control.BDJSecondaryPanningControl;
import com.cl.bdj.media.control.BDJSubtitlingControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.media.control.BDJVideoFormatControl;
import com.cl.bdj.media.control.PlayListMediaTimeEventControl;
import com.cl.bdj.media.control.PlayListMediaTimePositionControl;
import com.cl.bdj.media.control.PlayListVideoSizeControl;
import com.cl.bdj.media.control.PlaylistBackgroundVideoControl;
import com.cl.bdj.titleinfo.SIManagerImp;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.tv.media.AWTVideoSize;

import org.bluray.media.UOMaskTableControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.net.InvalidLocatorException;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

/**
 * Implements ResourceClient so that it can hold the default HVideoDevice. requestRelease always
 * agrees, release does nothing, and notifyRelease only checks whether the device was lost.
 */
public class PlayListPlayer extends BasicPlayer implements ResourceClient
{
	/**
	 * The PlaybackType of normal playback.
	 */
	public static final int PLAYBACK_TYPE_NORMAL = 0;

	/**
	 * The PlaybackType of random playback.
	 */
	public static final int PLAYBACK_TYPE_RANDOM = 2;

	/**
	 * The PlaybackType of shuffle playback.
	 */
	public static final int PLAYBACK_TYPE_SHUFFLE = 3;

	/**
	 * True when the bluray.prefetchedplaylistloading property is set to YES;
	 * the playlist compatibility is then checked on prefetch instead of on
	 * syncStart.
	 */
	public static final boolean PrefetchedPlaylistLoading = "YES".equals(System.getProperty("bluray.prefetchedplaylistloading"));

	/**
	 * The flag of secondary video stream not selected.
	 */
	public static final int SecondaryVideoStreamNotSelected = 255;

	/**
	 * Command type codes handled by PlayListCommand.execute. Each one selects the *Imp method that
	 * runs for a public request.
	 */
	private static final int Command_SkipToTime = 7001;
	private static final int Command_SetSize = 7002;
	private static final int Command_SetVideoTransformation = 7003;
	private static final int Command_GetSize = 7004;
	private static final int Command_GetVideoTransformation = 7005;

	/**
	 * The default latency for normal video stream
	 */
	private static final long DefaultLatency = 500000000L;

	/**
	 * The default latency for normal video stream with PiP
	 */
	private static final long DefaultLatencyWithPiP = 1000000000L;

	/**
	 * The device state moves from Init to Reserved in reserveHVideoDevice. checkDeviceLost moves
	 * it from Reserved to Lost when another client holds the device, and reserving again from Lost
	 * posts a resource-returned event.
	 */
	private static final int DeviceState_Init = 0; // VideoDevice is not
													// reserved
	private static final int DeviceState_Lost = -1; // VideoDevice is lost -
													// must reserved again before
													// use
	private static final int DeviceState_Reserved = 1; // VideoDevice is reserved

	/**
	 * One list is shared by every PlayListPlayer instance. It is also the lock for adding,
	 * removing and notifying listeners.
	 */
	private static final ArrayList DSMCCStreamEventListener = new ArrayList(0);

	/**
	 * An InvalidPlayItemID is used to indicate that no play item is given.
	 */
	public static final int InvalidPlayItemID = 0xFFFF;

	/**
	 * An InvalidPlayMarkID is used to indicate that no play mark is given.
	 */
	public static final int InvalidPlayMarkID = 0xFFFF;

	// A InvalidPlayListID is used to indicate that no playlist has been
	// presented yet.
	private static final int InvalidPlayListID = -3;

	/**
	 * check if a Playlist is compatible with the supported BD-ROM Version
	 */
	public static boolean isCompatiblePlaylist(int playListId)
	{
		// Only a playlist version above the player version counts, and only when the player
		// version is at least 560. For example, player 600 with playlist 700 is incompatible,
		// while player 500 with playlist 700 is still accepted. A -1 from getPlayListInfo is never
		// greater than the masked, non-negative player version, so it passes.
		boolean isCompatible = true;
		// get player's version
		long playerVersionNumber = RegisterAccess.getInstance().getPSR(31) & (0xFFFF); // the
																						// lower
																						// 16
																						// bit
		long playlistVersionNumber = BDJMediaControlHelper.getInstance().getPlayListInfo(4101, playListId, null);
		if (playlistVersionNumber > playerVersionNumber && playerVersionNumber >= 560)
		{
			isCompatible = false;
		}
		return isCompatible;
	}

	protected static final void addPlaybackEventLinister(PlayListListener listener)
	{
		// A listener already in the list is not added again, so each listener is called at most
		// once per event.
		synchronized (DSMCCStreamEventListener)
		{
			if (!DSMCCStreamEventListener.contains(listener))
			{
				DSMCCStreamEventListener.add(listener);
			}
		}
	}

	/**
	 * Removing a listener that was never added does nothing. The contains check and the remove run
	 * under the same lock that postPlaybackEvent holds while it notifies.
	 */
	protected static final void removePlaybackEventListener(PlayListListener listener)
	{
		synchronized (DSMCCStreamEventListener)
		{
			// Because of the contains check on add, the list holds at most one copy, so a single
			// remove takes the listener out entirely.
			if (DSMCCStreamEventListener.contains(listener))
			{
				DSMCCStreamEventListener.remove(listener);
			}
		}
	}

	/**
	 * Set by syncStartImp and cleared by processPlaybackChange. Only the first PlaybackChanged
	 * message (24) after each start is acted on.
	 */
	private boolean m_bPlayAtBeginning = false;
	private int m_CurrentPlaybackType = PLAYBACK_TYPE_NORMAL;
	private int m_DeviceState = DeviceState_Init;
	/**
	 * Suffix ".ITEM:n" or ".MARK:n" that getCurrentLocator inserts after the playlist number.
	 * setSourceImp and the item and mark change handlers set it.
	 */
	private String m_LocatorRecord = null;
	/**
	 * Last UO mask table read. processMaskedUOTableChange posts a change event only when a new
	 * table differs from it.
	 */
	private long m_MaskedUOTable = 0L;

	private final PlayListMediaTimeEventControl m_MediaTimeEventControl;

	/**
	 * Reset to the invalid ids by syncStartImp. This lets the first mark or item after a start be
	 * posted even at a non-normal rate.
	 */
	private int m_PreviousMarkID = InvalidPlayMarkID;
	private int m_PreviousPlayItemID = InvalidPlayItemID;
	/**
	 * Stays at InvalidPlayListID until the first PlaybackChanged. processPlaybackChange therefore
	 * notifies a presentation change only when switching away from a playlist already seen.
	 */
	private int m_PreviousPlayListID = InvalidPlayListID;
	private BDLocator m_SourceLocator = null;
	/**
	 * When true, setRateImp returns the requested factor without touching the helper.
	 */
	private boolean m_IsIgnoreSetRate = false;

	/**
	 * Size stored by setSizeImp in Prefetched. setVideoSize clears it once the size control
	 * applies it.
	 */
	private AWTVideoSize m_CurrentSize = null;

	/**
	 * Transformation stored by setVideoTransformationImp in Prefetched. setVideoSize clears it
	 * once the background video control applies it.
	 */
	public VideoTransformation m_SelectedTransform = null;

	/**
	 * Static, so the codecs last set are shared by all players. 0 means none set yet, which skips
	 * the mismatch checks in prefetchPlayList.
	 */
	private static int MAIN_VIDEO_STREAM_CODEC = 0;
	private static int SUB_VIDEO_STREAM_CODEC = 0;

	/**
	 * Monitor that waitForRateChangeCompleted waits on and notifyRateChangeCompleted wakes.
	 */
	private final Object m_Rate0Lock = new Object();

	/**
	 * Creates a new PlayListPlayer owned by the given xlet context.
	 */
	public PlayListPlayer(MainXletContext owner)
	{
		// The xlet context is handed to BasicPlayer, which holds the control map and event manager
		// used below.
		super(owner);

		DEBUG_MODE = RegistryHelper.getTraceModeOfPlayListPlayer();

		// The control is looked up under the key createControls uses. The field is final, and
		// message 17 and syncStartImp call it without a null check.
		m_MediaTimeEventControl = (PlayListMediaTimeEventControl) m_ControlMap.get("org.davic.media.MediaTimeEventControl");
	}

	/**
	 * Dispatches native playback messages by id. The meaning of lParam1 and lParam2 differs by
	 * case, as each handler's parameter order shows. Ids not listed are ignored.
	 */
	public void doReceiveEvent(int nMessageId, long lParam1, long lParam2)
	{
		switch (nMessageId)
		{
		case 1: // EndOfMedia
			if (DEBUG_MODE >= 3)
				BDJTrace.info("EndOfMedia:(" + lParam1 + ", " + lParam2 + ")");

			// For EndOfMedia, lParam2 carries the playlist id and lParam1 the media time. The
			// handler drops events for another playlist.
			processEndOfMediaEvent((int) lParam2, lParam1);
			break;
		case 2: // MarkChanged
		case 22: // PLAYBACK_MARK_EX
			if (DEBUG_MODE >= 3)
				BDJTrace.info("MarkChanged:(" + lParam1 + ", " + lParam2 + ")");
			// lParam1 is the mark id. Both 2 and 22 take the same path, and only the flag differs.
			processPlayMarkChange((int) lParam1, (2 == nMessageId));
			break;
		case 3: // PlayItemChanged
		case 23: // PLAYBACK_ITEM_EX
			if (DEBUG_MODE >= 3)
				BDJTrace.info("PlayItemChanged:(" + lParam1 + ", " + lParam2 + ")");
			// postPlaybackEvent acts only on 23 here, so listeners hear item changes only for the
			// extended id. Both ids then run processPlayItemChange, with lParam1 as item and
			// lParam2 as playlist.
			postPlaybackEvent(nMessageId, lParam1, lParam2);
			processPlayItemChange((int) lParam1, (int) lParam2);
			break;
		case 4: // UOMASK
			if (DEBUG_MODE >= 3)
				BDJTrace.info("UOMask:(" + lParam1 + ", " + lParam2 + ")");
			// lParam1 is passed on as the UO value, together with the UO mask control registered
			// in createControls.
			m_EventManager.postUOMaskedEvent((BDJUOMaskTableControl)m_ControlMap.get(UOMaskTableControl.class.getName()), (int)lParam1);
			
			break;
		case 6: // PlayPlayList
			if (DEBUG_MODE >= 3)
			{
				BDJTrace.info("PlayList: " + getCurrentPlayListID() + " receive BDJ_MEDIA_EVENT_PLAYPLAYLIST," + " TimeBaseTime = " + m_TimeBase.getNanoseconds());
			}
			break;
		case 7: // Stop
			if (DEBUG_MODE >= 3)
				BDJTrace.info("Stop:(" + lParam1 + ", " + lParam2 + ")");
			processStopEvent((int) lParam2, lParam1);
			break;
		case 10: // AngleChanged
			if (DEBUG_MODE >= 3)
				BDJTrace.info("AngleChanged:(" + lParam1 + ", " + lParam2 + ")");
			// A negative lParam2 suppresses the event. lParam1 carries the angle number.
			if (lParam2 >= 0)
				m_EventManager.postAngleChangeEvent((BDJAngleControl)m_ControlMap.get("org.bluray.media.AngleControl"), (int)lParam1);
			break;
		case 11: // PrimaryAudioSelection
		case 12: // SecondaryAudioSelection
		case 29: // SecondaryVideoSelection
			if (DEBUG_MODE >= 3)
			{
				switch (nMessageId)
				{
				case 11:
					BDJTrace.info("PrimaryAudioSelection:(" + lParam1 + ")");
					break;
				case 12:
					BDJTrace.info("SecondaryAudioSelection:(" + lParam1 + ")" + ", display =" + lParam2);
					break;
				case 29:
					BDJTrace.info("SecondaryVideoSelection:(" + lParam1 + ")" + ", display =" + lParam2);
					break;
				}
			}
			// All three selections post one success event. Its locator is rebuilt by
			// getCurrentLocator from the stream numbers selected now.
			m_EventManager.postMediaSelectSucceededEvent(new BDLocator[] { getCurrentLocator() });
			break;
		case 13: // SubtitleSelection
			if (DEBUG_MODE >= 3)
				BDJTrace.info("SubtitleSelection:(" + lParam2 + ", " + lParam1 + ")");
			m_EventManager.postMediaSelectSucceededEvent(new BDLocator[] { getCurrentLocator() });
			// Here lParam2 is the selected flag and lParam1 the stream number. Message 14 below
			// passes them in the opposite order.
			processSTStateChange((int) lParam2, (int) lParam1);
			break;
		case 14: // Stop PG/TextST
			if (DEBUG_MODE >= 3)
				BDJTrace.info("SubtitleSelection:(" + lParam1 + ", " + lParam2 + ")");
			processSTStateChange((int) lParam1, (int) lParam2);
			break;
		case 16: // MediaTimePositionChanged
			if (DEBUG_MODE >= 3)
				BDJTrace.info("MediaTimePositionChanged:(" + lParam1 + ", " + lParam2 + ")");

			// The new position is recorded as media start time before the event, so a listener
			// that reads the time sees the new value.
			setMediaStartTime(lParam1);

			m_EventManager.postMediaTimePositionChangedEvent(m_State.getPreviousState(), m_State.getState(), m_State.getTargetState(), new Time(lParam1));
			break;
		case 17: // MEDIATIMENOTIFY
			if (DEBUG_MODE >= 3)
				BDJTrace.info("MediaTimeNotify:(" + lParam1 + ", " + lParam2 + ")");
			m_MediaTimeEventControl.postMediaTimeEvent(lParam1);
			break;
		case 18: // WithDrawn
			if (DEBUG_MODE >= 3)
				BDJTrace.info(this + " receives <ResourceWithDrawn>");
			m_EventManager.postResourceWithdrawnEvent();
			break;
		case 24: // PlaybackChanged
			if (DEBUG_MODE >= 3)
				BDJTrace.info("PlaybackChanged:(" + lParam1 + ", " + lParam2 + ")" + ", TimeBaseTime = " + m_TimeBase.getNanoseconds());
			// Ignored unless a start is still waiting for its first PlaybackChanged. lParam2 is
			// the playlist id and lParam1 the item id.
			if (m_bPlayAtBeginning)
				processPlaybackChange((int) lParam2, (int) lParam1);
			break;
		case 26: // Starved
			if (DEBUG_MODE >= 3)
			{
				BDJTrace.info("Current PlayList(" + getCurrentPlayListID() + ") current PlayItem(" + lParam2 + ") <DATASTARVED> at MediaTime(" + lParam1 + ")");
			}
			processDataStarvedEvent((int) lParam2, lParam1);
			break;
		case 28: // StreamsInitialized
			if (DEBUG_MODE >= 3)
			{
				BDJTrace.info("StreamInitialized:(" + lParam1 + ", " + lParam2 + ")" + ", TimeBaseTime = " + m_TimeBase.getNanoseconds());
			}
			// Listeners receive lParam2 as the new playlist id through updatePlayListChange.
			postPlaybackEvent(nMessageId, lParam1, lParam2);
			break;
		case 30: // StopAtTime
			if (DEBUG_MODE >= 3)
				BDJTrace.info("StopAtTime:(" + lParam1 + ", " + lParam2 + ")");
			processReacheAutoStopTimeEvent((int) lParam2, lParam1);
			break;
		case 31: // REGAINER
			if (DEBUG_MODE >= 3)
				BDJTrace.info(this + " receives <ResourceReturned>");
			m_EventManager.postResourceReturnedEvent();
			// After the resource returns, playback resumes at normal rate. start() checks playlist
			// compatibility again and may close the player.
			setRate(1.0f);
			start();
			break;
		case 40: // CODECCHANGED
			if (DEBUG_MODE >= 3)
				BDJTrace.info(this + " receives <CodecChanged>");
			break;
		case 41: // RATE_0_COMPLETED
			if (DEBUG_MODE >= 3)
				BDJTrace.info(this + " receives <Rate0Completed>");
			break;
		default:
		}
	}

	/**
	 * Retrieves the media locator for the data that is currently being
	 * manipulated by this controller.
	 * 
	 * <p>
	 * When not started, the source locator is returned. When started, a
	 * locator of the form
	 * bd://PLAYLIST:%05d[.MARK:n|.ITEM:n].V1:001[&A1:%03d][&V2:%03d][&A2:%03d][&P:%03d]
	 * is built from the current PlayMark or PlayItem and the currently
	 * selected streams.
	 * 
	 * @return The media locator for the data, if one exists.
	 */
	public BDLocator getCurrentLocator()
	{
		// Outside Started the locator is returned as given to setSource, with no stream or item
		// parts added.
		if (Started !=  m_State.getState())
		{
			// Before Started, or after stopping, the locator from setSource is returned without
			// item or stream parts. syncStartImp strips the item and mark from it once playback
			// begins.
			if (DEBUG_MODE >= 3)
			{
				BDJTrace.info("locator = " + m_SourceLocator);
			}
			return m_SourceLocator;
		}
		BDLocator locator = m_SourceLocator;
		String szMarkOrPlayItem = "";
		if (m_LocatorRecord != null)
			szMarkOrPlayItem = m_LocatorRecord;

		try
		{
			BDJMediaControlHelper mcHelper = BDJMediaControlHelper.getInstance();
			int currentPriAudio = mcHelper.getCurrentStreamNumber(2);
			int currentSecVideo = mcHelper.getCurrentStreamNumber(3);
			int currentSecAudio = mcHelper.getCurrentStreamNumber(4);
			// 1048575 is treated as "no stream selected", and that part is then left out of the
			// locator. The initial value is always overwritten on the next lines.
			int currentPG = 1048575;
			// The PiP PG/textST stream number (type 6) is used when that stream is valid.
			// Otherwise the ordinary PG/textST number (type 5) is used.
			if (mcHelper.getPiPPGtextSTStreamValid())
				currentPG = mcHelper.getCurrentStreamNumber(6);
			else
				currentPG = mcHelper.getCurrentStreamNumber(5);
			String strLocator = "bd://PLAYLIST:" + StringUtil.toZeroPadString(m_SourceLocator.getPlayListId(), 5) + szMarkOrPlayItem
					+ ".V1:001";
			if (1048575 != currentPriAudio)
				strLocator += "&A1:" + StringUtil.toZeroPadString(currentPriAudio, 3);
			if (1048575 != currentSecVideo)
				strLocator += "&V2:" + StringUtil.toZeroPadString(currentSecVideo, 3);
			if (1048575 != currentSecAudio)
				strLocator += "&A2:" + StringUtil.toZeroPadString(currentSecAudio, 3);
			if (1048575 != currentPG)
				strLocator += "&P:" + StringUtil.toZeroPadString(currentPG, 3);
			// If the built string is rejected, the catch leaves locator as m_SourceLocator, so
			// callers still get a locator.
			locator = new BDLocator(strLocator);
		}
		catch (InvalidLocatorException e)
		{
			if (DEBUG_MODE >= 1)
				BDJTrace.printStack(e.getStackTrace());
		}
		if (DEBUG_MODE >= 3)
		{
			BDJTrace.info("locator = " + locator);
		}
		return locator;
	}

	/**
	 * Get current PlayItem ID from the current media time.
	 */
	public int getCurrentPlayItem()
	{
		// The playlist is asked (query 4099) which item holds the current media time.
		BDJMediaControlHelper mHelper = BDJMediaControlHelper.getInstance();

		// Get current playback time 
		long currentTime = getMediaNanoseconds();

		// Get the current Playitem ID
		long PlayItem = mHelper.getPlayListInfo(4099, m_SourceLocator.getPlayListId(), new long[] { currentTime });

		// If the function -getPlayListInfo()- return a value -1,
		// then the operation has failed
		if (PlayItem == -1)
		{
			if (DEBUG_MODE >= 5)
			{
				BDJTrace.info("Can't find out PlayItem");
			}
			// On lookup failure the last item reported since start is reused. If none has been
			// reported yet, item 0 is returned.
			if (InvalidPlayItemID == m_PreviousPlayItemID)
			{
				PlayItem = 0;
			}
			else
			{
				PlayItem = m_PreviousPlayItemID;
			}
		}

		if (DEBUG_MODE >= 3)
		BDJTrace.info("PlayItem: " + PlayItem);

		return (int) PlayItem;
	}

	/**
	 * Get the user operation mask table of the current PlayItem (PlayItem 0
	 * if none is given), or 0 if it can't be read.
	 */
	public long getMaskedUOTable()
	{
		// 0 is returned when the table can't be read, which is the same value as a table with no
		// bits set.
		long table = 0L;
		long UOPs = 0;

		BDLocator currentLocator = getCurrentLocator();
		// A locator without an item id (-1) is looked up as item 0. Outside Started the locator
		// comes straight from setSource.
		if (currentLocator.getPlayItemId() != -1)
		{
			UOPs = m_MediaHelper.getPlayListInfo(4100, currentLocator.getPlayListId(), new long[] { currentLocator.getPlayItemId() });
		}
		else
		{
			UOPs = m_MediaHelper.getPlayListInfo(4100, currentLocator.getPlayListId(), new long[] { 0 });
		}

		if (-1 != UOPs)
			table = UOPs;
		else
		{
			if (DEBUG_MODE >= 3)
				BDJTrace.info("Can't get correct MaskedUOTable");
		}
		return table;
	}

	/**
	 * The getPlaybackType method of a PlayListPlayer shall return the
	 * PlaybackType for the current PlayList.
	 */
	public final int getPlaybackType()
	{
		if (DEBUG_MODE >= 3)
			BDJTrace.info("playback type = " + m_CurrentPlaybackType);
		return m_CurrentPlaybackType;
	}

	/**
	 * Get current playback rate of this PlayListPlayer
	 */
	public float getRate()
	{
		// The first element of the helper's speed array is the rate. A null array gives 0, which
		// callers such as setRateImp read as still.
		float[] rate = m_MediaHelper.getCurrentSpeed();
		float fRate = 0.0f;
		if (null == rate)
		{
			if (DEBUG_MODE >= 3)
				BDJTrace.error("Can't get current rate!");
		}
		else
		{
			fRate = rate[0];
		}
		if (DEBUG_MODE >= 3)
			BDJTrace.info("rate = " + fRate);
		return fRate;
	}

	/**
	 * get original video size and aspect ratio: 0 source width, 1 source
	 * height, 2~3 source aspect ratio
	 */
	public int[] getSourceVideoSizeAndAspectRatio()
	{
		// The result is used as-is only when the helper returns exactly four values: width, height
		// and the two aspect ratio terms. Any other length yields null, and setVideoSize then
		// falls back to 1920x1080.
		BDLocator locator = m_SourceLocator;
		if (null == locator)
		{
			if (DEBUG_MODE >= 3)
				BDJTrace.error("Why source locator is null?");
			return null;
		}
		int[] result = m_MediaHelper.getVideoSizeAndAspectRatio(locator.getPlayListId(), getMediaNanoseconds());
		if ((null == result) || (4 != result.length))
		{
			if (DEBUG_MODE >= 3)
				BDJTrace.error("Can't get video size and aspect ratio!");
			return null;
		}
		if (DEBUG_MODE >= 3)
			BDJTrace.info("VideoSize = (" + result[0] + ", " + result[1] + "), Aspect Ratio = " + result[2] + " : " + result[3]);
		return result;
	}

	/**
	 * Check if the PiP configuration is valid: it's invalid when the current
	 * PlayItem has PiP streams and either the screen keeps its resolution or
	 * the PiP plane is scaled.
	 */
	public boolean isPiPConfigurationValid()
	{
		// Stream type 3 counts PiP streams in the current item. With none, any screen setup is
		// accepted.
		int numOfPiP = m_MediaHelper.getNumberOfStreams(3, m_SourceLocator.getPlayListId(), getCurrentPlayItem());
		if (numOfPiP <= 0)
			return true;
		boolean isKeepResolution = BDJPlaneControlHelper.getScreenKeepResolution();
		boolean isPlaneScaling = BDJPlaneControlHelper.isPlaneScaling(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
		// For example, with 2 PiP streams and the screen keeping its resolution, false is
		// returned, and syncStartImp then posts ResourceUnavailable and refuses to play.
		if ((isKeepResolution || isPlaneScaling) == true)
			return false;
		return true;
	}

	/**
	 * Check if the primary video may be scaled: it can't be while started
	 * and a valid PiP stream is selected (PSR 14).
	 */
	public boolean isPiPScalingValid()
	{
		int numOfPiP = m_MediaHelper.getNumberOfStreams(3, m_SourceLocator.getPlayListId(), getCurrentPlayItem());
		if (numOfPiP <= 0)
			return true;
		// PSR 14 holds the selected PiP stream number in bits 8 to 15. For example, PSR 14 =
		// 0x0200 gives stream 2, which with 3 PiP streams while Started makes scaling invalid.
		int currentPiPStreamNum = (RegisterAccessHelper.getPSR(14) & 0xFF00) >> 8;
		if ((Started == m_State.getState()) && ((1 <= currentPiPStreamNum) && (currentPiPStreamNum <= numOfPiP)))
			return false;
		return true;
	}

	public void notifyRelease(ResourceProxy proxy)
	{
		// Called when the device reservation is taken away. The state is only marked lost if
		// another client now holds it.
		checkDeviceLost();
	}

	/**
	 * run prefetch; with prefetched playlist loading, an incompatible
	 * playlist is refused and the player closed
	 */
	public void prefetch()
	{
		// With prefetched playlist loading, the compatibility check runs here, and syncStart skips
		// it. An incompatible playlist posts ResourceUnavailable and closes the player before
		// BasicPlayer prefetches.
		if (PrefetchedPlaylistLoading)
		{
			if (!isCompatiblePlaylist(getCurrentPlayListID()))
			{
				m_EventManager.postResourceUnavailableEvent();
				close();
				return;
			}
		}
		super.prefetch();
	}

	public void release(ResourceProxy proxy)
	{
	}

	/**
	 * Always agrees to give up the video device, so another player's reserveHVideoDevice can take
	 * it from this one.
	 */
	public boolean requestRelease(ResourceProxy proxy, Object requestData)
	{
		return true;
	}

	/**
	 * A device is reserved when it is free, or when its client agrees to release it. The returned
	 * event is posted only when regaining a device that was lost.
	 */
	public void reserveHVideoDevice()
	{
		// Locking on the device keeps the client check and the reservation together against other
		// players doing the same. A current holder is first asked to release it, and an exception
		// from that request counts as a refusal. A failed reserve leaves m_DeviceState unchanged.
		HVideoDevice videoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
		synchronized (videoDevice)
		{
			ResourceClient client = videoDevice.getClient();
			if (null != client)
			{
				boolean release = false;
				try
				{
					release = client.requestRelease(videoDevice, null);
				} catch (Exception e)
				{
					BDJTrace.printStack(e.getStackTrace());
				}

				if (release)
				{
					if (videoDevice.reserveDevice(this))
					{
						if (DeviceState_Lost == m_DeviceState)
						{
							m_EventManager.postResourceReturnedEvent();
						}
						m_DeviceState = DeviceState_Reserved;
					}
				}
			}
			else if (videoDevice.reserveDevice(this))
			{
				if (DeviceState_Lost == m_DeviceState)
					m_EventManager.postResourceReturnedEvent();
				m_DeviceState = DeviceState_Reserved;
			}
		}
	}

	/**
	 * Change the media time to the given value relative to the beginning of
	 * media. In the prefetched state the time is also passed on to the media
	 * helper.
	 * 
	 * @param now
	 *            the time to set
	 */
	public void setMediaTime(Time now)
	{
		// In Prefetched the helper is told the new time before the base class records it.
		int state = m_State.getState();
		// Only in Prefetched is the helper's media time synced at once. In other states only
		// BasicPlayer's handling applies.
		if (Prefetched == state)
			syncMediaTime(now.getNanoseconds());
		super.setMediaTime(now);
	}

	/**
	 * The skipToTime method is used to skip to the specified PlayItem or, if
	 * PlayItem is InvalidPlayItemID, to the specified PlayMark.
	 * 
	 * @param PlayItem
	 *            a next PlayItemID to execute.
	 * @param PlayMark
	 *            a next PlayMarkID to execute.
	 * @return true if the skip succeeded.
	 */
	public boolean skipToTime(int PlayItem, int PlayMark)
	{
		if (DEBUG_MODE >= 3)
			BDJTrace.info("PlayItem: " + PlayItem + ", PlayMark: " + PlayMark);

		// The two ids travel as boxed Integers. execute always stores a Boolean for this command
		// type, so the cast after the wait holds.
		PlayListCommand command = new PlayListCommand(Command_SkipToTime, new Integer[] { new Integer(PlayItem), new Integer(PlayMark) });
		sendCommand(command);
		command.waitCommandFinished();

		boolean result = ((Boolean) command.getResult()).booleanValue();

		if (DEBUG_MODE >= 3)
			BDJTrace.info("PlayItem: " + PlayItem + ", PlayMark: " + PlayMark + ", result = " + result);

		return result;
	}

	/**
	 * Get AWT video size. Before starting, if it's not set by setSize(),
	 * return the default size of the video size control.
	 */
	public AWTVideoSize getSize()
	{
		// Get commands carry no parameters. The result is an AWTVideoSize produced by getSizeImp.
		PlayListCommand command = new PlayListCommand(Command_GetSize, null);
		sendCommand(command);
		command.waitCommandFinished();
		AWTVideoSize result = (AWTVideoSize) command.getResult();

		if (DEBUG_MODE >= 3)
			BDJTrace.info("getAWTVideoSize result = " + result);

		return result;
	}

	private AWTVideoSize getSizeImp()
	{
		// In Prefetched a size stored by setSizeImp takes priority over the default. Once Started
		// or later, the size is read from the primary video plane.
		PlayListVideoSizeControl videoControl = (PlayListVideoSizeControl) m_ControlMap.get("javax.tv.media.AWTVideoSizeControl");

		AWTVideoSize videoSize = null;
		// Before Prefetched the default size is returned; in Prefetched, a pending size or the
		// default; otherwise the size currently shown.
		switch (m_State.getState())
		{
		case Unrealized:
		case Realizing:
		case Realized:
		case Prefetching:
			videoSize = videoControl.getDefaultSize();
			break;
		case Prefetched:
			if (null != m_CurrentSize)
			{
				videoSize = m_CurrentSize;
			}
			else
			{
				videoSize = videoControl.getDefaultSize();
			}
			break;
		default:
			// Started, and any later state, reports what the primary video plane actually shows,
			// not the stored or default values.
			videoSize = BDJPlaneControlHelper.getAWTVideoSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
			break;
		}

		return videoSize;
	}

	/**
	 * Get video transformation. Before starting, if it's not set by
	 * setVideoTransformation(), return an unscaled transformation at (0, 0).
	 */
	public VideoTransformation getVideoTransformation()
	{
		PlayListCommand command = new PlayListCommand(Command_GetVideoTransformation, null);
		sendCommand(command);
		command.waitCommandFinished();
		VideoTransformation result = (VideoTransformation) command.getResult();

		if (DEBUG_MODE >= 3)
			BDJTrace.info("getVideoTransformation result = " + result);

		return result;
	}

	/**
	 * The default is an unscaled transformation (factor 1.0 both ways) with no clip region,
	 * positioned at screen point (0, 0). Both pre-Prefetched states and an unset Prefetched value
	 * return a new instance of it.
	 */
	private VideoTransformation getVideoTransformationImp()
	{
		VideoTransformation transform = null;

		switch (m_State.getState())
		{
		case Unrealized:
		case Realizing:
		case Realized:
		case Prefetching:
			transform = new VideoTransformation(null, 1.0f, 1.0f, new HScreenPoint(0.0f, 0.0f));
			break;
		case Prefetched:
			if (null != m_SelectedTransform)
			{
				transform = m_SelectedTransform;
			}
			else
			{
				transform = new VideoTransformation(null, 1.0f, 1.0f, new HScreenPoint(0.0f, 0.0f));
			}
			break;
		default:
			// Started, and any later state, reads the transformation from the primary video plane.
			transform = BDJPlaneControlHelper.getVideoTransformation(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
			break;
		}

		return transform;
	}

	/**
	 * Set AWT video size
	 */
	public boolean setSize(AWTVideoSize videoSize)
	{
		if (DEBUG_MODE >= 3)
			BDJTrace.info("AWTVideoSize: " + videoSize);

		// Work on a copy so that later changes to the caller's object don't
		// affect the command.
		AWTVideoSize videoSizeCopy = new AWTVideoSize(videoSize.getSource(), videoSize.getDestination());

		// The call blocks until the command finishes, and its Boolean result says whether the size
		// was stored or applied.
		PlayListCommand command = new PlayListCommand(Command_SetSize, new Object[] { videoSizeCopy });
		sendCommand(command);
		command.waitCommandFinished();

		boolean result = ((Boolean) command.getResult()).booleanValue();

		if (DEBUG_MODE >= 3)
			BDJTrace.info("AWTVideoSize: " + videoSize + ", result = " + result);

		return result;
	}

	/**
	 * Before Prefetched the size is refused; in Prefetched it is stored until setVideoSize applies it
	 * at start; otherwise it is applied at once.
	 */
	private boolean setSizeImp(AWTVideoSize videoSize)
	{
		// Before Prefetched the size is refused. In Prefetched it is kept in m_CurrentSize,
		// replacing any earlier pending size. Later states apply it at once to the primary video
		// plane.
		boolean succeed = false;

		switch (m_State.getState())
		{
		case Unrealized:
		case Realizing:
		case Realized:
		case Prefetching:
			succeed = false;
			break;
		case Prefetched:
			m_CurrentSize = videoSize;
			succeed = true;
			break;
		default:
			succeed = BDJPlaneControlHelper.setAWTVideoSize(videoSize, BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
			break;
		}

		return succeed;
	}

	/**
	 * Set video transformation. In the prefetched state the transformation is
	 * stored and applied when playback starts.
	 */
	public boolean setVideoTransform(VideoTransformation transformation)
	{
		if (DEBUG_MODE >= 3)
			BDJTrace.info("VideoTransformation: " + transformation);

		// Work on a copy so that later changes to the caller's object don't
		// affect the command.
		float[] scalingFactor = transformation.getScalingFactors();
		// The scaling factors array holds horizontal and vertical factors at indexes 0 and 1. The
		// clip region and position are passed on as the caller's objects.
		VideoTransformation transformationCopy = new VideoTransformation(transformation.getClipRegion(), scalingFactor[0], scalingFactor[1], transformation.getVideoPosition());

		PlayListCommand command = new PlayListCommand(Command_SetVideoTransformation, new Object[] { transformationCopy });
		sendCommand(command);
		command.waitCommandFinished();
		boolean result = ((Boolean) command.getResult()).booleanValue();

		if (DEBUG_MODE >= 3)
			BDJTrace.info("VideoTransformation: " + transformation + ", result = " + result);

		return result;
	}

	/**
	 * Only Prefetched and Started can succeed, and both first take the video device if this player
	 * isn't its client. In Prefetched the value is stored even if that reservation fails, and
	 * setVideoSize applies it later.
	 */
	private boolean setVideoTransformationImp(VideoTransformation transformation)
	{
		boolean result = false;

		switch (m_State.getState())
		{
		case Prefetched:
			if (HScreen.getDefaultHScreen().getDefaultHVideoDevice().getClient() != this)
			{
				reserveHVideoDevice();
			}
			m_SelectedTransform = transformation;
			result = true;
			break;
		case Started:
			if (HScreen.getDefaultHScreen().getDefaultHVideoDevice().getClient() != this)
			{
				reserveHVideoDevice();
			}

			// In Started scaling is refused while a valid PiP stream is selected.
			if (!isPiPScalingValid())
			{
				if (DEBUG_MODE >= 3)
					BDJTrace.info("InvalidPiPConfiguration, setVideoTransformation(" + transformation + ") = false");
				return false;
			}
			result = BDJPlaneControlHelper.setVideoTransformation(transformation, BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * start play playlist; an incompatible playlist is refused and the player
	 * closed
	 */
	public void start()
	{
		// Stop playing playlist in case of unsupported for the higher BD ROM
		// Version Required
		if (!isCompatiblePlaylist(getCurrentPlayListID()))
		{
			// Compatibility is checked on every start, whether or not prefetch already checked it.
			m_EventManager.postResourceUnavailableEvent();
			close();
			return;
		}
		super.start();
	}

	public void syncStart(Time at)
	{
		// Stop playing playlist in case of unsupported for the higher BD ROM
		// Version Required
		if (!PrefetchedPlaylistLoading)
		{
			if (!isCompatiblePlaylist(getCurrentPlayListID()))
			{
				m_EventManager.postResourceUnavailableEvent();
				close();
				return;
			}
		}
		super.syncStart(at);
	}

	public String toString()
	{
		// Includes the source locator, which is null before setSource and playlist-only after a
		// successful start.
		return "PlayListPlayer@" + Integer.toHexString(hashCode()) + "(" + m_SourceLocator + ")";
	}

	private void checkDeviceLost()
	{
		// Locking on the device makes the client check match the one in reserveHVideoDevice.
		HVideoDevice videoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
		synchronized (videoDevice)
		{
			ResourceClient client = videoDevice.getClient();
			// Only a player that had reserved the device can lose it. The event manager null check
			// allows this to run before events are set up.
			if ((client != this) && (DeviceState_Reserved == m_DeviceState))
			{
				m_DeviceState = DeviceState_Lost;
				if (null != m_EventManager)
					m_EventManager.postResourceWithdrawnEvent();
			}
		}
	}

	/**
	 * -1 stands for "no source yet". Event handlers compare it against incoming playlist ids, so
	 * no real playlist matches.
	 */
	private int getCurrentPlayListID()
	{
		if (null == m_SourceLocator)
		{
			return -1;
		}
		return m_SourceLocator.getPlayListId();
	}

	private BDJPlaybackControl getPlayBackControl()
	{
		return (BDJPlaybackControl) m_ControlMap.get("org.bluray.media.PlaybackControl");
	}

	/**
	 * Each call starts its own thread, so the native event path never waits for listeners.
	 * Listeners run while the list lock is held, so adding or removing a listener blocks until
	 * they return. Among the ids used, only 23 (item), 28 (playlist from lParam2) and 30 (mark)
	 * reach listeners.
	 */
	private void postPlaybackEvent(final int nMessageId, final long lParam1, final long lParam2)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				synchronized (DSMCCStreamEventListener)
				{
					if (DSMCCStreamEventListener.isEmpty())
					{
						return;
					}
					PlayListListener[] listener = (PlayListListener[]) DSMCCStreamEventListener.toArray(new PlayListListener[0]);
					for (int i = 0; i < listener.length; ++i)
					{
						switch (nMessageId)
						{
						case 23:
							listener[i].updatePlayItemChange((int) lParam1);
							break;
						case 28:
							listener[i].updatePlayListChange((int) lParam2);
							break;
						case 30:
							listener[i].updatePlayMarkChange((int) lParam1);
							break;
						}
					}
				}
			}
		}, this + " - PostDSMCCStreamEvent").start();
	}

	/**
	 * Returns early and leaves the codecs unchanged in any of these cases: a combo decoder is in
	 * use, there is no source, the helper's prefetch fails, or the codec array isn't exactly three
	 * values.
	 */
	private void prefetchPlayList(boolean canBreak)
	{
		//in case of combo player, prefetch function is unnecessary!!
		if (RegistryHelper.isUseComboDec())
			return;

		if (null == m_SourceLocator)
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.error("Source locator is null!");
			return;
		}

		int playList = m_SourceLocator.getPlayListId();

		if (DEBUG_MODE >= 5)
			BDJTrace.info("Start to prefetch playlist " + playList + ", canBreak = " + canBreak);

		if (!m_MediaHelper.prefetchPlayList(playList))
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.error("Can't prefetch PlayList " + playList);
			return;
		}

		long mediaStartTime = getMediaStartTime();
		int[] codec = m_MediaHelper.getVideoStreamCodec(playList, m_SourceLocator.getSecondaryVideoStreamNumber(), mediaStartTime);
		if ((null == codec) || (3 != codec.length))
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.error("Can't get video codec");
			return;
		}

		// Only three primary codec values are accepted. Any other value stops the prefetch before
		// a codec switch is tried.
		if ((36865 != codec[0]) && (36866 != codec[0]) && (36867 != codec[0]))
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.error("Can't get valid primary video codec");
			return;
		}

		if (DEBUG_MODE >= 5)
		{
			BDJTrace.info("MainVideoCodec: " + BDJMediaControlHelper.getVideoCodecName(codec[0]) + ", SubVideoCodec: " + BDJMediaControlHelper.getVideoCodecName(codec[1])
					+ ", Same as current: " + codec[2]);
		}

		// A switch is needed when codec[2] is 0 or when a known static codec differs from the new
		// one. For example, main codec 36866 stored and 36865 now requested forces setVideoCodec
		// even if codec[2] is 1.
		if ((0 == codec[2]) || ((0 != MAIN_VIDEO_STREAM_CODEC) && (MAIN_VIDEO_STREAM_CODEC != codec[0])) || ((0 != SUB_VIDEO_STREAM_CODEC) && (SUB_VIDEO_STREAM_CODEC != codec[1])))
		{
			// PlayerManager is told before the switch. If the switch fails, the finally block
			// sends the matching notifyCodecChanged.
			PlayerManager.getInstance().notifyPrepareCodecChange();
			boolean succeed = false;
			try
			{
				succeed = m_MediaHelper.setVideoCodec(codec[0], codec[1]);
				if (succeed)
					waitForCodecChanged(canBreak);
			}catch(Exception e)
			{
				if (DEBUG_MODE >= 1)
					BDJTrace.printStack(e.getStackTrace());
			}finally{
				// The return inside finally ends the method on failure and keeps the previous
				// static codecs. An exception thrown after setVideoCodec succeeded doesn't count
				// as failure, so the new codecs are still recorded.
				if (!succeed)
				{
					PlayerManager.getInstance().notifyCodecChanged();
					if (DEBUG_MODE >= 5)
						BDJTrace.error("setVideoCodec failed");
					return;
				}
			}
		}

		// Reached when no switch was needed or the switch succeeded. The values become the
		// baseline for every player's next prefetch.
		MAIN_VIDEO_STREAM_CODEC = codec[0];
		SUB_VIDEO_STREAM_CODEC = codec[1];

		if (DEBUG_MODE >= 5)
			BDJTrace.info("End to prefetch playlist " + playList + ", canBreak = " + canBreak);
	}

	/**
	 * Starvation stops the player with reason STOP_DATA_STARVED, unless it is already closed.
	 */
	private void processDataStarvedEvent(int playItemID, long MediaTime)
	{
		// Holding the player lock keeps this stop in order with the other event-driven stops
		// below.
		synchronized (this)
		{
			if (isClosed())
			{
				if (DEBUG_MODE >= 5)
				{
					BDJTrace.info("Controller is inactive, so it's unnecessary to post event");
				}
				return;
			}
			if (DEBUG_MODE >= 5)
			{
				// Query 4098 with an item and the invalid mark returns that item's start time,
				// used only for the trace.
				long time = m_MediaHelper.getPlayListInfo(4098, m_SourceLocator.getPlayListId(), new long[] { playItemID, InvalidPlayMarkID });
				BDJTrace.info("Starved PlayItem = " + playItemID + ", PlayItem time = " + time + ", starved time = " + MediaTime);
			}
			// The starved media time becomes the stop time passed to BasicPlayer.
			stop(STOP_DATA_STARVED, MediaTime);
		}
	}

	private void processEndOfMediaEvent(int PlayListID, long MediaTime)
	{
		synchronized (this)
		{
			if (DEBUG_MODE >= 5)
			{
				BDJTrace.info("Current PlayList(" + getCurrentPlayListID() + ") receive PlayList(" + PlayListID + ") <ENDOFMEDIA> at Time(" + MediaTime + ")");
			}
			// Events for a playlist other than the current source are dropped. This also drops all
			// events while no source is set (id -1).
			if (PlayListID != getCurrentPlayListID())
			{
				if (DEBUG_MODE >= 5)
				{
					BDJTrace.info("Event doesn't match current PlayList, BD-J system won't post this event to application");
				}
				return;
			}

			// BasicPlayer handles the end of media, using the time reported by the native event.
			handleEndOfMedia(MediaTime);
		}
	}

	private void processMaskedUOTableChange(int PlayList, int PlayItem)
	{
		// Query 4100 returns the UO mask for the given playlist and item, or -1 on failure. On
		// failure the stored table and events are left unchanged.
		long UOPs = m_MediaHelper.getPlayListInfo(4100, PlayList, new long[] { PlayItem });
		if (-1 == UOPs)
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.info("Can't get MaskedUOTable");
		}
		else if (m_MaskedUOTable != UOPs)
		{
			// The event is posted before the field is updated. Because the field starts at 0, the
			// first readable non-zero table after construction always posts.
			m_EventManager.postUOMaskTableChangedEvent((UOMaskTableControl) m_ControlMap.get(UOMaskTableControl.class.getName()));
			m_MaskedUOTable = UOPs;
		}
	}

	private void processPlaybackChange(int nPlayListID, int nPlayItemID)
	{
		// Moving from one known playlist to another notifies the app manager. The very first
		// playlist (previous id InvalidPlayListID) is recorded silently.
		if (nPlayListID != m_PreviousPlayListID)
		{
			if (InvalidPlayListID != m_PreviousPlayListID)
			{
				BDJAppManager.getInstance().notifyPresentationChanged();
			}
			m_PreviousPlayListID = nPlayListID;
		}

		// Clearing the flag here makes later PlaybackChanged messages be ignored until
		// syncStartImp sets it again.
		notifyMediaPresented();
		m_bPlayAtBeginning = false;

		if (DEBUG_MODE >= 5)
			BDJTrace.info("Current PlayList(" + m_SourceLocator.getPlayListId() + ") receives event <PLAYBACK_CHANGE>:" + "PlayList(" + nPlayListID + "), PlayItem(" + nPlayItemID + ") ");

		SIManagerImp.notifyServiceComponentChange(BDJAppManager.getInstance().getCurrentTitleNumber(), nPlayListID, nPlayItemID);
		// The playback change is then treated as an item change, with the same playlist check and
		// events.
		processPlayItemChange(nPlayItemID, nPlayListID);
	}

	private void processPlayItemChange(int nPlayItemID, int nPlayListID)
	{
		// The playlist id comes from getCurrentLocator, which in Started is rebuilt from
		// m_SourceLocator's playlist number.
		int nCurrentPlayListID = getCurrentLocator().getPlayListId();
		if (nPlayListID != nCurrentPlayListID)
		{
			if (DEBUG_MODE >= 5)
			{
				BDJTrace.info("Event Not Match!! Current PlayList " + nCurrentPlayListID + " receive <PlayItemChange> of PlayList " + nPlayListID);
			}
			return;
		}
		if (DEBUG_MODE >= 5)
		{
			BDJTrace.info("Receive PlayItem " + nPlayItemID + " changes");
		}
		// The record is set before the success event below, so that locator already names the new
		// item.
		m_LocatorRecord = ".ITEM:" + nPlayItemID;

		// Except for the first PlayItem after starting, PlayItem events are
		// only posted at normal rate.
		if ((InvalidPlayItemID != m_PreviousPlayItemID) && (1.0f != m_MediaRate))
		{
			if (DEBUG_MODE >= 5)
			{
				BDJTrace.info("Current media rate = " + m_MediaRate + ", ignore event");
			}
		}
		else
		{
			// This runs for the first item after a start at any rate, and for later items only at
			// rate 1.0.
			m_EventManager.postPlaybackPlayItemEvent(getPlayBackControl(), nPlayItemID);
		}
		m_EventManager.postMediaSelectSucceededEvent(new BDLocator[] { getCurrentLocator() });

		// Recorded after the posting decision. The next item seen at a non-normal rate is
		// therefore suppressed.
		m_PreviousPlayItemID = nPlayItemID;
		BDJAppManager.getInstance().notifyPresentationChanged();
		SIManagerImp.notifyServiceComponentChange(BDJAppManager.getInstance().getCurrentTitleNumber(), nPlayListID, nPlayItemID);
		// Subtitles count as available when the item has either PG/textST streams (type 5) or PiP
		// PG/textST streams (type 6).
		if ((0 >= m_MediaHelper.getNumberOfStreams(5, nPlayListID, nPlayItemID))
				&&(0 >= m_MediaHelper.getNumberOfStreams(6, nPlayListID, nPlayItemID)))
		{
			m_EventManager.postSubtitleNotAvailableEvent();
		}
		else
		{
			m_EventManager.postSubtitleAvailableEvent();
		}
		// The UO table is refreshed last, so its change event follows the item events.
		processMaskedUOTableChange(nPlayListID, nPlayItemID);
	}

	/**
	 * Updates the locator record and posts the mark event through PlaybackControl. Listeners are
	 * also notified unless the playlist plays in random or shuffle order. The skipToMark flag
	 * doesn't change what this method does.
	 */
	private void processPlayMarkChange(int nPlayMarkID, boolean skipToMark)
	{
		if (DEBUG_MODE >= 5)
			BDJTrace.info("Mark change from " + m_PreviousMarkID + " to " + nPlayMarkID);

		// Update current locator
		m_LocatorRecord = ".MARK:" + nPlayMarkID;

		// Except for the first PlayMark after starting, PlayMark events are
		// only posted at normal rate.
		// The initialized value of m_PreviousMarkID is InvalidPlayMarkID.
		if ((InvalidPlayMarkID == m_PreviousMarkID) || (1.0f == m_MediaRate))
		{
			if (((PLAYBACK_TYPE_RANDOM != m_CurrentPlaybackType) && (PLAYBACK_TYPE_SHUFFLE != m_CurrentPlaybackType)))
			{
				if (DEBUG_MODE >= 5)
					BDJTrace.info("post DSMCCStreamEvent - MarkChange");
				// Id 30 makes postPlaybackEvent call updatePlayMarkChange with the mark id. Here
				// it doesn't carry doReceiveEvent's StopAtTime meaning.
				postPlaybackEvent(30, nPlayMarkID, 0);
			}
			m_EventManager.postPlaybackMarkEvent(getPlayBackControl(), nPlayMarkID);
		}

		// Recorded whether or not the mark was posted. Only the first mark after a start bypasses
		// the rate check.
		m_PreviousMarkID = nPlayMarkID;
	}

	private void processReacheAutoStopTimeEvent(int PlayListID, long MediaTime)
	{
		synchronized (this)
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.info("Current PlayList(" + getCurrentPlayListID() + ") reaches PlayList(" + PlayListID + ") AutoStopTime(" + PlayListID + ")");

			// An auto-stop reported for another playlist is ignored, so an old stop time can't
			// stop a new playlist.
			if (PlayListID != getCurrentPlayListID())
			{
				if (DEBUG_MODE >= 5)
				{
					BDJTrace.info("Event doesn't match current PlayList, BD-J system won't stop this playlist automatically!");
				}
				return;
			}
			if (DEBUG_MODE >= 5)
				BDJTrace.info("Media time dif = " + (MediaTime - m_StopTime.getNanoseconds()));

			// Reaching the auto stop time stops the player with STOP_AT_STOP_TIME, only for the current
			// playlist.
			stop(STOP_AT_STOP_TIME, MediaTime);
		}
	}

	private void processStopEvent(int PlayListID, long MediaTime)
	{
		synchronized (this)
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.info("Current PlayList(" + getCurrentPlayListID() + ") receive PlayList(" + PlayListID + ") <STOP> at Time(" + MediaTime + ")");

			// Only stop messages for the current, open player switch the video off. This handler
			// doesn't change the player state or post events.
			if (PlayListID != getCurrentPlayListID())
			{
				if (DEBUG_MODE >= 5)
				{
					BDJTrace.info("Event doesn't match current PlayList, BD-J system won't post this event to application");
				}
				return;
			}
			if (isClosed())
			{
				if (DEBUG_MODE >= 5)
				{
					BDJTrace.info("Controller is inactive, so it's unnecessary to post event");
				}
				return;
			}
			// Turn off the video of the primary and secondary plane.
			BDJMediaControlHelper.getInstance().activateVideo(false, false);
		}
	}

	/**
	 * isSelected 0 means no subtitle is shown. Any other value counts as selected, and stream_num
	 * is only traced.
	 */
	private void processSTStateChange(int isSelected, int stream_num)
	{
		if (0 == isSelected)
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.info("subtitle not selected");
			m_EventManager.postSubtitleNotSelectedEvent();
		}
		else
		{
			if (DEBUG_MODE >= 5)
				BDJTrace.info("Subtitle stream " + stream_num + " is selected");
			m_EventManager.postSubtitleSelectedEvent();
		}
	}

	/**
	 * Called by syncStartImp before playback starts, to apply the size and transformation stored
	 * while Prefetched. Without a known source size, 1920x1080 is assumed.
	 */
	private void setVideoSize()
	{
		PlayListVideoSizeControl videoControl = (PlayListVideoSizeControl) m_ControlMap.get("javax.tv.media.AWTVideoSizeControl");

		int[] size = getSourceVideoSizeAndAspectRatio();
		if ((null == size) || (4 != size.length))
		{
			if (DEBUG_MODE >= 5)
			{
				BDJTrace.error("Can't get source video size!");
			}
			size = new int[] { 1920, 1080 };
		}
		Dimension videoSize = new Dimension(size[0], size[1]);

		// setup video size for playitem.
		boolean result = videoControl.applySetting(m_CurrentSize);
		// A successful apply clears the pending size, so it is used only once.
		if (result)
		{
			m_CurrentSize = null;
		}

		// When the size control doesn't apply a size, the screen is resized to the source video
		// size with the current aspect ratio. This doesn't happen when the screen keeps its
		// resolution. Failures there are only traced.
		if ((null == videoControl) || (!result))
		{
			try
			{
				HVideoDevice hVideoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
				HVideoConfiguration hvc = hVideoDevice.getCurrentConfiguration();
				Dimension ratio = BDJPlaneControlHelper.getScreenAspectRatio(hvc);
				if (!BDJPlaneControlHelper.getScreenKeepResolution())
				{
					BDJPlaneControlHelper.setScreenSize(videoSize.width, videoSize.height, ratio.width, ratio.height);
				}
			}catch(Exception e)
			{
				if (DEBUG_MODE >= 1)
					BDJTrace.printStack(e.getStackTrace());
			}
			
		}

		// setup video transformation for playitem.
		PlaylistBackgroundVideoControl transformControl = (PlaylistBackgroundVideoControl) m_ControlMap.get("org.dvb.media.BackgroundVideoPresentationControl");
		// A pending transformation is cleared only when applied. If not applied, it stays for the
		// next start.
		if ((null != transformControl) && (transformControl.applyVideoTransformation(m_SelectedTransform)))
		{
			m_SelectedTransform = null;
		}
	}

	/**
	 * The target time is looked up even in states that then return false. A PlayMark is used only
	 * when PlayItem is InvalidPlayItemID, so an item takes precedence when both are given.
	 */
	private boolean skipToTimeImp(int PlayItem, int PlayMark)
	{
		// The time is looked up before the state check. In Prefetched it only becomes the media
		// start time; nothing is linked.
		long time = m_MediaHelper.getPlayListInfo(4098, m_SourceLocator.getPlayListId(), new long[] { PlayItem, PlayMark });

		switch (m_State.getState())
		{
		case Prefetched:
			// In Prefetched a -1 lookup fails the skip. Otherwise the time only becomes the media
			// start time used by the next start.
			if (-1 == time)
			{
				return false;
			}

			setMediaStartTime(time);
			return true;
		case Started:
			// The start time is saved so that a failed link or skip can restore it.
			long backup = getMediaStartTime();

			// 1. if is in still state, cancel still and set playrate 1.0f first
			if (m_MediaHelper.isStillState())
			{
				// Leaving still goes through setRateImp, which calls BDJStill(false) while the
				// rate is 0. The resulting rate is then broadcast.
				m_MediaRate = setRateImp(1.0f);
				m_EventManager.postRateChangeEvent(m_MediaRate);
			}

			int skipResult = 0;
			if (InvalidPlayItemID != PlayItem)
			{
				setMediaStartTime(time);
				skipResult = m_MediaHelper.linkPlayItemInPlayList(PlayItem);
			}
			else
			{
				// With neither an item nor a mark there is nothing to skip to, so the skip fails
				// without changing the start time.
				if (InvalidPlayMarkID == PlayMark)
					return false;
				setMediaStartTime(time);
				skipResult = m_MediaHelper.skipToMark(PlayMark);
			}
			// On failure the saved start time is restored, so the player's media start time
			// matches what is still playing.
			if (!MediaErrorHandler.isSucceeded(skipResult))
			{
				setMediaStartTime(backup);
				return false;
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Passes the time to the helper. Callers use it when in Prefetched or while prefetching.
	 */
	private void syncMediaTime(long NanoSecond)
	{
		m_MediaHelper.syncMediaTime(NanoSecond);
	}

	/**
	 * Fills the map that getControl-style lookups and this class's own lookups use. Several keys
	 * share one instance, so a change made through one interface shows through its aliases.
	 */
	protected void createControls()
	{
		m_ControlMap.put("org.bluray.media.AngleControl", new BDJAngleControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.PlaybackControl", new BDJPlaybackControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.PlayListChangeControl", new BDJPlayListChangControl(this));

		BDJPrimaryAudioControl audioControl = new BDJPrimaryAudioControl(this, m_EventManager);
		m_ControlMap.put("org.bluray.media.PrimaryAudioControl", audioControl);
		m_ControlMap.put("org.davic.media.AudioLanguageControl", audioControl);
		m_ControlMap.put("org.davic.media.LanguageControl", audioControl);
		m_ControlMap.put("org.bluray.media.AudioControl", audioControl);

		BDJSubtitlingControl subtitleControl = new BDJSubtitlingControl(this, m_EventManager);
		m_ControlMap.put("org.bluray.media.SubtitlingControl", subtitleControl);
		m_ControlMap.put("org.davic.media.SubtitlingLanguageControl", subtitleControl);
		m_ControlMap.put("org.dvb.media.SubtitlingEventControl", subtitleControl);

		m_ControlMap.put("org.bluray.media.AsynchronousPiPControl", new BDJAsynchronousPiPControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.AudioMetadataControl", new BDJAudioMetadataControl(this));

		BDJOverallGainControl gainControl = new BDJOverallGainControl(this, m_EventManager);
		m_ControlMap.put("org.bluray.media.OverallGainControl", gainControl);
		m_ControlMap.put("javax.media.GainControl", gainControl);

		m_ControlMap.put("org.bluray.media.PanningControl", new BDJSecondaryPanningControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.PiPControl", new BDJPiPControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.PrimaryGainControl", new BDJPrimaryGainControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.SecondaryAudioControl", new BDJSecondaryAudioControl(this, m_EventManager));
		m_ControlMap.put("org.bluray.media.SecondaryGainControl", new BDJSecondaryGainControl(this, m_EventManager));
		m_ControlMap.put(UOMaskTableControl.class.getName(), new BDJUOMaskTableControl(this, m_EventManager));
		m_ControlMap.put("javax.tv.media.AWTVideoSizeControl", new PlayListVideoSizeControl(this));

		PlaylistBackgroundVideoControl backgroundControl = new PlaylistBackgroundVideoControl(this);
		m_ControlMap.put("org.dvb.media.BackgroundVideoPresentationControl", backgroundControl);
		m_ControlMap.put("org.dvb.media.VideoPresentationControl", backgroundControl);

		m_ControlMap.put("org.dvb.media.VideoFormatControl", new BDJVideoFormatControl(this, m_EventManager));

		BDJDVBMediaSelectControl selectControl = new BDJDVBMediaSelectControl(m_EventManager, this);
		m_ControlMap.put("org.dvb.media.DVBMediaSelectControl", selectControl);
		m_ControlMap.put("javax.tv.media.MediaSelectControl", selectControl);

		m_ControlMap.put("org.davic.media.MediaTimePositionControl", new PlayListMediaTimePositionControl(this, m_EventManager));

		// doReceiveEvent (message 17) and syncStartImp use this entry through
		// m_MediaTimeEventControl.
		m_ControlMap.put("org.davic.media.MediaTimeEventControl", new PlayListMediaTimeEventControl(this));
	}

	protected void deallocateImp()
	{
		// The device is released only if this player holds it. A device held by another client is
		// left alone.
		HVideoDevice videoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
		if (videoDevice.getClient() == this)
		{
			// Its own release leaves the device free and the player holding nothing. If the device
			// then reports another client, checkDeviceLost marks it lost and posts withdrawn.
			videoDevice.releaseDevice();
			// Only a device left free resets the state to Init. If another client appears at once,
			// checkDeviceLost then marks the state lost and posts withdrawn.
			if (null == videoDevice.getClient())
				m_DeviceState = DeviceState_Init;
			checkDeviceLost();
		}
		// -1 means no media resource is held, so deallocate is skipped.
		if (-1 != m_ResourceID)
		{
			boolean succeed = m_MediaHelper.deallocate(1);
			if ((!succeed) && (DEBUG_MODE >= 4))
			{
				BDJTrace.error("deallocate failed!");
			}
		}
	}

	/**
	 * Only PlayListCommand objects are run here. Any other command type is ignored, and its waiter
	 * gets no result.
	 */
	protected void executeCommand(BasicCommand command)
	{
		if (command instanceof PlayListCommand)
		{
			((PlayListCommand) command).execute();
		}
	}

	/**
	 * The start time comes from the locator's item and mark (query 4098). With no source, or when
	 * the lookup returns -1, it falls back to 0.
	 */
	protected long getDefaultMediaStartTime()
	{
		long time = 0;
		if (null == m_SourceLocator)
		{
			time = 0;
		}
		else
		{
			time = m_MediaHelper.getPlayListInfo(4098, m_SourceLocator.getPlayListId(), new long[] { m_SourceLocator.getPlayItemId(), m_SourceLocator.getMarkId() });
		}
		if (-1 == time)
		{
			if (DEBUG_MODE >= 4)
			{
				BDJTrace.error("Can't get default media start time so return 0");
			}
			return 0;
		}
		if (DEBUG_MODE >= 4)
		{
			BDJTrace.info("default media start time = " + time);
		}
		return time;
	}

	protected long getDurationImp()
	{
		// With no source the id is -1. The lookup then presumably fails, and DURATION_UNKNOWN is
		// reported on -1.
		long tDuration = m_MediaHelper.getPlayListInfo(4097, getCurrentPlayListID(), null);
		if (-1 == tDuration)
			return DURATION_UNKNOWN.getNanoseconds();
		return tDuration;
	}

	protected long getMediaTimeImp()
	{
		// The media time is read directly from the helper rather than computed from the time base.
		return m_MediaHelper.getCurrentMediaNanosecond();
	}

	protected long getStartLatencyImp()
	{
		// Values are in nanoseconds. A start latency is unknown without a source, 1 s when the
		// current item has PiP streams and PiP is displayed, and 0.5 s otherwise.
		long latency = DURATION_UNKNOWN.getNanoseconds();
		if (null != m_SourceLocator)
		{
			long numOfPiP = m_MediaHelper.getNumberOfStreams(3, m_SourceLocator.getPlayListId(), getCurrentPlayItem());
			if ((numOfPiP >= 1) && (m_MediaHelper.getPiPDisplay()))
			{
				latency = DefaultLatencyWithPiP;
			}
			else
			{
				latency = DefaultLatency;
			}
		}
		if (DEBUG_MODE >= 4)
			BDJTrace.info("latency = " + latency);
		return latency;
	}

	protected Component getVisualComponentImp()
	{
		return null;
	}

	/**
	 * Besides BasicPlayer's own state, the player counts as closed when the current xlet context
	 * is disposed or the resource was withdrawn. With no current context only the base state
	 * counts.
	 */
	protected synchronized boolean isClosed()
	{
		boolean closed = super.isClosed();
		if (!closed)
		{
			MainXletContext context = MainXletContext.getCurrentContext();
			if (null != context)
			{
				if (context.isDisposed())
				{
					closed = true;
					if (DEBUG_MODE >= 4)
						BDJTrace.info("context is disposed, closed = true");
				}
				else if (isResourceWithdrawn())
				{
					closed = true;
					if (DEBUG_MODE >= 4)
						BDJTrace.info("resource withdrawn, closed = true");
				}
			}
		}
		return closed;
	}

	/**
	 * The order matters: the device is reserved first, then the helper is given the media start
	 * time, and only then is the playlist prefetched and its codecs switched.
	 */
	protected void prefetchImp()
	{
		reserveHVideoDevice();
		syncMediaTime(getMediaStartTime());
		prefetchPlayList(true);
	}

	/**
	 * Rate 0 enters still, and leaving 0 first leaves still. The result is the rate read back from
	 * the helper, not the requested one. For example, from rate 0 a request for 2.0 calls
	 * BDJStill(false), then setRate(2.0), and returns whatever getRate reports.
	 */
	protected float setRateImp(float factor)
	{
		if (m_IsIgnoreSetRate)
		{
			return factor;
		}

		if (factor == 0.0f)
		{
			// Already still: nothing is sent, so a repeated request for 0 has no effect.
			if (getRate() == 0.0f)
			{
				return 0.0f;
			}
			BDJStill(true);
			return 0.0f;
		}

		if (getRate() == 0.0f)
		{
			BDJStill(false);
		}

		// A helper error is only traced. The returned getRate value shows whether the change took
		// effect.
		int nResult = m_MediaHelper.setRate(factor);
		MediaErrorHandler.errorTrace(nResult);
		return getRate();
	}

	/**
	 * Any rejection throws before m_SourceLocator changes, so a failed setSource keeps the old
	 * source. A malformed locator, or one that isn't a playlist, gives
	 * IncompatibleSourceException. A missing or inaccessible playlist gives IOException.
	 */
	protected void setSourceImp(DataSource source) throws IOException, IncompatibleSourceException
	{
		int title_num = BDJAppManager.getInstance().getCurrentTitleNumber();

		// This runs before the new locator is parsed, so the helper gets the media start time held
		// when the call began.
		if (Prefetched == m_State.getState())
			syncMediaTime(getMediaStartTime());

		String sourceLocator = source.getLocator().toExternalForm();
		if (DEBUG_MODE >= 4)
			BDJTrace.info("Locator = " + sourceLocator + ", current title = " + title_num);

		BDLocator newLocator = null;
		try
		{
			newLocator = new BDLocator(sourceLocator);

			if (newLocator.isPlayListItem() == false)
			{
				if (DEBUG_MODE >= 1)
					BDJTrace.info("source is not a playlist, throw a IncompatibleSourceException");
				throw new IncompatibleSourceException("Source should be a playlist");
			}

			// An item id takes precedence over a mark id. A locator with neither leaves the record
			// empty.
			m_LocatorRecord = "";
			if (newLocator.getPlayItemId() != -1)
				m_LocatorRecord = ".ITEM:" + newLocator.getPlayItemId();
			else if (newLocator.getMarkId() != -1)
				m_LocatorRecord = ".MARK:" + newLocator.getMarkId();

			int playListID = newLocator.getPlayListId();

			boolean exist = m_MediaHelper.isPlayListExist(playListID);
			if (!exist)
			{
				// The exception message is empty unless debug tracing is at least level 1.
				String message = "";
				if (DEBUG_MODE >= 1)
				{
					message = "IOException: PlayList(" + playListID + ") doesn't exist";
					BDJTrace.info(message);
				}
				throw new IOException(message);
			}

			// The title's access check is skipped when the registry says to ignore security.
			if (!RegistryHelper.isIgnoreSecurity() && !BDJTitleInfoHelper.checkPlayListAccessible(title_num, playListID))
			{
				String message = "";
				if (DEBUG_MODE >= 1)
				{
					message = "IOException: Can't access PlayList(" + playListID + "), current title = " + title_num + ", AppBindingType("
							+ MainXletContext.getCurrentContext().getAppBindingType() + ")";
					BDJTrace.info(message);
				}
				throw new IOException(message);
			}

		}catch(InvalidLocatorException e)
		{
			if (DEBUG_MODE >= 1)
			{
				BDJTrace.info("Invalid locator = " + sourceLocator);
				BDJTrace.printStack(e.getStackTrace());
			}
			
			throw new IncompatibleSourceException(sourceLocator);
		}

		m_SourceLocator = newLocator;
		
		// With a resource already allocated, the old playlist's video is turned off before the new
		// one plays.
		if (-1 != m_ResourceID)
		{
			BDJMediaControlHelper.getInstance().activateVideo(false, false);
		}

		// The UO table is read for the locator's item, or item 0 when none is given, so a change
		// is posted at once.
		processMaskedUOTableChange(m_SourceLocator.getPlayListId(), (m_SourceLocator.getPlayItemId() != -1? m_SourceLocator.getPlayItemId() : 0));
	}

	protected void setStopTimeImp(Time stopTime)
	{
		// Only the helper is told the stop time. Errors are traced, not thrown.
		int nResult = m_MediaHelper.setPlayListStopTime(stopTime.getNanoseconds());
		MediaErrorHandler.errorTrace(nResult);
	}

	public void stop()
	{
		if (DEBUG_MODE >= 3)
			BDJTrace.info("Request: stop");

		// BasicPlayer's isClosed is used here, not the override, so a disposed context alone
		// doesn't block the request.
		if (super.isClosed())
		{
			if (DEBUG_MODE >= 3)
				BDJTrace.info("ignore stop request");
			return;
		}

		// While the resource is withdrawn, a stop request is dropped unless the
		// bluray.video.autoresume property is YES.
		if (isResourceWithdrawn())
		{
			if (!"YES".equals(System.getProperty("bluray.video.autoresume")))
				return;
			if (DEBUG_MODE >= 3)
				BDJTrace.info("ResourceWithdrawn and support video autoresume, so we still allow this stop request");
		}

		stop(STOP_BY_REQUEST, getMediaNanoseconds());

		if (DEBUG_MODE >= 3)
			BDJTrace.info("Request: stop end");
	}

	/**
	 * Both the internal stops (STOP_AT_STOP_TIME, STOP_DATA_STARVED) and the public one
	 * (STOP_BY_REQUEST) end here, and they are ignored once the player is closed.
	 */
	protected void stop(int reason, long stopAtTime)
	{
		// This checks BasicPlayer's closed state only. Stops from starvation or the stop time
		// still reach BasicPlayer while the resource is withdrawn.
		if (super.isClosed())
			return;

		super.stop(reason, stopAtTime);
	}

	protected void stopImp(int reason)
	{
		// The reason isn't passed on, and every stop reason stops the playlist the same way.
		int nResult = m_MediaHelper.stopPlayList();
		MediaErrorHandler.errorTrace(nResult);
	}

	/**
	 * Returns false, without playing, when there is no source, the PiP setup is invalid, or the
	 * helper fails to play. Pending size and transformation are applied before the PiP check, so
	 * they are used even if the start is then refused.
	 */
	protected boolean syncStartImp(long NanoSecond)
	{
		if (null == m_SourceLocator)
		{
			if (DEBUG_MODE >= 4)
			{
				BDJTrace.error("Why source locator is null?");
			}
			return false;
		}

		long startTime = -1;
		// -1 means no time base moment was given. startTime then stays -1 for the helper.
		// Otherwise the offset is reset before the time is mapped to the navigation clock.
		if (-1 != NanoSecond)
		{
			m_TimeBase.resetOffset();
			startTime = m_TimeBase.mapToNavSystemClock(NanoSecond);
		}
		if (DEBUG_MODE >= 4)
		{
			BDJTrace.info("start time = " + startTime);
		}

		m_bPlayAtBeginning = true;

		// The playback type, and the previous mark and item reset, must be in place before events
		// for the new playback arrive.
		m_CurrentPlaybackType = m_MediaHelper.getPlayListPlaybackType(m_SourceLocator.getPlayListId());
		m_PreviousMarkID = InvalidPlayMarkID;
		m_PreviousPlayItemID = InvalidPlayItemID;

		setVideoSize();

		if (!isPiPConfigurationValid())
		{
			m_EventManager.postResourceUnavailableEvent();
			return false;
		}

		m_MediaTimeEventControl.refreshMediaTimeNotification();

		// The playlist is prefetched again here. It only switches codecs if they differ from the
		// shared static values.
		prefetchPlayList(true);

		// 2. link the given playlist, playitem/playmark, and start playing;
		// without a media start time the locator's mark/item is used,
		// otherwise playback starts at the media start time.
		int hResult = 0;
		// A media start time of 0 plays from the locator's mark or item. Any other value plays
		// from that time, and the locator's mark and item are then ignored.
		if (0 == getMediaStartTime())
			hResult = m_MediaHelper.playPlayList(m_SourceLocator.getPlayListId(), m_SourceLocator.getMarkId(), m_SourceLocator.getPlayItemId(),
					m_SourceLocator.getPrimaryVideoStreamNumber(), m_SourceLocator.getPrimaryAudioStreamNumber(), m_SourceLocator.getSecondaryVideoStreamNumber(),
					m_SourceLocator.getSecondaryAudioStreamNumber(), m_SourceLocator.getPGTextStreamNumber(), startTime);
		else
			hResult = m_MediaHelper.playPlayListAtTime(m_SourceLocator.getPlayListId(), m_SourceLocator.getPrimaryVideoStreamNumber(), m_SourceLocator.getPrimaryAudioStreamNumber(),
					m_SourceLocator.getSecondaryVideoStreamNumber(), m_SourceLocator.getSecondaryAudioStreamNumber(), m_SourceLocator.getPGTextStreamNumber(), getMediaStartTime(),
					startTime);

		if (0 > hResult)
		{
			if (DEBUG_MODE >= 1)
				BDJTrace.error("Can't play the playlist!");
			return false;
		}

		// 3. update current locator to remove the playmark and/or playitem
		try
		{
			// After a successful play the source keeps only the playlist number. Item and mark
			// parts no longer affect getDefaultMediaStartTime, and getCurrentLocator adds its own
			// record.
			m_SourceLocator = new BDLocator("bd://PLAYLIST:" + StringUtil.toZeroPadString(m_SourceLocator.getPlayListId(), 5));
		} catch (InvalidLocatorException e)
		{
			if (DEBUG_MODE >= 1)
			{
				BDJTrace.printStack(e.getStackTrace());
			}
		}
		return true;
	}

	public void setIgnoreSetRate(boolean ignore)
	{
		m_IsIgnoreSetRate = ignore;
	}
	
	/**
	 * Waits in slices of up to 1 s while PlayerManager reports a rate change in progress. It
	 * returns true when the wait was cut short by a stop or abort, and false once the change is
	 * done.
	 */
	protected boolean waitForRateChangeCompleted()
	{
		synchronized (m_Rate0Lock)
		{
			while (PlayerManager.getInstance().isRateChanging())
			{
				if (m_IsStopping || m_AbortOperation)
				{
					return true;
				}
				try
				{
					if (DEBUG_MODE >= 4)
						BDJTrace.info("Wait for setting rate 0");
					m_Rate0Lock.wait(1000);
				} catch (InterruptedException e)
				{
					if (DEBUG_MODE >= 1)
						BDJTrace.printStack(e.getStackTrace());
				}
			}

		}
		return false;
	}

	protected void notifyRateChangeCompleted()
	{
		// Wakes waiters at once rather than after their 1 s timeout. They then re-check
		// PlayerManager.
		synchronized (m_Rate0Lock)
		{
			m_Rate0Lock.notifyAll();
		}
	}

	/**
	 * Still state is marked before entering still and unmarked only after leaving it. While
	 * started, the change goes through PlayerManager and waits for completion, but only when the
	 * helper returns 0. An interrupted wait while entering still cancels the request.
	 */
	private void BDJStill(boolean bState)
	{
		if (bState)
			m_MediaHelper.setStillState(true);

		int hr = 0;
		boolean interrupted = false;
		if (isPlayerStarted())
		{
			PlayerManager.getInstance().prepareRateChange();
			hr = m_MediaHelper.still(bState);
			if (hr == 0)
			{
				interrupted = waitForRateChangeCompleted();
			}

			if (interrupted && bState)
			{
				m_MediaHelper.cancelRateChangeRequest();
			}
		}
		else
			m_MediaHelper.still(bState);

		if (!bState)
			m_MediaHelper.setStillState(false);
	}

	/**
	 * Carries one request from a public method to executeCommand. Its result is read after
	 * waitCommandFinished returns. Get commands pass null parameters, which execute never indexes
	 * for those types.
	 */
	private class PlayListCommand extends BasicCommand
	{
		private Object m_Result = null;
		private Object[] m_oParam = new Object[0];

		public PlayListCommand(int type, Object[] oParams)
		{
			// The parameters are kept here rather than passed to BasicCommand, whose second
			// argument is given as null.
			super(type, null);
			m_oParam = oParams;
		}

		public void execute()
		{
			switch (m_Type)
			{
			case Command_SkipToTime:
				// The boolean declared in this first case stays in scope for the later cases of
				// the same switch, which reuse it.
				boolean result = skipToTimeImp(((Integer) m_oParam[0]).intValue(), ((Integer) m_oParam[1]).intValue());
				m_Result = new Boolean(result);
				break;
			case Command_SetSize:
				result = setSizeImp((AWTVideoSize) m_oParam[0]);
				m_Result = new Boolean(result);
				break;
			case Command_SetVideoTransformation:
				result = setVideoTransformationImp((VideoTransformation) m_oParam[0]);
				m_Result = new Boolean(result);
				break;
			case Command_GetSize:
				m_Result = getSizeImp();
				break;
			case Command_GetVideoTransformation:
				m_Result = getVideoTransformationImp();
				break;
			default:
				break;
			}
		}

		/**
		 * Synchronized so that the waiting thread reads the result through the command's monitor.
		 */
		private synchronized Object getResult()
		{
			return m_Result;
		}
	}
}
