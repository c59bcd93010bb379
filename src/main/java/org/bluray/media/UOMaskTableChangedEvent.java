package org.bluray.media;

import java.util.EventObject;

/**
 * Reports that the user operation mask table has changed with the PlayItem presented.
 */
public class UOMaskTableChangedEvent extends EventObject {

	/**
	 * @param source the UO mask table control of the player
	 */
	public UOMaskTableChangedEvent(Object source) {
		super(source);
	}
}
