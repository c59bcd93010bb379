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
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HFocusEvent;

/**
 * Records the keys and mouse actions it gets: the up key through a UserEventListener, every key
 * at its focused component, the enter key as that component's shortcut action and, once the up
 * key has arrived, the mouse at its scene.
 */
public class InputXlet implements Xlet, UserEventListener {
	private HScene m_scene;

	static class Target extends HComponent implements HActionable {
		public void processHFocusEvent(HFocusEvent evt) {
		}

		public String getActionCommand() {
			return "ok";
		}

		public void processHActionEvent(HActionEvent evt) {
			XletProbe.record("action " + evt.getActionCommand());
		}
	}

	public void initXlet(XletContext context) {
	}

	public void startXlet() {
		m_scene = HSceneFactory.getInstance().getDefaultHScene();
		Target target = new Target();
		target.setBounds(0, 0, 200, 200);
		target.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				XletProbe.record("focused");
			}
		});
		target.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				XletProbe.record("key " + e.getKeyCode());
			}
		});
		m_scene.add(target);
		m_scene.addShortcut(KeyEvent.VK_ENTER, target);
		m_scene.setVisible(true);
		target.requestFocus();
		UserEventRepository repository = new UserEventRepository("up");
		repository.addKey(KeyEvent.VK_UP);
		EventManager.getInstance().addUserEventListener(this, repository);
		XletProbe.record("start");
	}

	public void userEventReceived(UserEvent e) {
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
