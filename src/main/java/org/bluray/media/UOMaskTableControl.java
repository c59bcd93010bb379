package org.bluray.media;

import javax.media.Control;

/**
 * Access to the user operation mask table of the PlayItem a PlayList player presents.
 */
public interface UOMaskTableControl extends Control {

	public void addUOMaskTableEventListener(UOMaskTableListener listener);

	public void removeUOMaskTableEventListener(UOMaskTableListener listener);

	/**
	 * @return for each user operation, whether it is masked
	 */
	public boolean[] getMaskedUOTable();
}
