package com.cl.bdj.media;

import javax.media.Controller;

/**
 * The JMF controller state of a player (javax.media.Controller.Unrealized to Started), the state
 * before it and the state the player is moving to.
 */
public final class PlayerState {
	private int m_State = Controller.Unrealized;
	private int m_PreviousState = Controller.Unrealized;
	private int m_TargetState = Controller.Unrealized;

	public synchronized int getState() {
		return m_State;
	}

	public synchronized int getPreviousState() {
		return m_PreviousState;
	}

	public synchronized int getTargetState() {
		return m_TargetState;
	}

	synchronized void moveTo(int state) {
		m_PreviousState = m_State;
		m_State = state;
	}

	synchronized void setTargetState(int state) {
		m_TargetState = state;
	}

	/**
	 * The target is only raised, so a request for a lower state does not cancel a higher one.
	 */
	synchronized void raiseTargetState(int state) {
		if (state > m_TargetState) {
			m_TargetState = state;
		}
	}
}
