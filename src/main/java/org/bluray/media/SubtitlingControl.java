package org.bluray.media;

import org.bluray.ti.CodingType;
import org.dvb.media.SubtitlingEventControl;

/**
 * Selection and presentation of the subtitle (PG and text subtitle) streams of a PlayList player.
 */
public interface SubtitlingControl extends SubtitlingEventControl {

	/**
	 * @return the selected subtitle stream number
	 */
	public int getCurrentStreamNumber();

	/**
	 * @return the coding type of the subtitle presented, or null if there is none
	 */
	public CodingType getCurrentSubtitleType();

	public int getSubtitleStyle() throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException;

	public boolean isPipSubtitleMode();

	public void selectSubtitle(int streamNumber) throws StreamNotAvailableException;

	/**
	 * @return the subtitle stream numbers of the current PlayItem
	 */
	public int[] listAvailableStreamNumbers();

	public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException;

	public boolean setPipSubtitleMode(boolean mode);

	public void setSubtitleStyle(int style) throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException;
}
