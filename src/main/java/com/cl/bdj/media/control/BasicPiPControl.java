package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.net.BDJBDLocator;
import com.cl.bdj.util.BDJTrace;

import javax.media.Controller;

import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * Basic class for PiP operation. The PiP control is used to control the
 * visibility and size of the PiP. Player operation is status dependent. A get
 * method executed outside the player states handled here returns a default
 * value.
 */
public abstract class BasicPiPControl extends VideoPresentationControlImpl {

	private BDJMediaEventManager m_EventManager = null;

	protected final BDJMediaControlHelper  m_MediaHelper;
	protected final PlayListPlayer         m_Player;

	/**
	 * Constructor of BasicPiPControl. Which receive PlayListPlayer object and
	 * BDJMediaEventManager object
	 * 
	 * @param player
	 *            PlayListPlayer object
	 * @param eventMgr
	 *            BDJMediaEventManager object
	 */
	public BasicPiPControl(PlayListPlayer player, BDJMediaEventManager eventMgr) {
		// The secondary video plane, 3, the same selector this class passes to the helper for stream
		// count, current number and selection.
		super(BDJPlaneControlHelper.BDJ_PLANE_SECONDARYVIDEO);

		m_Player = player;
		m_EventManager = eventMgr;

		m_MediaHelper = BDJMediaControlHelper.getInstance();
	}

	/**
	 * Register a PiPStatusListener with this Control
	 * 
	 * @param pl
	 *            The PiPStatusListener object
	 */
	@Override
	public void addPiPStatusListener(PiPStatusListener pl) {
		if (m_Debug || RegistryHelper.isTraceListener()) {
			BDJTrace.info("Listener: " + pl);
		}
		m_EventManager.addPiPStatusListener(pl);
	}

	/**
	 * Get the selected 2nd video stream number, which may be used to select a
	 * 2nd video stream using the selectStream method.
	 * 
	 * @return the number of the currently selected 2nd video stream number, or
	 *         -1 if the player state does not allow it or the stream number
	 *         can not be retrieved.
	 */
	@Override
	public int getCurrentStreamNumber() {

		int streamNum = -1;

		switch (m_Player.getState()) {
		case Controller.Started:
		case Controller.Prefetched:

			int nStreamNum = m_MediaHelper
					.getCurrentStreamNumber(3);

			// 0xFFFFF marks an invalid stream
			if ( 0xFFFFF != nStreamNum ) {
				streamNum = nStreamNum;

				// This debug-only cross-check against the register value only logs a mismatch. The
				// helper value is still returned.
				if ( m_Debug && RegisterAccessHelper.getSecondaryVideoStreamNumber() != streamNum){
					BDJTrace.error( "Why stream number is not equal to PSR14");
				}

			} else {
				if ( m_Debug){
					BDJTrace.error( "Can't get current stream number!" );
				}
				streamNum = -1;
			}

			break;

		default:
			break;

		}

		if (m_Debug) {
			BDJTrace.info("Stream Number = " + streamNum);
		}

		return streamNum;
	}

	/**
	 * Check whether PiP display is enabled
	 * 
	 * @return true if PiP display is enabled.
	 */
	@Override
	public boolean getDisplay() {

		// Outside Prefetched and Started this returns false without querying the helper. The other PiP
		// getters follow the same rule.
		boolean display = false;

		switch (m_Player.getState()) {
		case Controller.Started:
		case Controller.Prefetched:

			display = m_MediaHelper.getPiPDisplay();
			break;

		default:
			break;

		}

		if (m_Debug) {
			BDJTrace.info("display = " + display);
		}

		return display;
	}

	/**
	 * Check the current full screen state.
	 * 
	 * @return true if the player is currently in the full screen state.
	 */
	@Override
	public boolean getFullScreen() {

		boolean fullScreen = false;

		switch (m_Player.getState()) {
		case Controller.Started:
		case Controller.Prefetched:

			fullScreen = m_MediaHelper.getPiPFullScreen();
			break;

		default:
			break;

		}
		if (m_Debug) {
			BDJTrace.info("fullScreen = " + fullScreen);
		}
		return fullScreen;
	}

    /**
     * Check whether the trick play is set to be applied both to main video and
     * PiP video.
     *
     * @return the state of the trick play applied to both of main and PiP
     * video.
     */
	@Override
	public boolean getIsSyncedDuringTrickPlay() {
        boolean trickPlay = false;
        switch (m_Player.getState()) {
        case Controller.Started:
        case Controller.Prefetched:
            trickPlay = m_MediaHelper.getPiPSyncedDuringTrickPlay();
            break;
        default:
            break;
        }

        if (m_Debug) {
            BDJTrace.info("IsSyncedDuringTrickPlay = " + trickPlay);
        }
		return trickPlay;
	}

	/**
	 * Remove a PiPStatusListener from this Control
	 * 
	 * @param pl
	 *            The PiPStatusListener object to be removed.
	 */
	@Override
	public void removePiPStatusListener(PiPStatusListener pl) {
		if (m_Debug || RegistryHelper.isTraceListener()) {
			BDJTrace.info("Listener: " + pl);
		}
		m_EventManager.removePiPStatusListener(pl);
	}
	
	/**
	 * Select a 2nd video stream with the given stream number to be presented.
	 * The accepted number range is 1..32 and must not exceed the number of 2nd
	 * video streams of the current play item. If the specified 2nd video stream
	 * is not available, an exception is thrown.
	 * 
	 * @param streamNumber
	 *            the number of a 2nd video stream to be selected.
	 * @throws StreamNotAvailableException
	 *             if the specified 2nd video stream is not available.
	 */
	@Override
	public void selectStreamNumber(int streamNumber)
			throws StreamNotAvailableException {

		int nResult;

		BDLocator locator = m_Player.getCurrentLocator();

		// The count is fetched before any state check, so a current locator must exist in every
		// state.
		int numOfPiP = m_MediaHelper.getNumberOfStreams(3, locator.getPlayListId(), m_Player
				.getCurrentPlayItem());

		// The play item count is enforced as an upper bound only in Started. For example, with 2
		// streams, stream 3 throws here in Started. In Prefetched the same request passes to the
		// 1..32 check below.
		if ( ( m_Player.getState() == Controller.Started ) && (streamNumber > numOfPiP)) {
            if ( m_Debug) {
                BDJTrace.info( "secondary video stream number is invalid");
            }
            throw new StreamNotAvailableException();
        }

        // At least one 2nd video stream must exist and the number must lie in 1..0x20. Anything
        // else throws.
        if ( (0 < numOfPiP) && ( 0< streamNumber) && (streamNumber <= 0x20)) {

            // An invalid PiP configuration ends the call silently, with no exception and no
            // failure event.
            if (!m_Player.isPiPConfigurationValid()){

                if (m_Debug) {
                    BDJTrace.info( "Invalid PiPConfiguration, ignore selection for stream = " + streamNumber );
                }
                return;
            }


            nResult = m_MediaHelper.selectStream(3, streamNumber);

            if (m_Debug) {
                BDJTrace.info("selectStreamNumber = " + streamNumber);
            }

            try {
                BDJBDLocator requestedLocator = new BDJBDLocator(m_Player.getCurrentLocator());

				// The locator is built before the result is checked, so the failure event carries
				// the requested 2nd video number.
				requestedLocator.setSecondaryVideo(streamNumber);

				if ( !MediaErrorHandler.isSucceeded(nResult) ){
					m_EventManager.postMediaSelectFailedEvent(new BDLocator[] { requestedLocator });
                    if ( m_Debug ) {
                        BDJTrace.info("StreamNotAvailableException");
                    }
					throw new StreamNotAvailableException();
                }

			} catch (InvalidLocatorException e) {
				// If the locator cannot be built, the failure event is skipped, but a failed
				// selection still throws.
				if (m_Debug) {
					BDJTrace.printStack(e.getStackTrace());
				}
				if (!MediaErrorHandler.isSucceeded(nResult)) {
					throw new StreamNotAvailableException();
				}
			}

		}  else  {
            if ( m_Debug) {
                BDJTrace.info( "secondary video stream number is invalid");
            }
            throw new StreamNotAvailableException();
        }

	}

	/**
	 * Enable or disable the PiP Display. A PiPStatusEvent is posted when the
	 * request succeeds.
	 * 
	 * @param onOff
	 *            true to enable PiP display, false otherwise.
	 */
	@Override
	public void setDisplay(boolean onOff) {

		int nResult = m_MediaHelper.setPiPDisplay(onOff);
		if (m_Debug) {
			BDJTrace.info("setDisplay = " + onOff + ", result = " + nResult);
		}

		// A PiPStatusEvent is posted only on success, so a failed request leaves listeners
		// unnotified.
		if (MediaErrorHandler.isSucceeded(nResult)) {
			PiPStatusEvent event = new PiPStatusEvent(onOff, this);
			m_EventManager.postPiPStatusChange(event);
		}

	}

	/**
	 * Set the full screen state. The request is ignored unless the player is
	 * in the Started state.
	 * 
	 * @param onOff
	 *            true to set the the full screen state, false otherwise.
	 */
	@Override
	public void setFullScreen(boolean onOff) {
		if (m_Debug) {
			BDJTrace.info("setFullScreen = " + onOff);
		}

		// Only Started is accepted here, although the getters also answer in Prefetched. The
		// helper result is not checked.
		if (m_Player.getState() != Controller.Started) {
			if (m_Debug) {
				BDJTrace.info("setFullScreen = " + onOff + " return due to "
						+ "state is not Started");
			}
			return;
		}
		m_MediaHelper.setPiPFullScreen(onOff);
	}

    /**
     * Checks whether PiP Clipping can be applied in the current player state.
     *
     * @return true if the player state allows PiP Clipping, false otherwise.
     */
	@Override
	public boolean supportsClipping() {
        // The answer depends only on player state: true in Prefetched and Started, false otherwise.
        boolean supported = false;

        switch (m_Player.getState()) {
        case Controller.Started:
        case Controller.Prefetched:
            supported = true;
            break;

        default:
            break;

        }

        if (m_Debug) {
            BDJTrace.info("isSupport = " + supported);
        }

		return supported;
	}

}
