package org.havi.ui;

import com.cl.bdj.main.BDJCFacade;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.havi.ui.event.HKeyEvent;

public abstract class HComponent extends Component {
	/**
	 * Delivers a key event from com.cl.bdj.event.EventManager to this component through AWT
	 * dispatch, so that the root scene sees it for the shortcuts of the scene.
	 */
	public void processHEvent(HKeyEvent evt) {
		dispatchEvent(evt);
	}

	/**
	 * Adding a mouse listener tells the player that the application takes mouse events.
	 */
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		BDJCFacade.notifyAddMouseListener(new Throwable().getStackTrace());
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		super.addMouseMotionListener(l);
		BDJCFacade.notifyAddMouseListener(new Throwable().getStackTrace());
	}
}
