package org.davic.media;

import javax.media.Controller;
import javax.media.Time;
import javax.media.TransitionEvent;

/**
 * Posted when the media position of a player changes otherwise than by setMediaTime, for example
 * when the player jumps within the presented content.
 */
public class MediaTimePositionChangedEvent extends TransitionEvent {

	private final Time m_MediaTime;

	/**
	 * @param source the player
	 * @param previous its previous state
	 * @param current its current state
	 * @param target its target state
	 * @param mediaTime the new media time
	 */
	public MediaTimePositionChangedEvent(Controller source, int previous, int current, int target, Time mediaTime) {
		super(source, previous, current, target);
		m_MediaTime = mediaTime;
	}

	public Time getMediaTime() {
		return m_MediaTime;
	}
}
