/*
 * startXlet builds two focusable components, one above the other, focuses the upper one, binds it
 * as the Enter shortcut and then subscribes to the up key. The focus, key, action and user-event
 * callbacks each record a line. The mouse listener is attached only from the user-event callback,
 * so mouse actions before the first up key go unrecorded. userEventReceived reads the scene field
 * that startXlet sets.
 */
package input;

import com.cl.bdj.test.XletProbe;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;
import org.havi.ui.HActionable;
import org.havi.ui.HComponent;
import org.havi.ui.HNavigable;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HFocusEvent;

/**
 * Records the keys and mouse actions it gets: the up key through a UserEventListener, every key
 * at its focused component, the enter key as that component's shortcut action, the focus moving
 * with the down key to a second component and, once the up key has arrived, the mouse at its
 * scene.
 */
public class InputXlet implements Xlet, UserEventListener {
	private HScene m_scene;

	/**
	 * Target supplies navigation through getMove and an action command through HActionable. Its
	 * focus handling records "gained" or "lost" after its command.
	 */
	static class Target extends HComponent implements HActionable {
		private final String m_command;
		private final HNavigable m_down;

		Target(String command, HNavigable down) {
			m_command = command;
			m_down = down;
		}

		public HNavigable getMove(int keyCode) {
			// Only the down key leads anywhere: "ok" moves to "next", while "next" returns null
			// and so keeps the focus.
			return keyCode == KeyEvent.VK_DOWN ? m_down : null;
		}

		public void processHFocusEvent(HFocusEvent evt) {
			XletProbe.record(m_command + (evt.getID() == HFocusEvent.FOCUS_GAINED ? " gained" : " lost"));
		}

		public String getActionCommand() {
			return m_command;
		}

		public void processHActionEvent(HActionEvent evt) {
			XletProbe.record("action " + evt.getActionCommand());
		}
	}

	public void initXlet(XletContext context) {
	}

	public void startXlet() {
		m_scene = HSceneFactory.getInstance().getDefaultHScene();
		// next is made first because target needs it as its down neighbour.
		Target next = new Target("next", null);
		next.setBounds(0, 200, 200, 200);
		Target target = new Target("ok", next);
		target.setBounds(0, 0, 200, 200);
		FocusAdapter focus = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				XletProbe.record("focused");
			}
		};
		target.addFocusListener(focus);
		next.addFocusListener(focus);
		target.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				XletProbe.record("key " + e.getKeyCode());
			}
		});
		m_scene.add(target);
		m_scene.add(next);
		m_scene.addShortcut(KeyEvent.VK_ENTER, target);
		m_scene.setVisible(true);
		target.requestFocus();
		UserEventRepository repository = new UserEventRepository("up");
		repository.addKey(KeyEvent.VK_UP);
		EventManager.getInstance().addUserEventListener(this, repository);
		XletProbe.record("start");
	}

	public void userEventReceived(UserEvent e) {
		// Each up key adds another listener, so after two up keys every mouse action is recorded
		// twice.
		m_scene.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				XletProbe.record("mouse pressed " + e.getX() + " " + e.getY());
			}

			public void mouseReleased(MouseEvent e) {
				XletProbe.record("mouse released " + e.getX() + " " + e.getY());
			}

			public void mouseClicked(MouseEvent e) {
				XletProbe.record("mouse clicked " + e.getX() + " " + e.getY());
			}
		});
		XletProbe.record("user " + e.getType() + " " + e.getCode());
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
