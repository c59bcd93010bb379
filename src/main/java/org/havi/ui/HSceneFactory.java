/*
 * Gives each xlet context one scene factory that holds at most one HScene at a time. A new scene
 * starts with full-screen bounds, may be reshaped by a caller's template, and is then added to the
 * root scene. determineRectangle turns a template's location and size preferences into pixel
 * bounds, using the screen size and the graphics plane's current display position. dispose removes
 * the scene from the root scene and clears the factory's state, which must happen before another
 * scene can be created.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class HSceneFactory {
	/**
	 * The factory is stored on the current context and created lazily under a lock shared by all
	 * contexts. There is no current context gives null. A disposed context only raises an
	 * assertion, then still gets (or creates) a factory.
	 */
	public static HSceneFactory getInstance() {
		final MainXletContext context = MainXletContext.getCurrentContext();
		if (null == context) {
			return null;
		}
		if (context.isDisposed()) {
			BDJAssert.doAssert(false, "the xlet context is already disposed:"
					+ context);
		}
		synchronized (HSceneFactory.InstanceLock) {
			if (context.m_xletHSceneFactory == null) {
				context.m_xletHSceneFactory = new HSceneFactory();
			}
		}
		return context.m_xletHSceneFactory;
	}

	/**
	 * Only PREFERRED and REQUIRED entries are read; any other priority, such as the DONT_CARE
	 * reported for an unset preference, is ignored. Within one pass the screen-relative entries
	 * are checked after the pixel entries, so when both have the same priority the screen-relative
	 * value wins.
	 */
	private static Rectangle determineRectangle(final HSceneTemplate hst) {
		Point scenePixelLocation = null;
		Dimension scenePixelDimension = null;
		// preferred entries are applied first, required entries override them
		int[] pri = { HSceneTemplate.PREFERRED, HSceneTemplate.REQUIRED };
		for (int i = 0; i < pri.length; i++) {
			if (hst.getPreferencePriority(HSceneTemplate.SCENE_PIXEL_LOCATION) == pri[i]) {
				final Object object = hst
						.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_LOCATION);
				if (object != null) {
					scenePixelLocation = (Point) object;
				}
			}
			if (hst.getPreferencePriority(HSceneTemplate.SCENE_SCREEN_LOCATION) == pri[i]) {
				final Object object = hst
						.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_LOCATION);
				if (object != null) {
					final HScreenPoint sceneScreenLocation = (HScreenPoint) object;
					final int[] screenSize = BDJPlaneControlHelper
							.getScreenSize();
					// use the bounds.x,y to translate the relative location and
					// size...
					Rectangle curDisPos = BDJPlaneControlHelper
							.getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
					// The location is taken relative to the current display position and then
					// scaled to pixels. For example, point (0.25, 0.5) with the display at (0, 0)
					// on a 1920x1080 screen gives (480, 540), and with the display at (480, 270) gives
					// (0, 270). The casts truncate.
					float[] loc = { sceneScreenLocation.x,
							sceneScreenLocation.y };
					loc[0] -= (float)curDisPos.x/screenSize[0];
					loc[1] -= (float)curDisPos.y/screenSize[1];
					loc[0] *= screenSize[0];
					loc[1] *= screenSize[1];
					scenePixelLocation = new Point((int) (loc[0]),
							(int) (loc[1]));
				}
			}
			if (hst.getPreferencePriority(HSceneTemplate.SCENE_PIXEL_DIMENSION) == pri[i]) {
				final Object object = hst
						.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_DIMENSION);
				if (object != null) {
					scenePixelDimension = (Dimension) object;
				}
			}
			if (hst.getPreferencePriority(HSceneTemplate.SCENE_SCREEN_DIMENSION) == pri[i]) {
				final Object object = hst
						.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_DIMENSION);
				if (object != null) {
					final int[] screenSize = BDJPlaneControlHelper
							.getScreenSize();
					final HScreenDimension sceneDimension = (HScreenDimension) object;
					final float[] dim = { sceneDimension.width,
							sceneDimension.height };
					// The zero-size fallback exists only on this dimension path, not on the
					// location path. For example, width 0.5 on a 1920-wide screen gives 960, and a
					// reported 0x0 screen is treated as 1920x1080.
					if ((screenSize[0] == 0) && (screenSize[1] == 0)) {
						BDJTrace.error("got unexpected screen size (0, 0) !!!");
						screenSize[0] = 1920;
						screenSize[1] = 1080;
					}
					dim[0] *= screenSize[0];
					dim[1] *= screenSize[1];
					scenePixelDimension = new Dimension((int) (dim[0]),
							(int) (dim[1]));
				}
			}
		}
		if (scenePixelLocation == null) {
			// use the default pixel location...
			scenePixelLocation = new Point(0, 0);
		}
		if (scenePixelDimension == null) {
			// now use the original plane size as the default dimension
			final int[] orgPlaneSize = BDJPlaneControlHelper
					.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
			scenePixelDimension = new Dimension(orgPlaneSize[0],
					orgPlaneSize[1]);
		}
		// A template with no usable entries gives (0, 0) with the original graphics plane size.
		return new Rectangle(scenePixelLocation.x, scenePixelLocation.y,
				scenePixelDimension.width, scenePixelDimension.height);
	}

	/**
	 * The graphics device recorded when a scene is made through getDefaultHScene or
	 * getFullScreenScene; it is cleared by dispose.
	 */
	private HGraphicsDevice m_device;
	/**
	 * The single live scene; while it is non-null, createScene refuses to build another.
	 */
	private HScene m_scene;
	/**
	 * The last template applied by createScene, reused by resizeCurrentScene to recompute the
	 * bounds.
	 */
	private HSceneTemplate m_currentSceneTemplate;
	/**
	 * Static, so it serialises factory creation across every xlet context, not just within one.
	 */
	private static Object InstanceLock = new Object();

	private HSceneFactory() {
		this.m_device = null;
		this.m_scene = null;
	}

	/**
	 * Even when the given scene differs from the held one, only a message is logged and the held
	 * scene is still removed from the root scene and disposed. Null for either scene makes this a
	 * no-op.
	 */
	public synchronized void dispose(final HScene scene) {
		if ((null == this.m_scene) || (null == scene)) {
			return;
		}
		if (!scene.equals(this.m_scene)) {
			BDJTrace.info("Error!! input scene != m_scene");
		}
		BDRootScene.getInstance().remove(this.m_scene);
		this.m_scene.disposeImp();
		this.m_scene = null;
		this.m_device = null;
	}

	/**
	 * Returns null while a scene exists, unlike getDefaultHScene, which returns the existing one.
	 * A null template falls through to the default scene, which also records the default graphics
	 * device.
	 */
	public synchronized HScene getBestScene(final HSceneTemplate hst) {
		if (this.m_scene != null) {
			return null;
		}
		if (hst == null) {
			return getDefaultHScene();
		}
		return createScene(hst);
	}

	/**
	 * The template is returned unchanged.
	 */
	public synchronized HSceneTemplate getBestSceneTemplate(
			final HSceneTemplate hst) {
		return hst;
	}

	public synchronized HScene getDefaultHScene() {
		return getDefaultHScene(HScreen.getDefaultHScreen());
	}

	public synchronized HScene getDefaultHScene(final HScreen screen) {
		if (this.m_scene != null) {
			return this.m_scene;
		}
		this.m_device = screen.getDefaultHGraphicsDevice();
		return createScene();
	}

	/**
	 * Works only while no device is recorded. With no scene, it makes one with full-screen bounds.
	 * With an existing scene, it returns that scene only if its bounds still equal the full-screen
	 * rectangle; otherwise it returns null.
	 */
	public synchronized HScene getFullScreenScene(final HGraphicsDevice device) {
		if (this.m_device == null) {
			if (this.m_scene == null) {
				this.m_device = device;
				return createScene();
			}
			if (this.m_scene.getBounds().equals(getFullScreenBounds())) {
				this.m_device = device;
				return this.m_scene;
			}
		}
		return null;
	}

	/**
	 * Re-applies the last template so the bounds follow any change in screen size or display
	 * position.
	 */
	public void resizeCurrentScene() {
		if (m_scene == null)
			return;
		resizeScene(m_scene, m_currentSceneTemplate);
	}

	/**
	 * The state check looks at the factory's own scene, but the bounds are applied to the scene
	 * that is passed in.
	 */
	public HSceneTemplate resizeScene(final HScene hs,
			final HSceneTemplate hst) throws IllegalStateException {
		if (this.m_scene == null) {
			throw new IllegalStateException("HScene has been disposed");
		}
		final Rectangle rect = determineRectangle(hst);
		hs.setBounds(rect.x, rect.y, rect.width, rect.height);
		return hs.getSceneTemplate();
	}

	/**
	 * m_scene is assigned before the bounds are computed and the root scene is updated. Any second
	 * call returns null until dispose clears it.
	 */
	private HScene createScene() {
		if (this.m_scene != null) {
			if (RegistryHelper.isDumpGraphicCommand()) {
				BDJTrace.info("HSceneFactory: Requested an HScene but another object already exists!");
			}
			return null;
		}
		this.m_scene = new HScene();
		final HSceneTemplate hst = getFullScreenTemplate();
		final Rectangle rect = determineRectangle(hst);
		this.m_scene.setBounds(rect.x, rect.y, rect.width, rect.height);
		this.m_currentSceneTemplate = hst;
		BDRootScene.getInstance().add(this.m_scene);
		return this.m_scene;
	}

	/**
	 * The scene first gets full-screen bounds inside createScene(), then takes the template's
	 * bounds. The stored template is replaced with the caller's, so later resizes use it.
	 */
	private HScene createScene(final HSceneTemplate hst) {
		final HScene hScene = createScene();
		if (hScene == null) {
			return null;
		}
		final Rectangle rect = determineRectangle(hst);
		hScene.setBounds(rect.x, rect.y, rect.width, rect.height);
		m_currentSceneTemplate = hst;
		return hScene;
	}

	/**
	 * The result depends on the current display position, so it can differ between calls.
	 */
	private Rectangle getFullScreenBounds() {
		return determineRectangle(getFullScreenTemplate());
	}

	/**
	 * Both entries are PREFERRED, so any REQUIRED entry would override them. Location (0, 0) minus
	 * the display offset makes the origin negative when the plane is shifted; a display at (480,
	 * 270) on 1920x1080 gives (-480, -270).
	 */
	private HSceneTemplate getFullScreenTemplate() {
		final HSceneTemplate hst = new HSceneTemplate();
		hst.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(1.0F, 1.0F), HSceneTemplate.PREFERRED);
		hst.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(0.0F, 0.0F), HSceneTemplate.PREFERRED);
		return hst;
	}

	/**
	 * Package-private way to tear down whatever scene the factory currently holds.
	 */
	void dispose() {
		dispose(this.m_scene);
	}
}
