/*
 * Hands XletProbe.record one line for each life-cycle callback, naming the runtime class so that
 * subclasses report under their own name. startXlet builds and shows the default scene on its
 * first call only.
 */
package app;

import com.cl.bdj.test.XletProbe;

import java.awt.Label;
import java.util.Arrays;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * Records its life cycle and shows its scene with one label.
 */
public class BasicXlet implements Xlet {
	private HScene m_scene;

	public void initXlet(XletContext context) {
		XletProbe.record("init " + getClass().getName() + " "
				+ Arrays.asList((String[]) context.getXletProperty("javax.tv.xlet.args")));
	}

	public void startXlet() {
		// A start after a pause finds the scene already built, so no second label is added.
		if (null == m_scene) {
			m_scene = HSceneFactory.getInstance().getDefaultHScene();
			m_scene.add(new Label(getClass().getName()));
			m_scene.setVisible(true);
		}
		XletProbe.record("start " + getClass().getName());
	}

	public void pauseXlet() {
		XletProbe.record("pause " + getClass().getName());
	}

	public void destroyXlet(boolean unconditional) {
		XletProbe.record("destroy " + getClass().getName() + " " + unconditional);
	}
}
