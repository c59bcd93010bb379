package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.main.BDRootScene;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * The top-level container of an application, a child of the root scene. It is created invisible
 * by HSceneFactory and belongs to the xlet context that was current when it was made.
 * <p>
 * A scene paints into its own off-screen buffer: getGraphics() draws there, and the root scene
 * hands the buffer to the player in its layout command. The layout is sent again after every
 * paint and whenever the scene is shown, hidden or disposed.
 */
public class HScene extends HContainer {
	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private final MainXletContext m_xletContext;
	private final Hashtable m_shortcuts = new Hashtable();
	private final Object m_bufferLock = new Object();
	private BufferedImage m_buffer = null;

	protected HScene() {
		m_xletContext = MainXletContext.getCurrentContext();
		setLayout(null);
		super.setVisible(false);
	}

	/**
	 * Binds a key code to a component of this scene, whose action is fired when the key arrives.
	 * A later binding of the same key code replaces the earlier one.
	 * 
	 * @return <code>false</code> if comp is null, <code>true</code> otherwise.
	 */
	public boolean addShortcut(int keyCode, HActionable comp) {
		if (comp == null) {
			return false;
		}
		m_shortcuts.put(new Integer(keyCode), comp);
		return true;
	}

	/**
	 * Returns the component bound to the key code, or null.
	 */
	public HActionable getShortcutComponent(int keyCode) {
		return (HActionable) m_shortcuts.get(new Integer(keyCode));
	}

	/**
	 * Describes this scene as it is: its pixel location and size, both REQUIRED.
	 */
	public HSceneTemplate getSceneTemplate() {
		Rectangle bounds = getBounds();
		HSceneTemplate hst = new HSceneTemplate();
		hst.setPreference(HSceneTemplate.SCENE_PIXEL_LOCATION, new Point(bounds.x, bounds.y),
				HSceneTemplate.REQUIRED);
		hst.setPreference(HSceneTemplate.SCENE_PIXEL_DIMENSION, new Dimension(bounds.width,
				bounds.height), HSceneTemplate.REQUIRED);
		return hst;
	}

	/**
	 * Returns the off-screen buffer of this scene, made again at the scene's current size when
	 * the size has changed. An empty scene gets a 1x1 buffer.
	 */
	public Image getBuffer() {
		int width = Math.max(1, getWidth());
		int height = Math.max(1, getHeight());
		synchronized (m_bufferLock) {
			if (m_buffer == null || m_buffer.getWidth() != width || m_buffer.getHeight() != height) {
				if (m_buffer != null) {
					m_buffer.flush();
				}
				m_buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			}
			return m_buffer;
		}
	}

	/**
	 * Returns a Graphics that draws into the off-screen buffer, in this scene's coordinates.
	 * clearRect on it clears to transparent.
	 */
	public Graphics getGraphics() {
		Graphics2D g = (Graphics2D) getBuffer().getGraphics();
		g.setBackground(TRANSPARENT);
		Color foreground = getForeground();
		if (foreground != null) {
			g.setColor(foreground);
		}
		Font font = getFont();
		if (font != null) {
			g.setFont(font);
		}
		return g;
	}

	/**
	 * Clears the clip area to transparent, paints the children and sends the layout to the
	 * player. The root scene calls this on the xlet's own queue with a Graphics from
	 * getGraphics().
	 */
	public void update(Graphics g) {
		Rectangle clip = g.getClipBounds();
		if (clip == null) {
			clip = new Rectangle(0, 0, getWidth(), getHeight());
		}
		g.clearRect(clip.x, clip.y, clip.width, clip.height);
		paint(g);
		syncLayout();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		syncLayout();
	}

	/**
	 * Teardown once HSceneFactory has taken this scene off the root scene: the children,
	 * shortcuts and buffer go, and the player gets the layout without this scene.
	 */
	void disposeImp() {
		removeAll();
		m_shortcuts.clear();
		synchronized (m_bufferLock) {
			if (m_buffer != null) {
				m_buffer.flush();
				m_buffer = null;
			}
		}
		syncLayout();
	}

	MainXletContext getXletContext() {
		return m_xletContext;
	}

	private void syncLayout() {
		BDRootScene root = BDRootScene.getInstance();
		if (root != null) {
			root.syncSceneLayout();
		}
	}
}
