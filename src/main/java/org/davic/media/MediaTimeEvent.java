package org.davic.media;

import java.util.EventObject;

/**
 * Tells a MediaTimeEventListener that the media time it asked for is reached.
 */
public class MediaTimeEvent extends EventObject {
	private final long m_EventTime;
	private final int m_EventId;

	public MediaTimeEvent(Object source, long eventTime, int id) {
		super(source);
		m_EventTime = eventTime;
		m_EventId = id;
	}

	/**
	 * @return the media time asked for, in nanoseconds
	 */
	public long getEventTime() {
		return m_EventTime;
	}

	public int getEventId() {
		return m_EventId;
	}
}
