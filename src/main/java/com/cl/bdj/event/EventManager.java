/*
 * Turns remote-control and pointer messages into HAVi and AWT events and tracks which component
 * has focus. sendMessageHelper hands key messages synchronously to the org.dvb EventManager, runs
 * mouse down and up at once through sendMessageImp, and queues any other message on the system
 * event queue, which later calls sendMessageImp. sendMessageImp builds AWT mouse events and posts
 * them to the AWT queue of the xlet that owns the visible HScene under the point; they are then
 * dispatched through the root scene. Key events reach processKeyEvent, which delivers an HKeyEvent
 * and, on a press, moves focus through processNavigationEvent. The focused component is kept in
 * one static field that every caller shares.
 */
package com.cl.bdj.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.dvb.event.UserEvent;
import org.havi.ui.HActionable;
import org.havi.ui.HComponent;
import org.havi.ui.HContainer;
import org.havi.ui.HNavigable;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;
import org.havi.ui.HVisible;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HKeyEvent;

public final class EventManager {
	private static final String RC_KEYCHAR = "KEYCHAR";
	private static final String RC_KEYDOWN = "KEYDOWN";
	private static final String RC_KEYUP = "KEYUP";
	private static final String RC_MOUSEDOWN = "MOUSE DOWN";
	private static final String RC_MOUSEUP = "MOUSE UP";
	private static final String RC_MOUSEMOVE = "MOUSE MOVE";

	/**
	 * Keeps the scene, but callEvent dispatches only through the root scene; release drops both
	 * references.
	 */
	private static class BDJMouseEventObject implements BDJUserEventObject {
		public BDJMouseEventObject(HScene hscene, MouseEvent event) {
			m_hscene = hscene;
			m_event = event;
		}

		public void callEvent() {
			BDRootScene.getInstance().dispatchEvent(m_event);
		}

		public void release() {
			m_event = null;
			m_hscene = null;
		}

		MouseEvent m_event = null;

		HScene m_hscene = null;
	}

	/**
	 * Non-static so that callEvent can reach sendMessageImp on the enclosing manager when the
	 * system queue runs it.
	 */
	private class BDJUOEventObject implements BDJSystemEventObject {
		private int m_arg2;

		private int m_arg3;

		private String m_message = null;

		public BDJUOEventObject(String message, String arg1, int arg2, int arg3) {
			this.m_message = message;
			m_arg1 = arg1;
			m_arg2 = arg2;
			m_arg3 = arg3;
		}

		public void callEvent() {
			sendMessageImp(this.m_message, m_arg1, this.m_arg2, this.m_arg3);
		}

		public void release() {
			m_message = null;
		}

		public String toString() {
			if (RegistryHelper.isDebugLogEnabled())
				return getClass().getName() + "( " + m_message + ", " + m_arg1
						+ ", " + m_arg2 + ", " + m_arg3 + " )";
			else
				return "";
		}

		private String m_arg1;
	}

	/**
	 * Creates the single instance lazily under InstanceLock, so concurrent first calls still build
	 * only one.
	 */
	public static EventManager getInstance() {
		synchronized (InstanceLock) {
			if (s_instance == null) {
				s_instance = new EventManager();
			}
		}
		return s_instance;

	}

	private static Object InstanceLock = new Object();

	private static Component s_focusedComponent;

	private static EventManager s_instance;

	private EventManager() {
	}

	/**
	 * The root scene's AWT focus owner wins whenever it differs from the tracked component. Only
	 * when the two agree is the tracked one returned, and then an HVisible that is not HNavigable
	 * is rejected. For example, with no focus owner and nothing tracked, both are null and null is
	 * returned.
	 */
	public Component getFocusedComponent() {
		
		if (BDRootScene.getInstance() == null) {
			return null;
		}

		Component focusOwner = BDRootScene.getInstance().getFocusOwner();
		if (focusOwner != s_focusedComponent) {

			return focusOwner;
		}

		if (s_focusedComponent == null) {
			return null;
		}

		if (!(s_focusedComponent instanceof HNavigable)) {
			if (s_focusedComponent instanceof HVisible) {
				throw new IllegalArgumentException(
						"component does not have HNavigable interface");
			}
		}

		return s_focusedComponent;
	}

	public boolean processActionEvent(Component comp) {
		boolean retVal = false;

		if (comp instanceof HActionable) {
			HActionable actionable = (HActionable) comp;
			HActionEvent fe = new HActionEvent(actionable,
					HActionEvent.ACTION_PERFORMED, actionable
							.getActionCommand());
			actionable.processHActionEvent(fe);
			retVal = true;
		}
		return retVal;
	}

	/**
	 * A UserEvent outside the key family asserts and is not delivered. Otherwise delivery tries
	 * HComponent, then HContainer, then plain AWT dispatch. A press always goes on to navigation,
	 * whether or not the event was consumed.
	 */
	public void processKeyEvent(Component comp, UserEvent evt) {
		HKeyEvent fe;

		// only the key event family is supported
		if (evt.getFamily() == UserEvent.UEF_KEY_EVENT) {

			int vk = evt.getCode();
			int id = evt.getType();
			char c = evt.getKeyChar();

			// The UserEvent type is used directly as the AWT event ID, and the key char is passed
			// along.
			fe = new HKeyEvent(comp, id, evt.getWhen(), evt.getModifiers(), vk,
					c);
		} else {
			BDJAssert.doAssert(false, "unknown UserEvent family");
			return;
		}

		if (comp instanceof HComponent) {
			HComponent h = (HComponent) comp;
			h.processHEvent(fe);

		} else {
			if (comp instanceof HContainer) {
				HContainer h = (HContainer) comp;
				h.processHEvent(fe);
			} else {
				if (RegistryHelper.isTraceKeyEvent())
					BDJTrace.info("processKeyEvent " + fe);

				comp.dispatchEvent(fe);

				if (RegistryHelper.isTraceKeyEvent())
					BDJTrace.info("processKeyEvent end, isConsumed: "
							+ fe.isConsumed());
			}
		}
		if (evt.getType() == HKeyEvent.KEY_PRESSED) {
			processNavigationEvent(comp, evt.getCode());
		}

	}

	/**
	 * The focus, and with it the keys that follow, moves to the component that the focused
	 * HNavigable names for the key; the select key goes to processActionEvent.
	 */
	public void processNavigationEvent(Component comp, int code) {
		if (comp == null) {
			return;
		}
		if (comp instanceof HNavigable) {
			// getMove returns the component mapped to this key code, or null when the key causes
			// no move.
			Component next = (Component) ((HNavigable) comp).getMove(code);
			if (next != null) {
				// The component that got the key holds the focus, so it is the one that loses it.
				s_focusedComponent = comp;
				// Throws if next is an HVisible that is not HNavigable, and then requestFocus is
				// never reached.
				setFocusedComponent(next);
				next.requestFocus();
			}
		}
		// Acts on comp, the component that received the key, even when the focus has just moved
		// away from it.
		if (code == HKeyEvent.VK_ENTER) {
			processActionEvent(comp);
		}
	}

	/**
	 * Returns 0 when a key was handled or a message was queued, and -1 when a key was not handled.
	 * Key messages need a non-empty arg1 because its first char is used. Mouse down and up run on
	 * the caller's thread and return sendMessageImp's result, while "MOUSE MOVE" is queued and
	 * always reports 0 here.
	 */
	public int sendMessageHelper(String message, String arg1, int arg2, int arg3) {

		if (message.equals(RC_KEYCHAR) || message.equals(RC_KEYDOWN)
				|| message.equals(RC_KEYUP)) {
			boolean bProcessEvent = org.dvb.event.EventManager.getInstance()
					.processKeyEvent(message, arg1.charAt(0), arg2);
			if (bProcessEvent) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if (message.equals(RC_MOUSEDOWN) || message.equals(RC_MOUSEUP)) {
				return sendMessageImp(message, arg1, arg2, arg3);
			} else {
				BDJUOEventObject eventObj = new BDJUOEventObject(message, arg1,
						arg2, arg3);
				BDJEventQueue.postSystemEvent(eventObj);
				return 0;
			}
		}

	}

	/**
	 * Returns 0 when the root scene is not ready or the message is not a mouse message. It returns
	 * -1 only when no visible scene contains the point.
	 */
	public int sendMessageImp(String message, String arg1, int x, int y) {

		if (!BDRootScene.isRootSceneReady())
			return 0;

		if (message.equals(RC_MOUSEMOVE) || message.equals(RC_MOUSEDOWN)
				|| message.equals(RC_MOUSEUP)) {
			int time = (int) System.currentTimeMillis();

			MouseEvent mouseEvent;

			HScene hscene = getCorrespondingHSceneByPosition(x, y);
			if (hscene == null) {
				return -1;
			}

			// The source is the root scene, so x and y stay in root-scene coordinates; click count
			// is 1 and the button is the first one.
			if (message.equals(RC_MOUSEMOVE)) {
				mouseEvent = new MouseEvent(BDRootScene.getInstance(),
						MouseEvent.MOUSE_MOVED, time, 0, x, y, 1, false);
				postMouseEvent(hscene, mouseEvent);
			} else if (message.equals(RC_MOUSEDOWN)) {
				mouseEvent = new MouseEvent(BDRootScene.getInstance(),
						MouseEvent.MOUSE_PRESSED, time, MouseEvent.BUTTON1_MASK, x, y, 1, false);
				postMouseEvent(hscene, mouseEvent);
			} else if (message.equals(RC_MOUSEUP)) {
				mouseEvent = new MouseEvent(BDRootScene.getInstance(),
						MouseEvent.MOUSE_RELEASED, time, MouseEvent.BUTTON1_MASK, x, y, 1, false);
				postMouseEvent(hscene, mouseEvent);
				mouseEvent = new MouseEvent(BDRootScene.getInstance(),
						MouseEvent.MOUSE_CLICKED, time, MouseEvent.BUTTON1_MASK, x, y, 1, false);
				postMouseEvent(hscene, mouseEvent);
			}
		}
		return 0;
	}

	/**
	 * A non-navigable HVisible is rejected. Any other non-navigable component is recorded silently
	 * with no focus events. For a new navigable component, the field is updated first, then the
	 * previous holder gets FOCUS_LOST if it is navigable, and then the new one gets FOCUS_GAINED.
	 * Passing the current holder does nothing.
	 */
	public void setFocusedComponent(Component comp) {
		if (!(comp instanceof HNavigable)) {
			if (comp instanceof HVisible) {
				throw new IllegalArgumentException(
						"component does not have HNavigable interface");
			} else {


				if (s_focusedComponent != comp) {
					s_focusedComponent = comp;



				}
			}
		} else {
			if (s_focusedComponent != comp) {
				Component origin = s_focusedComponent;
				s_focusedComponent = comp;
				HNavigable hn = (HNavigable) s_focusedComponent;

				HFocusEvent loseFocus = null;
				HFocusEvent gainFocus = null;
				gainFocus = new HFocusEvent(comp, HFocusEvent.FOCUS_GAINED);

				if (origin instanceof HNavigable) {
					loseFocus = new HFocusEvent(origin, HFocusEvent.FOCUS_LOST);
					HNavigable origFocus = (HNavigable) origin;
					origFocus.processHFocusEvent(loseFocus);
				}
				hn.processHFocusEvent(gainFocus);
			}
		}
	}

	/**
	 * Returns the first visible HScene, in child order, whose bounds contain the point, with the
	 * right and bottom edges included. For example, a scene at x 0 with width 1920 matches x =
	 * 1920. Children that are not HScenes are logged and skipped.
	 */
	private HScene getCorrespondingHSceneByPosition(int x, int y) {
		BDRootScene root = BDRootScene.getInstance();
		Component comps[] = root.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (!(comps[i] instanceof HScene)) {
				BDJTrace.error("component in root scene is not an HScene!!");
			} else {
				HScene hscene = (HScene) comps[i];
				if (!hscene.isVisible())
					continue;

				int left = hscene.getX();
				int top = hscene.getY();
				int right = left + hscene.getWidth();
				int bottom = top + hscene.getHeight();

				if (left <= x && top <= y && right >= x && bottom >= y) {
					return hscene;
				}
			}
		}
		return null;
	}

	/**
	 * The event runs on the AWT queue of the xlet context that owns the scene, not on the caller's
	 * thread.
	 */
	private void postMouseEvent(HScene hscene, MouseEvent event) {
		MainXletContext context = HPrivateInterface
				.getHSceneXletContext(hscene);
		BDJMouseEventObject eventObj = new BDJMouseEventObject(hscene, event);
		context.getAWTEventQueue().postEvent(eventObj);
	}
}
