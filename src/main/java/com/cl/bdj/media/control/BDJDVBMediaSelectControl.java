package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectListener;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.net.BDLocator;
import org.dvb.media.DVBMediaSelectControl;

/**
 * The media component selection of a PlayList player, registered as
 * org.dvb.media.DVBMediaSelectControl and javax.tv.media.MediaSelectControl. A locator names the
 * streams to select (A1 primary audio, V2 PiP video, A2 secondary audio, P subtitles); the native
 * player reports each selection it makes (host codes 11, 29, 12 and 13), which is posted as a
 * MediaSelectSucceededEvent.
 */
public class BDJDVBMediaSelectControl implements DVBMediaSelectControl {
	private final BDJMediaEventManager m_EventManager;
	private final PlayListPlayer m_Player;

	public BDJDVBMediaSelectControl(BDJMediaEventManager eventManager, PlayListPlayer player) {
		m_EventManager = eventManager;
		m_Player = player;
	}

	public void select(Locator component) throws InvalidLocatorException, InvalidServiceComponentException {
		select(new Locator[] { component });
	}

	public void select(Locator[] components) throws InvalidLocatorException, InvalidServiceComponentException {
		for (int i = 0; i < components.length; i++) {
			BDLocator locator;
			try {
				locator = new BDLocator(components[i].toExternalForm());
			} catch (org.davic.net.InvalidLocatorException e) {
				throw new InvalidLocatorException(components[i]);
			}
			int[] streams = { locator.getPrimaryAudioStreamNumber(), locator.getSecondaryVideoStreamNumber(), locator.getSecondaryAudioStreamNumber(), locator.getPGTextStreamNumber() };
			for (int selector = 2; selector <= 5; selector++) {
				if ((-1 != streams[selector - 2]) && !MediaErrorHandler.isSucceeded(BDJMediaControlHelper.getInstance().selectStream(selector, streams[selector - 2]))) {
					m_EventManager.postMediaSelectFailedEvent(new BDLocator[] { locator });
					throw new InvalidServiceComponentException(locator);
				}
			}
		}
	}

	/**
	 * A PlayList presents one stream of each kind, so adding one replaces the one presented.
	 */
	public void add(Locator component) throws InvalidLocatorException, InvalidServiceComponentException {
		select(component);
	}

	/**
	 * A PlayList presents one stream of each kind, so none can be removed.
	 */
	public void remove(Locator component) throws InvalidLocatorException, InvalidServiceComponentException {
		throw new InvalidServiceComponentException(component);
	}

	public void replace(Locator fromComponent, Locator toComponent) throws InvalidLocatorException, InvalidServiceComponentException {
		select(toComponent);
	}

	public void selectServiceMediaComponents(Locator locator) throws InvalidLocatorException, InvalidServiceComponentException {
		select(locator);
	}

	public void addMediaSelectListener(MediaSelectListener listener) {
		m_EventManager.addMediaSelectListener(listener);
	}

	public void removeMediaSelectListener(MediaSelectListener listener) {
		m_EventManager.removeMediaSelectListener(listener);
	}

	/**
	 * @return the player's current locator, which names the streams presented
	 */
	public Locator[] getCurrentSelection() {
		return new Locator[] { m_Player.getCurrentLocator() };
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
