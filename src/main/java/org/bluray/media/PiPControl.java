package org.bluray.media;

import org.dvb.media.VideoPresentationControl;

/**
 * Control of the picture-in-picture (secondary) video of a PlayList player: its display, full
 * screen state and stream selection.
 */
public interface PiPControl extends VideoPresentationControl {

	public void addPiPStatusListener(PiPStatusListener listener);

	public void removePiPStatusListener(PiPStatusListener listener);

	/**
	 * @return the number of the selected secondary video stream
	 */
	public int getCurrentStreamNumber();

	public boolean getDisplay();

	public boolean getFullScreen();

	/**
	 * @return whether trick play applies to the primary and the PiP video alike
	 */
	public boolean getIsSyncedDuringTrickPlay();

	public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException;

	public void setDisplay(boolean onOff);

	public void setFullScreen(boolean onOff);
}
