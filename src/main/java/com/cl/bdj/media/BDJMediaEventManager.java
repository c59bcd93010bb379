/*
 * Keeps the listeners for one player, one de-duplicated Vector per kind, and turns each state
 * change the player reports into the matching standard event. Each post method builds the event
 * with the player's event source or the reporting control as its source. It hands the event to
 * post, which copies the listener list and wraps both in a MediaEvent. That MediaEvent either runs
 * at once or goes onto the owner's event queue. When it runs, deliver picks the listener method
 * from the event's class. Video format listeners are accepted but never stored.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.util.BDJTrace;

import java.util.EventObject;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.RateChangeEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectFailedEvent;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectSucceededEvent;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.bluray.net.BDLocator;
import org.davic.media.MediaTimePositionChangedEvent;
import org.davic.media.ResourceReturnedEvent;
import org.davic.media.ResourceWithdrawnEvent;
import org.dvb.media.SubtitleAvailableEvent;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitleNotAvailableEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;
import org.dvb.media.SubtitlingEventControl;
import org.dvb.media.VideoFormatListener;

/**
 * <p>
 * The listeners of one player and of its controls. Each post method builds the standard event and
 * hands it to the listeners of its kind.
 * <p>
 * The listeners are called on the event queue of the application that owns the player, in the order
 * the events were posted. A player without an owner (one made on a thread of the runtime) calls them
 * on the posting thread.
 */
public class BDJMediaEventManager {
	/**
	 * Controller and media-select events name this player's event source, and its owner context
	 * decides the thread on which every event is delivered.
	 */
	private final BasicPlayer m_Player;

	/**
	 * Vector locks each single call, so post can take its copy while another thread adds or
	 * removes a listener.
	 */
	private final Vector m_ControllerListeners = new Vector();
	private final Vector m_SubtitleListeners = new Vector();
	private final Vector m_PiPStatusListeners = new Vector();
	private final Vector m_MediaSelectListeners = new Vector();
	private final Vector m_AngleChangeListeners = new Vector();
	/**
	 * Shared by mark and play-item events; deliver picks markReached or playItemReached by the
	 * event's class.
	 */
	private final Vector m_PlaybackListeners = new Vector();
	private final Vector m_UOMaskTableListeners = new Vector();

	public BDJMediaEventManager(BasicPlayer player) {
		// Called from BasicPlayer's constructor with the player still under construction, so
		// nothing here reads the player until an event is posted.
		m_Player = player;
	}

	public void addControllerListener(ControllerListener listener) {
		addListener(m_ControllerListeners, listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		// Removing a listener that was never added, or null, leaves the list unchanged.
		m_ControllerListeners.remove(listener);
	}

	public void addSubtitleListener(SubtitleListener listener) {
		addListener(m_SubtitleListeners, listener);
	}

	public void removeSubtitleListener(SubtitleListener listener) {
		m_SubtitleListeners.remove(listener);
	}

	/**
	 * No video format event is posted, so the listeners of the video format control are not kept.
	 */
	public void addVideoFormatListener(VideoFormatListener listener) {
	}

	/**
	 * Nothing to remove, since addVideoFormatListener keeps nothing.
	 */
	public void removeVideoFormatListener(VideoFormatListener listener) {
	}

	public void addPiPStatusListener(PiPStatusListener listener) {
		addListener(m_PiPStatusListeners, listener);
	}

	public void removePiPStatusListener(PiPStatusListener listener) {
		m_PiPStatusListeners.remove(listener);
	}

	public void addMediaSelectListener(MediaSelectListener listener) {
		addListener(m_MediaSelectListeners, listener);
	}

	public void removeMediaSelectListener(MediaSelectListener listener) {
		m_MediaSelectListeners.remove(listener);
	}

	public void addAngleChangeListener(AngleChangeListener listener) {
		addListener(m_AngleChangeListeners, listener);
	}

	public void removeAngleChangeListener(AngleChangeListener listener) {
		m_AngleChangeListeners.remove(listener);
	}

	public void addPlaybackListener(PlaybackListener listener) {
		addListener(m_PlaybackListeners, listener);
	}

	public void removePlaybackListener(PlaybackListener listener) {
		m_PlaybackListeners.remove(listener);
	}

	public void addUOMaskTableListener(UOMaskTableListener listener) {
		addListener(m_UOMaskTableListeners, listener);
	}

	public void removeUOMaskTableListener(UOMaskTableListener listener) {
		m_UOMaskTableListeners.remove(listener);
	}

	/**
	 * Posts an event of the player's JMF state machine to its ControllerListeners.
	 */
	void postControllerEvent(ControllerEvent event) {
		post(m_ControllerListeners, event);
	}

	public void postRateChangeEvent(float rate) {
		// BasicPlayer calls this only when the rate setRateImp returned differs from the previous
		// one.
		postControllerEvent(new RateChangeEvent(m_Player.getEventSource(), rate));
	}

	public void postResourceWithdrawnEvent() {
		postControllerEvent(new ResourceWithdrawnEvent(m_Player.getEventSource()));
	}

	public void postResourceReturnedEvent() {
		postControllerEvent(new ResourceReturnedEvent(m_Player.getEventSource()));
	}

	public void postResourceUnavailableEvent() {
		postControllerEvent(new ResourceUnavailableEvent(m_Player.getEventSource(), "the player can't present its source"));
	}

	public void postMediaTimePositionChangedEvent(int previous, int current, int target, Time mediaTime) {
		postControllerEvent(new MediaTimePositionChangedEvent(m_Player.getEventSource(), previous, current, target, mediaTime));
	}

	public void postMediaSelectSucceededEvent(BDLocator[] selection) {
		post(m_MediaSelectListeners, new MediaSelectSucceededEvent(m_Player.getEventSource(), selection));
	}

	public void postMediaSelectFailedEvent(BDLocator[] selection) {
		post(m_MediaSelectListeners, new MediaSelectFailedEvent(m_Player.getEventSource(), selection));
	}

	public void postAngleChangeEvent(BDJAngleControl control, int angle) {
		// The control, not the player, is the event's source, so listeners can tell which control
		// reported the angle.
		post(m_AngleChangeListeners, new AngleChangeEvent(control, angle));
	}

	public void postPlaybackMarkEvent(BDJPlaybackControl control, int mark) {
		post(m_PlaybackListeners, new PlaybackMarkEvent(control, mark));
	}

	public void postPlaybackPlayItemEvent(BDJPlaybackControl control, int playItem) {
		post(m_PlaybackListeners, new PlaybackPlayItemEvent(control, playItem));
	}

	public void postUOMaskedEvent(BDJUOMaskTableControl control, int position) {
		post(m_UOMaskTableListeners, new UOMaskedEvent(control, position));
	}

	public void postUOMaskTableChangedEvent(UOMaskTableControl control) {
		post(m_UOMaskTableListeners, new UOMaskTableChangedEvent(control));
	}

	public void postPiPStatusChange(PiPStatusEvent event) {
		// The caller builds the PiP event, and it is passed on unchanged.
		post(m_PiPStatusListeners, event);
	}

	/**
	 * A gain control keeps its own listeners, since a player has three of them.
	 */
	public void postGainChangeEvent(Vector listeners, GainChangeEvent event) {
		// The Vector belongs to the gain control, but the copy is still taken here, so the
		// control's later changes do not affect this event.
		post(listeners, event);
	}

	public void postSubtitleAvailableEvent() {
		// Each subtitle post looks the control up again in the player's control map rather than
		// caching it.
		post(m_SubtitleListeners, new SubtitleAvailableEvent(getSubtitlingControl()));
	}

	public void postSubtitleNotAvailableEvent() {
		post(m_SubtitleListeners, new SubtitleNotAvailableEvent(getSubtitlingControl()));
	}

	public void postSubtitleSelectedEvent() {
		post(m_SubtitleListeners, new SubtitleSelectedEvent(getSubtitlingControl()));
	}

	public void postSubtitleNotSelectedEvent() {
		post(m_SubtitleListeners, new SubtitleNotSelectedEvent(getSubtitlingControl()));
	}

	/**
	 * The subtitle events name the player's subtitling control as their source.
	 */
	private SubtitlingEventControl getSubtitlingControl() {
		// The key is the interface name under which createControls registered the control;
		// HashMap.get gives null if nothing was registered under it.
		return (SubtitlingEventControl) m_Player.m_ControlMap.get("org.dvb.media.SubtitlingEventControl");
	}

	private void addListener(Vector listeners, Object listener) {
		// Null and duplicate listeners are ignored, so a listener added twice is still called once
		// per event, and a single remove takes it out.
		if ((null == listener) || listeners.contains(listener))
			return;
		if (RegistryHelper.isTraceListener())
			BDJTrace.info(m_Player + " add listener " + listener);
		listeners.add(listener);
	}

	/**
	 * The listeners are taken when the event is posted, so one added later does not get it.
	 */
	private void post(Vector listeners, EventObject event) {
		// The copy is fixed here, so a listener removed while the event waits in the queue is
		// still called with it.
		Object[] targets = listeners.toArray();
		// With no listeners, no MediaEvent is built or queued.
		if (0 == targets.length)
			return;

		MediaEvent mediaEvent = new MediaEvent(targets, event);
		MainXletContext owner = m_Player.getOwnerContext();
		// Without an owner the listeners run synchronously inside the caller's locks; BasicPlayer,
		// for example, posts its state events while holding its operation lock.
		if (null == owner) {
			mediaEvent.callEvent();
		} else if (!owner.isDisposed()) {
			// Once the owner is disposed, the event is dropped instead of being queued.
			owner.getEventQueue().postEvent(mediaEvent);
		}
	}

	/**
	 * One event for its listeners, run on the owner's event queue. A listener that throws does not
	 * keep the event from the others.
	 */
	private static final class MediaEvent implements BDJUserEventObject {
		/**
		 * Not final, because release clears both fields.
		 */
		private Object[] m_Listeners;
		private EventObject m_Event;

		MediaEvent(Object[] listeners, EventObject event) {
			m_Listeners = listeners;
			m_Event = event;
		}

		public void callEvent() {
			// Listeners are called in the order of the copy, which is the order in which they were
			// added.
			for (int i = 0; i < m_Listeners.length; i++) {
				try {
					deliver(m_Listeners[i], m_Event);
				} catch (RuntimeException e) {
					// Only RuntimeException is caught here; the failure is traced and the loop
					// goes on to the next listener.
					BDJTrace.error("listener " + m_Listeners[i] + " failed: " + e);
					BDJTrace.printStack(e.getStackTrace());
				}
			}
		}

		public void release() {
			// Drops the references so that a MediaEvent still held elsewhere keeps neither the
			// listeners nor the event reachable.
			m_Listeners = null;
			m_Event = null;
		}

		private static void deliver(Object listener, EventObject event) {
			// ControllerEvent is tested first, so RateChangeEvent, the resource events and
			// MediaTimePositionChangedEvent all reach controllerUpdate. Any event that matches no
			// test falls to the last branch, where the four subtitle events land. Each cast relies
			// on the listener list that the post method paired with that event kind.
			if (event instanceof ControllerEvent) {
				((ControllerListener) listener).controllerUpdate((ControllerEvent) event);
			} else if (event instanceof MediaSelectEvent) {
				((MediaSelectListener) listener).selectionComplete((MediaSelectEvent) event);
			} else if (event instanceof PiPStatusEvent) {
				((PiPStatusListener) listener).piPStatusChange((PiPStatusEvent) event);
			} else if (event instanceof AngleChangeEvent) {
				((AngleChangeListener) listener).angleChange((AngleChangeEvent) event);
			} else if (event instanceof PlaybackMarkEvent) {
				((PlaybackListener) listener).markReached((PlaybackMarkEvent) event);
			} else if (event instanceof PlaybackPlayItemEvent) {
				((PlaybackListener) listener).playItemReached((PlaybackPlayItemEvent) event);
			} else if (event instanceof UOMaskedEvent) {
				((UOMaskTableListener) listener).receiveUOMaskedEvent((UOMaskedEvent) event);
			} else if (event instanceof UOMaskTableChangedEvent) {
				((UOMaskTableListener) listener).receiveUOMaskTableChangedEvent((UOMaskTableChangedEvent) event);
			} else if (event instanceof GainChangeEvent) {
				((GainChangeListener) listener).gainChange((GainChangeEvent) event);
			} else {
				((SubtitleListener) listener).subtitleStatusChanged(event);
			}
		}
	}
}
