package com.cl.bdj.media;

import javax.media.SystemTimeBase;
import javax.media.Time;
import javax.media.TimeBase;

/**
 * The time base of a player: the system time base of JMF, so that times taken from
 * javax.media.Manager.getSystemTimeBase() mean the same to the player. The native player counts
 * its navigation clock from the moment the offset is last reset, so a time-base time is handed to
 * it as the delay from that moment.
 */
public final class PlayerTimeBase implements TimeBase {
	private static final SystemTimeBase SYSTEM_TIME_BASE = new SystemTimeBase();

	private long m_Offset = SYSTEM_TIME_BASE.getNanoseconds();

	public Time getTime() {
		return new Time(getNanoseconds());
	}

	public long getNanoseconds() {
		return SYSTEM_TIME_BASE.getNanoseconds();
	}

	/**
	 * Makes the present moment the origin of the navigation clock.
	 */
	public synchronized void resetOffset() {
		m_Offset = getNanoseconds();
	}

	/**
	 * @param timeBaseTime a time of this time base, in nanoseconds
	 * @return the same moment on the navigation clock; a moment already past gives 0, so -1 stays
	 *         free to mean "at once" to the native player
	 */
	public synchronized long mapToNavSystemClock(long timeBaseTime) {
		return Math.max(0, timeBaseTime - m_Offset);
	}
}
