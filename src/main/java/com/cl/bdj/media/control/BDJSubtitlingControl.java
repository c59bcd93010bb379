package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.net.BDJBDLocator;
import com.cl.bdj.util.BDJTrace;

import javax.media.Controller;

import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitleStyleNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.davic.net.InvalidLocatorException;
import org.dvb.media.SubtitleListener;

/**
 * The SubtitleControl which extends from StreamSelectImpl and Implements
 * org.bluray.media.SubtitlingControl. It is responsible for subtitle control
 * related operations, such as enable or disable subtitle, retrieve current
 * subtitle type, subtitle style, and so on.
 */
public class BDJSubtitlingControl extends StreamSelectImpl implements
		SubtitlingControl, ActiveControl {

	/**
	 * Shared helper singleton. Every stream query and selection in this class goes through it.
	 */
	private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper
			.getInstance();
	/**
	 * The same player is passed to the superclass. It is kept here as a PlayListPlayer so that its
	 * state, locator and PiP checks can be called.
	 */
	private PlayListPlayer m_Player = null;

	/**
	 * Constructor of BDJSubtitlingControl which receives PlayListPlayer and
	 * BDJMediaEventManager object
	 * 
	 * @param player
	 *            PlayListPlayer object
	 * @param eventManager
	 *            BDJMediaEventManager opject
	 */
	public BDJSubtitlingControl(PlayListPlayer player,
			BDJMediaEventManager eventManager) {
		super(player, eventManager);
		m_Player = player;
	}

	/**
	 * Register a SubtitleListener wiht this Control
	 * 
	 * @param listener
	 *            The SubtitleListener
	 */
	@Override
	public void addSubtitleListener(SubtitleListener listener) {
		if (m_Debug || RegistryHelper.isTraceListener()) {
			BDJTrace.info("Listener: " + listener);
		}
		m_eventMgr.addSubtitleListener(listener);
	}

	/**
	 * Get the selected subtitle stream number, which may be used to select a
	 * subtitle using the selectStream method. It will be a value in the range
	 * 1..255, or 0xFFF.
	 * 
	 * @return the subtitle stream number, or 0xFFF if the player state does
	 *         not allow it or no valid stream is selected
	 */
	@Override
	public int getCurrentStreamNumber() {

		// This is the single "no stream" value. It is returned for any state other than Prefetched or
		// Started, and for any helper result outside 1..255.
		int currentSTStream = 0xFFF;

		switch (m_Player.getState()) {
		case Controller.Prefetched:
		case Controller.Started:

			// if PiP_Graphics is selected and scaling operation of the
			// presentation screen is invalid, get PiP PG/textST stream
			// otherwise get the presentation graphics stream
			if (m_mediaHelper.getPiPPGtextSTStreamValid()
					&& (!m_Player.isPiPScalingValid())) {
				// This is the same condition that hookSelectStream uses, so the number read back
				// comes from the same stream set that a selection targets.
				currentSTStream = m_mediaHelper.getCurrentStreamNumber(6);
			} else {
				currentSTStream = m_mediaHelper
						.getCurrentStreamNumber(5);
			}

			// Helper values outside 1..255, such as 0 or 0xFFFFF, are folded into 0xFFF. Callers
			// therefore see only one "none" value.
			if ( 0x1 <= currentSTStream && currentSTStream <= 0xFF){
                return  currentSTStream;
            }

			break;

		default:
			break;
		}

		return 0xFFF;

	}

	/**
	 * Get the subtitle type of the currently selected subtitle.
	 * 
	 * @return the type of the current subtitle, or null if there is none
	 */
	@Override
	public CodingType getCurrentSubtitleType() {

		CodingType codingType = null;

		switch (m_Player.getState()) {
		// Prefetched and Started are accepted here, as in getCurrentStreamNumber.
		case Controller.Prefetched:
		case Controller.Started:

			// if is enable subtitling
			if (isSubtitlingOn()) {

				// Even current subtitle state is enable, current subtitle type
				// may be null if user don't select subtitle
				codingType = getSubtitleType();
			}
			break;

		default:
			break;
		}
		if (m_Debug) {
			BDJTrace.info("CodingType = " + codingType);
		}
		return codingType;
	}

	/**
	 * Get the size of the typeface as a SubtitleStyle constant. This method
	 * always uses the current user style of the player.
	 * 
	 * @return a constant indicating the type size
	 * @throws TextSubtitleNotAvailableException
	 *             if no text subtitle stream is active for the current Player.
	 * @throws SubtitleStyleNotAvailableException
	 *             if the subtitle style is not available.
	 */
	@Override
	public int getSubtitleStyle() throws TextSubtitleNotAvailableException,
			SubtitleStyleNotAvailableException {

		// The check goes through getCurrentSubtitleType. Outside Prefetched and Started, or with
		// subtitling off, it always throws TextSubtitleNotAvailableException before the state switch
		// runs.
		if (getCurrentSubtitleType() != CodingType.TEXT_SUBTITLE) {
			if (m_Debug) {
				BDJTrace.info("TextSubtitleNotAvailableException");
			}
			throw new TextSubtitleNotAvailableException();
		}

		switch (m_Player.getState()) {
		case Controller.Prefetched:

			// The style is reported only when the system property is exactly "YES". Otherwise the
			// break leads to the throw at the end.
			if ("YES".equals(System
					.getProperty("bluray.jmf.subtitlestyle"))) {
				int nStyle = m_mediaHelper.getCurrenrUserStyle();

				// get current subtitle is text subtitle but subtitle style is
				// not available
				if (0xFFFFF == nStyle) {
					if (m_Debug) {
						BDJTrace.info("SubtitleStyleNotAvailableException");
					}
					throw new SubtitleStyleNotAvailableException();
				}

				if (m_Debug) {
					BDJTrace.info("Style = " + nStyle);
				}
				return nStyle;
			}
			break;
		case Controller.Started: {
			int nStyle = m_mediaHelper.getCurrenrUserStyle();

			// get current subtitle is text subtitle but subtitle style is
			// not available
			if (0xFFFFF == nStyle) {
				if (m_Debug) {
					BDJTrace.info("SubtitleStyleNotAvailableException");
				}
				throw new SubtitleStyleNotAvailableException();
			}

			if (m_Debug) {
				BDJTrace.info("Style = " + nStyle);
			}
			return nStyle;
		}
		default:
			break;
		}

		// Reached for every other state, and for Prefetched without the property.
		throw new SubtitleStyleNotAvailableException();
	}

	/**
	 * Check whether PiP PG/textST stream presentation is currently valid.
	 * 
	 * @return true if the player is currently playing as PiP Graphics
	 */
	@Override
	public boolean isPipSubtitleMode() {

		// Only the helper flag is read. Player state is not checked, so this answers in every
		// state.
		boolean mode = m_mediaHelper.getPiPPGtextSTStreamValid();
		if (m_Debug) {
			BDJTrace.info("isPipSubtitleMode = " + mode);
		}
		return mode;
	}

	/**
	 * Check whether Presentation Graphics or Interactive Graphics or text
	 * subtitles are enabled.
	 * 
	 * @return true if Presentation Graphics or Interactive Graphics or text
	 *         subtitles are enabled
	 */
	@Override
	public boolean isSubtitlingOn() {

		// No player state check is made here either.
		boolean mode = m_mediaHelper.getSTStreamState();
		if (m_Debug) {
			BDJTrace.info("isSubtitlingOn = " + mode);
		}
		return mode;
	}

	/**
	 * Remove a SubtitleListener from this Control
	 * 
	 * @param listener
	 *            The SubtitleListener to be removed.
	 */
	@Override
	public void removeSubtitleListener(SubtitleListener listener) {
		if (m_Debug || RegistryHelper.isTraceListener()) {
			BDJTrace.info("Listener: " + listener);
		}
		m_eventMgr.removeSubtitleListener(listener);
	}

	/**
	 * Select a stream with the given stream number to be presented. If the
	 * specified subtitle is not available, an exception is thrown.
	 * 
	 * 
	 * @param num
	 *            the stream number to be selected
	 * @throws StreamNotAvailableException
	 *             If the stream could not be selected.
	 */
	@Override
	public void selectSubtitle(int num) throws StreamNotAvailableException {
		if (m_Debug) {
			BDJTrace.info("selectSubtitle " + num);
		}
		// hookSelectStream does not read the internal flag, so passing false changes nothing in
		// this class.
		hookSelectStream(num, false);
	}

	/**
	 * Request to enable or disable PiP Graphics. A failure of the request is
	 * only traced.
	 * 
	 * @param onOff
	 *            true ton enable PiP Graphics, false otherwise.
	 * @return the requested value.
	 */
	@Override
	public boolean setPipSubtitleMode(boolean onOff) {
		int nResult = m_mediaHelper.setPiPPGtextSTStreamValid(onOff);

		if (!MediaErrorHandler.isSucceeded(nResult)) {
			MediaErrorHandler.errorTrace(nResult);
		}

		if (m_Debug) {
			BDJTrace.info("setPipSubtitleMode = " + onOff + ", result = "
					+ onOff);
		}
		return onOff;
	}

	/**
	 * Set the size of the typeface for text subtitles as a SubtitleStyle
	 * constant. Only effective when the current subtitle is a text stream.
	 * 
	 * @param style
	 *            style indicating the desired type size
	 * @throws TextSubtitleNotAvailableException
	 *             If no text subtitle stream is active for the current Player.
	 * @throws SubtitleStyleNotAvailableException
	 *             if the style can not be selected. And case of parameter
	 *             style is out of value range.
	 */
	@Override
	public void setSubtitleStyle(int style)
			throws TextSubtitleNotAvailableException,
			SubtitleStyleNotAvailableException {

		// This trace is written unconditionally, unlike the m_Debug-guarded traces elsewhere.
		BDJTrace.info("setSubtitleStyle = " + style);

		// throw TextSubtitleNotAvailableException if
		// TextSubtitleNotAvailable
		if (getSubtitleType() != CodingType.TEXT_SUBTITLE) {
			if (m_Debug) {
				BDJTrace.info("TextSubtitleNotAvailableException");
			}
			throw new TextSubtitleNotAvailableException();
		}

		switch (m_Player.getState()) {
		case Controller.Prefetched:
			if ("YES".equals(System
					.getProperty("bluray.jmf.subtitlestyle"))) {
				int numOfUserStyle = m_mediaHelper.getNumberOfUserStyles();

				// Only the upper bound is checked. For example, with 3 user styles, style 4 throws
				// and style 3 goes on to selectUserStyle. A count of 0xFFFFF means the helper
				// could not supply one.
				if ((style > numOfUserStyle)
						|| (numOfUserStyle == 0xFFFFF)) {
					if (m_Debug) {
						BDJTrace.info("SubtitleStyleNotAvailableException");
					}
					throw new SubtitleStyleNotAvailableException();
				}

				// A failed selection is reported as SubtitleStyleNotAvailableException, not just
				// traced.
				int nResult = m_mediaHelper.selectUserStyle(style);

				if (!MediaErrorHandler.isSucceeded(nResult)) {
					if (m_Debug) {
						BDJTrace.info("SubtitleStyleNotAvailableException");
					}
					throw new SubtitleStyleNotAvailableException();
				}
			}
			// In Prefetched without the "YES" property, the request returns silently and nothing is
			// selected.
			break;

		case Controller.Started: {
			int numOfUserStyle = m_mediaHelper.getNumberOfUserStyles();

			if ((style > numOfUserStyle)
					|| (numOfUserStyle == 0xFFFFF)) {
				if (m_Debug) {
					BDJTrace.info("SubtitleStyleNotAvailableException");
				}
				throw new SubtitleStyleNotAvailableException();
			}

			int nResult = m_mediaHelper.selectUserStyle(style);

			if (!MediaErrorHandler.isSucceeded(nResult)) {
				if (m_Debug) {
					BDJTrace.info("SubtitleStyleNotAvailableException");
				}
				throw new SubtitleStyleNotAvailableException();
			}
			break;
		}

		default:
			// Any other state rejects the request with an exception.
			throw new SubtitleStyleNotAvailableException();
		}
	}

	/**
	 * Enable or disable presentation and interactive graphics and text
	 * subtitles. A failure of the request is only traced.
	 * 
	 * 
	 * @param newValue
	 *            true to enable subtitling, false otherwise
	 * @return previous value
	 */
	@Override
	public boolean setSubtitling(boolean newValue) {

		// The state is read before the change so that the previous value can be returned.
		boolean bPreviousState = isSubtitlingOn();

		int nResult = m_mediaHelper.setPGtextSTStreamState(newValue);

		if (!MediaErrorHandler.isSucceeded(nResult)) {
			MediaErrorHandler.errorTrace(nResult);
		}

		if (m_Debug) {
			BDJTrace.info("setSubtitling = " + newValue + ", return = "
					+ bPreviousState);

		}

		return bPreviousState;
	}

	/**
	 * Get the current subtitle type. Return null if there is none
	 * 
	 * @return current subtitle type
	 */
	private CodingType getSubtitleType() {

		CodingType codingType = null;
		// getPlayListId is called on this locator without a null check.
		BDLocator locator = m_Player.getCurrentLocator();

		int nType = -1;

		// The PiP PG/textST set (6) is read on the condition that hookSelectStream selects from it;
		// otherwise the PG/textST set (5).
		if (!m_mediaHelper.getPiPPGtextSTStreamValid() || m_Player.isPiPScalingValid()) {
			nType = m_mediaHelper.getCurrentSTStreamType(
					5, locator.getPlayListId(), m_Player.getCurrentPlayItem());
		} else {
			nType = m_mediaHelper.getCurrentSTStreamType(
					6, locator.getPlayListId(), m_Player.getCurrentPlayItem());
		}

		// Type code 1 maps to presentation graphics and 2 to text subtitle. Any other code,
		// including the initial -1, gives null.
		if (nType == 1) {
			codingType = CodingType.PRESENTATION_GRAPHICS;
		} else if (nType == 2) {
			codingType = CodingType.TEXT_SUBTITLE;
		} else {
			codingType = null;
		}

		if (m_Debug) {
			BDJTrace.info("CodingType = " + codingType);
		}

		return codingType;
	}

	@Override
	protected String[] getSelectableStreamLauguages(int playlistID, int playitemID) {
		// if PiP PG/textST stream is valid, get PiP PG/textST stream
		// languages, otherwise get presentation graphics stream languages
		boolean getPiPPG = m_mediaHelper.getPiPPGtextSTStreamValid();

		// The language list follows PiP PG/textST validity only. PiP scaling is not checked here.
		if (getPiPPG) {
			return m_mediaHelper.getStreamLanguages(6, playlistID, playitemID);
		}

		return m_mediaHelper.getStreamLanguages(5, playlistID, playitemID);

	}

	@Override
	protected int getSelectableStreamNumbers(int playlistID, int playitemID) {
		// The count follows PiP PG/textST validity, as the language list does.
		return m_mediaHelper.getNumberOfStreams(m_mediaHelper.getPiPPGtextSTStreamValid() ? 6 : 5, playlistID, playitemID);
	}

	@Override
	protected int hookGetDefaultLanguageNum() {
		// This is the same 0xFFF that getCurrentStreamNumber returns when there is no stream.
		return 0xFFF;
	}

	@Override
	protected String hookGetLanguageFromNum(int nStreamNum) {
		String language = m_mediaHelper.getSTStreamLanguage(nStreamNum);

		// A null language becomes an empty string, so callers never receive null.
		if (null == language) {
			return "";
		}
		return language;
	}

	@Override
	protected void hookSelectStream(int nStreamNumber, boolean internal)
			throws StreamNotAvailableException {
		int nResult = 0;
		if (m_mediaHelper.getPiPPGtextSTStreamValid()
				&& (!m_Player.isPiPScalingValid())) {
			nResult = m_mediaHelper.selectStream(6,
					nStreamNumber);
		} else {
			nResult = m_mediaHelper.selectStream(5,
					nStreamNumber);
		}

		try {
			if (!MediaErrorHandler.isSucceeded(nResult)) {
				// The failure event carries the current locator with the requested PG/text stream
				// number set, so listeners see what was asked for.
				BDJBDLocator locator = new BDJBDLocator(m_Player.getCurrentLocator());

				locator.setPGTextStream(nStreamNumber);

				// fail select event
				m_eventMgr
						.postMediaSelectFailedEvent(new BDLocator[] { locator });

				throw new StreamNotAvailableException();
			}
		} catch (InvalidLocatorException e) {
			BDJTrace.printStack(e.getStackTrace());
			throw new StreamNotAvailableException();
		}
	}
}
