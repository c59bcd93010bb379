package org.davic.media;

import javax.media.Control;
import javax.media.Time;

/**
 * Moves a player to a media time, and tells where it is.
 */
public interface MediaTimePositionControl extends Control {

	/**
	 * @return the media time the player is at after the move
	 */
	public Time setMediaTimePosition(Time mediaTime);

	public Time getMediaTimePosition();
}
