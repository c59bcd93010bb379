package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import javax.media.ClockStartedError;
import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;
import javax.media.DeallocateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.MediaError;
import javax.media.MediaTimeSetEvent;
import javax.media.NotPrefetchedError;
import javax.media.NotRealizedError;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;
import javax.media.StopAtTimeEvent;
import javax.media.StopByRequestEvent;
import javax.media.StopTimeChangeEvent;
import javax.media.StopTimeSetError;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.TransitionEvent;
import javax.media.protocol.DataSource;

/**
 * <p>
 * Base of the runtime's players (PlayList, audio clip and video drip). It runs the JMF controller
 * state machine (Unrealized, Realizing, Realized, Prefetching, Prefetched, Started) with its
 * events, the clock and the player's resource; the subclasses do the work of the native player in
 * the Imp hooks.
 * <p>
 * realize, prefetch, start and syncStart return at once: the transitions run on the command thread
 * of the player, which also runs the commands of sendCommand. The other calls run on the caller's
 * thread. Both hold the operation lock, so one thing happens to a player at a time; stop, deallocate
 * and close first raise m_IsStopping or m_AbortOperation, so that a transition waiting for the
 * native player gives up. The command thread never takes the lock of the player object itself,
 * which the subclasses hold while they handle events.
 */
public abstract class BasicPlayer implements Player {
	/**
	 * Stop reasons of stop(int, long): the stop time was reached (host code 30), the data ran out
	 * (host code 26), or a stop was asked for.
	 */
	protected static final int STOP_AT_STOP_TIME = 1001;
	protected static final int STOP_DATA_STARVED = 1002;
	protected static final int STOP_BY_REQUEST = 1004;

	/**
	 * The command type of a state transition; subclass commands use their own types.
	 */
	private static final int Command_Transition = 1;

	/**
	 * Trace level of the subclass: PlayListPlayer and VideoDripPlayer set it from the registry in
	 * their constructors, AudioPlayer keeps 0.
	 */
	protected int DEBUG_MODE = 0;

	/**
	 * Controls by the interface names they are asked for, filled by createControls.
	 */
	protected HashMap m_ControlMap = new HashMap();

	protected final BDJMediaEventManager m_EventManager;
	protected final BDJMediaControlHelper m_MediaHelper;
	protected float m_MediaRate = 1.0f;
	protected DataSource m_DataSource = null;

	/**
	 * The resource id PlayerManager.getResource gave at prefetch, -1 while none is held.
	 */
	protected int m_ResourceID = -1;

	protected final PlayerState m_State = new PlayerState();
	protected Time m_StopTime = RESET;
	protected final PlayerTimeBase m_TimeBase = new PlayerTimeBase();

	/**
	 * Raised while a stop waits for the operation lock, and while a deallocate or close does; a
	 * wait for the native player ends when it sees either.
	 */
	protected volatile boolean m_IsStopping = false;
	protected volatile boolean m_AbortOperation = false;

	private final MainXletContext m_Owner;
	private Controller m_EventSource = this;
	private volatile boolean m_Closed = false;
	private volatile boolean m_ResourceWithdrawn = false;
	private volatile boolean m_MediaPresented = false;

	/**
	 * Media time to start at; 0 means the position the source names (getDefaultMediaStartTime).
	 */
	private volatile long m_MediaStartTime = 0;

	/**
	 * Time-base time syncStart asked to start at, -1 for at once.
	 */
	private volatile long m_SyncTime = -1;

	/**
	 * The media time and time-base time of the last start, for mapToTimeBase.
	 */
	private long m_StartMediaTime = 0;
	private long m_StartTimeBaseTime = 0;

	private final Object m_OperationLock = new Object();
	private final Object m_WaitLock = new Object();
	private boolean m_CodecChanged = false;

	private final LinkedList m_Commands = new LinkedList();
	private Thread m_CommandThread = null;
	private boolean m_InTransition = false;

	/**
	 * Builds the controls and registers the player with PlayerManager.
	 * 
	 * @param owner
	 *            the context of the application the player belongs to, or null
	 */
	protected BasicPlayer(MainXletContext owner) {
		m_Owner = owner;
		m_MediaHelper = BDJMediaControlHelper.getInstance();
		m_EventManager = new BDJMediaEventManager(this);
		createControls();
		PlayerManager.getInstance().registerPlayer(this);
	}

	public MainXletContext getOwnerContext() {
		return m_Owner;
	}

	/**
	 * Makes the events of this player name another controller as their source: the content handler
	 * that the application holds in place of the player.
	 */
	public void setEventSource(Controller source) {
		m_EventSource = source;
	}

	Controller getEventSource() {
		return m_EventSource;
	}

	// ------------------------------------------------------------------ Controller

	public int getState() {
		return m_State.getState();
	}

	public int getTargetState() {
		return m_State.getTargetState();
	}

	public void realize() {
		if (isClosed())
			return;
		int state = m_State.getState();
		if (state >= Realized) {
			postEvent(new RealizeCompleteEvent(m_EventSource, state, state, m_State.getTargetState()));
			return;
		}
		requestTransition(Realized);
	}

	public void prefetch() {
		if (isClosed())
			return;
		int state = m_State.getState();
		if (state >= Prefetched) {
			postEvent(new PrefetchCompleteEvent(m_EventSource, state, state, m_State.getTargetState()));
			return;
		}
		requestTransition(Prefetched);
	}

	public void start() {
		if (isClosed() || (Started == m_State.getState()))
			return;
		m_SyncTime = -1;
		requestTransition(Started);
	}

	public void syncStart(Time at) {
		if (isClosed())
			return;
		int state = m_State.getState();
		if (Started == state)
			throw new ClockStartedError("syncStart called on a started player");
		if (Prefetched != state)
			throw new NotPrefetchedError("syncStart");
		m_SyncTime = at.getNanoseconds();
		requestTransition(Started);
	}

	public void stop() {
		if (isClosed())
			return;
		stop(STOP_BY_REQUEST, getMediaNanoseconds());
	}

	/**
	 * Stops a started player at the media time given, posting the event of the reason, or ends a
	 * transition that is under way at the state it has reached.
	 */
	protected void stop(int reason, long time) {
		m_IsStopping = true;
		wakeWaits();
		try {
			synchronized (m_OperationLock) {
				int state = m_State.getState();
				if (Started == state) {
					stopImp(reason);
					m_MediaStartTime = time;
					Time mediaTime = new Time(time);
					if (STOP_AT_STOP_TIME == reason) {
						// the stop time is used up once reached, on the player's side as well
						setStopTimeImp(RESET);
						m_StopTime = RESET;
						stopped(new StopAtTimeEvent(m_EventSource, Started, Prefetched, Prefetched, mediaTime));
					} else if (STOP_DATA_STARVED == reason) {
						stopped(new DataStarvedEvent(m_EventSource, Started, Prefetched, Prefetched, mediaTime));
					} else {
						stopped(new StopByRequestEvent(m_EventSource, Started, Prefetched, Prefetched, mediaTime));
					}
				} else if (m_State.getTargetState() > state) {
					m_State.setTargetState(state);
					postEvent(new StopByRequestEvent(m_EventSource, state, state, state, new Time(time)));
				}
			}
		} finally {
			m_IsStopping = false;
		}
	}

	/**
	 * Ends playback at the end of the media: the player goes back to Prefetched without stopping the
	 * native player, which has already stopped.
	 */
	protected void handleEndOfMedia(long time) {
		synchronized (m_OperationLock) {
			if (Started != m_State.getState())
				return;
			m_MediaStartTime = time;
			stopped(new EndOfMediaEvent(m_EventSource, Started, Prefetched, Prefetched, new Time(time)));
		}
	}

	/**
	 * Gives the resource back: a prefetched player returns to Realized, a realizing one to
	 * Unrealized.
	 */
	public void deallocate() {
		if (isClosed())
			return;
		if (Started == m_State.getState())
			throw new ClockStartedError("deallocate called on a started player");
		m_AbortOperation = true;
		wakeWaits();
		try {
			synchronized (m_OperationLock) {
				int state = m_State.getState();
				if (Started == state)
					throw new ClockStartedError("deallocate called on a started player");
				releaseResource();
				int newState = (state >= Realized) ? Realized : Unrealized;
				m_State.setTargetState(newState);
				m_State.moveTo(newState);
				postEvent(new DeallocateEvent(m_EventSource, state, newState, newState, getMediaTime()));
			}
		} finally {
			m_AbortOperation = false;
		}
	}

	/**
	 * Stops the player if it is started, gives its resource back, leaves PlayerManager and ends the
	 * command thread. ControllerClosedEvent is the last event.
	 */
	public void close() {
		if (m_Closed)
			return;
		m_AbortOperation = true;
		wakeWaits();
		synchronized (m_OperationLock) {
			if (m_Closed)
				return;
			if (Started == m_State.getState()) {
				long time = getMediaNanoseconds();
				stopImp(STOP_BY_REQUEST);
				stopped(new StopByRequestEvent(m_EventSource, Started, Prefetched, Prefetched, new Time(time)));
			}
			releaseResource();
			m_Closed = true;
			PlayerManager.getInstance().unregisterPlayer(this);
			if (null != m_DataSource)
				m_DataSource.disconnect();
			postEvent(new ControllerClosedEvent(m_EventSource));
		}
		synchronized (m_Commands) {
			// the thread ends, and a sender still waiting is let go
			while (!m_Commands.isEmpty())
				((BasicCommand) m_Commands.removeFirst()).notifyCommandFinished();
			m_Commands.notifyAll();
		}
	}

	public Time getStartLatency() {
		checkRealized("getStartLatency");
		long latency = getStartLatencyImp();
		if ((DURATION_UNKNOWN.getNanoseconds() == latency) || (LATENCY_UNKNOWN.getNanoseconds() == latency))
			return LATENCY_UNKNOWN;
		return new Time(latency);
	}

	public Control[] getControls() {
		HashSet controls = new HashSet(m_ControlMap.values());
		return (Control[]) controls.toArray(new Control[controls.size()]);
	}

	public Control getControl(String forName) {
		return (Control) m_ControlMap.get(forName);
	}

	public void addControllerListener(ControllerListener listener) {
		m_EventManager.addControllerListener(listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		m_EventManager.removeControllerListener(listener);
	}

	// ------------------------------------------------------------------ Player

	public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
		if (null == source)
			throw new IncompatibleSourceException("no source");
		synchronized (m_OperationLock) {
			setSourceImp(source);
			m_DataSource = source;
			m_MediaStartTime = 0;
		}
	}

	public Component getVisualComponent() {
		checkRealized("getVisualComponent");
		return getVisualComponentImp();
	}

	public Component getControlPanelComponent() {
		checkRealized("getControlPanelComponent");
		return null;
	}

	/**
	 * @return the control registered as javax.media.GainControl, or null
	 */
	public GainControl getGainControl() {
		checkRealized("getGainControl");
		Object control = m_ControlMap.get("javax.media.GainControl");
		return (control instanceof GainControl) ? (GainControl) control : null;
	}

	/**
	 * The players follow the clock of the native player, so no other controller can be slaved to
	 * them.
	 */
	public void addController(Controller newController) throws IncompatibleTimeBaseException {
		throw new IncompatibleTimeBaseException("the player can't control other controllers");
	}

	/**
	 * No controller can be added (see addController), so there is none to remove.
	 */
	public void removeController(Controller oldController) {
	}

	// ------------------------------------------------------------------ Clock and Duration

	public void setTimeBase(TimeBase master) throws IncompatibleTimeBaseException {
		checkRealized("setTimeBase");
		if (Started == m_State.getState())
			throw new ClockStartedError("setTimeBase called on a started player");
		if ((null != master) && (m_TimeBase != master))
			throw new IncompatibleTimeBaseException("the player only runs on its own time base");
	}

	public TimeBase getTimeBase() {
		return m_TimeBase;
	}

	public void setStopTime(Time stopTime) {
		checkRealized("setStopTime");
		synchronized (m_OperationLock) {
			if ((Started == m_State.getState()) && (RESET.getNanoseconds() != m_StopTime.getNanoseconds()))
				throw new StopTimeSetError("the stop time of a started player is already set");
			setStopTimeImp(stopTime);
			m_StopTime = stopTime;
			postEvent(new StopTimeChangeEvent(m_EventSource, stopTime));
		}
	}

	public Time getStopTime() {
		return m_StopTime;
	}

	/**
	 * Sets the media time to start at. A started player starts again at the new time.
	 */
	public void setMediaTime(Time now) {
		if (isClosed())
			return;
		checkRealized("setMediaTime");
		synchronized (m_OperationLock) {
			m_MediaStartTime = now.getNanoseconds();
			if (Started == m_State.getState()) {
				if (syncStartImp(-1)) {
					m_StartMediaTime = now.getNanoseconds();
					m_StartTimeBaseTime = m_TimeBase.getNanoseconds();
				} else if (DEBUG_MODE >= 1) {
					BDJTrace.error(this + " can't start again at " + now.getNanoseconds());
				}
			}
			postEvent(new MediaTimeSetEvent(m_EventSource, now));
		}
	}

	public Time getMediaTime() {
		return new Time(getMediaNanoseconds());
	}

	/**
	 * @return the media time of the native player while started, otherwise the time the player
	 *         will start at
	 */
	public long getMediaNanoseconds() {
		if (Started == m_State.getState())
			return getMediaTimeImp();
		long startTime = m_MediaStartTime;
		return (0 != startTime) ? startTime : getDefaultMediaStartTime();
	}

	/**
	 * @return the time left before a pending syncStart starts the player, otherwise the media time
	 */
	public Time getSyncTime() {
		if (Started == m_State.getState()) {
			long wait = m_StartTimeBaseTime - m_TimeBase.getNanoseconds();
			if (wait > 0)
				return new Time(wait);
		}
		return getMediaTime();
	}

	public Time mapToTimeBase(Time t) throws ClockStoppedException {
		if (Started != m_State.getState())
			throw new ClockStoppedException("mapToTimeBase called on a stopped player");
		float rate = (0.0f == m_MediaRate) ? 1.0f : m_MediaRate;
		return new Time(m_StartTimeBaseTime + (long) ((t.getNanoseconds() - m_StartMediaTime) / rate));
	}

	public float getRate() {
		return m_MediaRate;
	}

	/**
	 * @return the rate the player runs at, posting a RateChangeEvent when it changed
	 */
	public float setRate(float factor) {
		if (isClosed())
			return getRate();
		checkRealized("setRate");
		synchronized (m_OperationLock) {
			float rate = setRateImp(factor);
			if (rate != m_MediaRate) {
				m_MediaRate = rate;
				m_EventManager.postRateChangeEvent(rate);
			}
			return rate;
		}
	}

	public Time getDuration() {
		long duration = getDurationImp();
		if (DURATION_UNKNOWN.getNanoseconds() == duration)
			return DURATION_UNKNOWN;
		if (DURATION_UNBOUNDED.getNanoseconds() == duration)
			return DURATION_UNBOUNDED;
		return new Time(duration);
	}

	// ------------------------------------------------------------------ runtime side

	/**
	 * Takes a playback event of the native player (see PlayerManager.receiveEvent). Codes 18 and
	 * 31 mark the resource withdrawn and returned before the subclass sees them. A closed player
	 * takes no events.
	 */
	public void receiveEvent(int nMessageId, long lParam1, long lParam2) {
		if (m_Closed)
			return;
		if (18 == nMessageId)
			m_ResourceWithdrawn = true;
		else if (31 == nMessageId)
			m_ResourceWithdrawn = false;
		try {
			doReceiveEvent(nMessageId, lParam1, lParam2);
		} catch (MediaError e) {
			// the error belongs to the player, not to the thread that delivers the events
			BDJTrace.error(this + " event " + nMessageId + ": " + e);
			BDJTrace.printStack(e.getStackTrace());
		}
	}

	/**
	 * Called on every registered player when the native player has switched the video codec (host
	 * code 40).
	 */
	public void notifyCodecChanged() {
		synchronized (m_WaitLock) {
			m_CodecChanged = true;
			m_WaitLock.notifyAll();
		}
	}

	/**
	 * Waits until PlayerManager reports the codec switch done. With canBreak the wait also ends when
	 * the player is stopped, deallocated or closed.
	 */
	protected void waitForCodecChanged(boolean canBreak) {
		// The PlayerManager lock is taken outside m_WaitLock: notifyCodecChanged is called with it
		// held.
		while (PlayerManager.getInstance().isChangingCodec()) {
			if (canBreak && (m_IsStopping || m_AbortOperation))
				return;
			synchronized (m_WaitLock) {
				if (!m_CodecChanged) {
					try {
						m_WaitLock.wait(1000);
					} catch (InterruptedException e) {
						BDJTrace.printStack(e.getStackTrace());
					}
				}
				m_CodecChanged = false;
			}
		}
	}

	public boolean isMediaPresented() {
		return m_MediaPresented;
	}

	protected void notifyMediaPresented() {
		m_MediaPresented = true;
	}

	protected long getMediaStartTime() {
		return m_MediaStartTime;
	}

	protected void setMediaStartTime(long time) {
		m_MediaStartTime = time;
	}

	protected boolean isClosed() {
		return m_Closed;
	}

	protected boolean isResourceWithdrawn() {
		return m_ResourceWithdrawn;
	}

	protected boolean isPlayerStarted() {
		return Started == m_State.getState();
	}

	/**
	 * Runs the command on the command thread of the player; the sender may wait with
	 * BasicCommand.waitCommandFinished. On the command thread itself, and once the player is closed,
	 * the command runs at once on the caller's thread.
	 */
	protected void sendCommand(BasicCommand command) {
		synchronized (m_Commands) {
			if (!m_Closed && (Thread.currentThread() != m_CommandThread)) {
				if (null == m_CommandThread) {
					m_CommandThread = new Thread(new CommandRunner(), this + " - CommandThread");
					m_CommandThread.setDaemon(true);
					m_CommandThread.start();
				}
				m_Commands.addLast(command);
				m_Commands.notifyAll();
				return;
			}
		}
		// A transition asked for during a transition is taken up by the one under way.
		if ((Command_Transition == command.m_Type) && m_InTransition) {
			command.notifyCommandFinished();
			return;
		}
		runCommand(command);
	}

	/**
	 * Runs a command of the subclass on the command thread. The base player has none of its own.
	 */
	protected void executeCommand(BasicCommand command) {
		if (DEBUG_MODE >= 1)
			BDJTrace.error(this + " has no command of type " + command.m_Type);
	}

	/**
	 * Wakes a wait for a rate change that the native player completes later; the base player changes
	 * its rate at once.
	 */
	protected void notifyRateChangeCompleted() {
	}

	/**
	 * Nothing is held by the base player beyond its resource id.
	 */
	protected void deallocateImp() {
	}

	/**
	 * The base player has nothing to load before it starts.
	 */
	protected void prefetchImp() {
	}

	/**
	 * The base player has no media time to stop at: the stop time is only kept.
	 */
	protected void setStopTimeImp(Time stopTime) {
	}

	// ------------------------------------------------------------------ hooks of the subclasses

	/**
	 * Handles a playback event of the native player.
	 */
	public abstract void doReceiveEvent(int nMessageId, long lParam1, long lParam2);

	/**
	 * Fills m_ControlMap; called by the constructor of BasicPlayer.
	 */
	protected abstract void createControls();

	/**
	 * @return the media time the source names as its start, in nanoseconds
	 */
	protected abstract long getDefaultMediaStartTime();

	protected abstract long getDurationImp();

	protected abstract long getMediaTimeImp();

	protected abstract long getStartLatencyImp();

	protected abstract Component getVisualComponentImp();

	/**
	 * @return the rate the player runs at afterwards
	 */
	protected abstract float setRateImp(float factor);

	protected abstract void setSourceImp(DataSource source) throws IOException, IncompatibleSourceException;

	protected abstract void stopImp(int reason);

	/**
	 * Starts the native playback at the media start time.
	 * 
	 * @param time
	 *            the time-base time to start at in nanoseconds, -1 for at once
	 * @return false if the playback could not start
	 */
	protected abstract boolean syncStartImp(long time);

	// ------------------------------------------------------------------ internals

	private void checkRealized(String method) {
		int state = m_State.getState();
		if ((Unrealized == state) || (Realizing == state))
			throw new NotRealizedError(method + " called on an unrealized player");
	}

	private void postEvent(ControllerEvent event) {
		m_EventManager.postControllerEvent(event);
	}

	/**
	 * Raises the target state and has the command thread move the player towards it.
	 */
	private void requestTransition(int target) {
		m_State.raiseTargetState(target);
		sendCommand(new BasicCommand(Command_Transition, null));
	}

	/**
	 * A started player is back at Prefetched, with the event that tells why.
	 */
	private void stopped(ControllerEvent event) {
		m_MediaPresented = false;
		m_State.setTargetState(Prefetched);
		m_State.moveTo(Prefetched);
		postEvent(event);
	}

	private void moveTo(int state) {
		m_State.moveTo(state);
		postEvent(new TransitionEvent(m_EventSource, m_State.getPreviousState(), state, m_State.getTargetState()));
	}

	private void wakeWaits() {
		synchronized (m_WaitLock) {
			m_WaitLock.notifyAll();
		}
		notifyRateChangeCompleted();
	}

	/**
	 * Gives the player's resource back to PlayerManager.
	 */
	protected void releaseResource() {
		deallocateImp();
		PlayerManager.getInstance().releaseResource(this);
		m_ResourceID = -1;
		m_MediaPresented = false;
	}

	private void runCommand(BasicCommand command) {
		synchronized (m_OperationLock) {
			try {
				if (Command_Transition == command.m_Type)
					doTransition();
				else
					executeCommand(command);
			} catch (RuntimeException e) {
				// A failed transition gives up its target, so a later request starts it afresh.
				if (Command_Transition == command.m_Type)
					m_State.setTargetState(m_State.getState());
				BDJTrace.error(this + " command " + command.m_Type + " failed: " + e);
				BDJTrace.printStack(e.getStackTrace());
			} finally {
				command.notifyCommandFinished();
			}
		}
	}

	/**
	 * Moves the player one state at a time up to its target state; runs with the operation lock
	 * held.
	 */
	private void doTransition() {
		m_InTransition = true;
		try {
			while (!m_Closed && !m_IsStopping && !m_AbortOperation) {
				int state = m_State.getState();
				if (state >= m_State.getTargetState())
					return;
				switch (state) {
				case Unrealized:
					moveTo(Realizing);
					// The source is set when the player is made and the native player reads the
					// media itself, so realizing has nothing more to do.
					m_State.moveTo(Realized);
					postEvent(new RealizeCompleteEvent(m_EventSource, Realizing, Realized, m_State.getTargetState()));
					break;
				case Realized:
					moveTo(Prefetching);
					m_ResourceID = PlayerManager.getInstance().getResource(this);
					prefetchImp();
					m_State.moveTo(Prefetched);
					postEvent(new PrefetchCompleteEvent(m_EventSource, Prefetching, Prefetched, m_State.getTargetState()));
					break;
				case Prefetched:
					startPlayback();
					break;
				default:
					return;
				}
			}
		} finally {
			m_InTransition = false;
		}
	}

	private void startPlayback() {
		long syncTime = m_SyncTime;
		m_SyncTime = -1;
		long mediaTime = getMediaNanoseconds();
		if (!syncStartImp(syncTime)) {
			m_State.setTargetState(Prefetched);
			if (DEBUG_MODE >= 1)
				BDJTrace.error(this + " can't start");
			return;
		}
		m_StartMediaTime = mediaTime;
		m_StartTimeBaseTime = (-1 == syncTime) ? m_TimeBase.getNanoseconds() : syncTime;
		m_State.moveTo(Started);
		postEvent(new StartEvent(m_EventSource, Prefetched, Started, Started, new Time(mediaTime), new Time(m_StartTimeBaseTime)));
	}

	/**
	 * The command thread: runs the commands in the order they were sent, until the player closes.
	 */
	private final class CommandRunner implements Runnable {
		public void run() {
			while (true) {
				BasicCommand command;
				synchronized (m_Commands) {
					while (m_Commands.isEmpty() && !m_Closed) {
						try {
							m_Commands.wait();
						} catch (InterruptedException e) {
							BDJTrace.printStack(e.getStackTrace());
						}
					}
					if (m_Commands.isEmpty())
						return;
					command = (BasicCommand) m_Commands.removeFirst();
				}
				runCommand(command);
			}
		}
	}
}
