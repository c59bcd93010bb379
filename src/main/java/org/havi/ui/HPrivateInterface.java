package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Gives the runtime access to the package-private parts of the HAVi classes: the xlet context of
 * a scene, and the cleanup of an xlet context that is being disposed.
 */
public final class HPrivateInterface {
	private HPrivateInterface() {
	}

	/**
	 * Returns the xlet context that was current when the scene was created.
	 */
	public static MainXletContext getHSceneXletContext(HScene scene) {
		return scene.getXletContext();
	}

	/**
	 * Disposes the context's scene factory and its scene, which leaves the root scene.
	 */
	public static void disposeHSceneFactory(MainXletContext ctx) {
		HSceneFactory factory = ctx.m_xletHSceneFactory;
		if (factory == null) {
			return;
		}
		factory.dispose();
		ctx.m_xletHSceneFactory = null;
	}

	/**
	 * Releases every device of the default screen that the context holds.
	 */
	public static void releaseDevicesForcely(MainXletContext ctx) {
		HScreen screen = HScreen.getDefaultHScreen();
		releaseDevicesForcely(screen.getHGraphicsDevices(), ctx);
		releaseDevicesForcely(screen.getHVideoDevices(), ctx);
		releaseDevicesForcely(screen.getHBackgroundDevices(), ctx);
	}

	private static void releaseDevicesForcely(HScreenDevice[] devices, MainXletContext ctx) {
		for (int i = 0; i < devices.length; i++) {
			devices[i].releaseDeviceForcely(ctx);
		}
	}
}
