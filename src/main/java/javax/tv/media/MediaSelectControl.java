/*
 * Declares the control through which a player's presented service components are chosen by
 * locator: one or several at once, or one added, removed or replaced, with the listeners told the
 * result of each selection.
 */
package javax.tv.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.selection.InvalidServiceComponentException;

/**
 * Selects the service components a player presents.
 */
public interface MediaSelectControl extends Control {

	public void select(Locator component) throws InvalidLocatorException, InvalidServiceComponentException;

	public void select(Locator[] components) throws InvalidLocatorException, InvalidServiceComponentException;

	public void add(Locator component) throws InvalidLocatorException, InvalidServiceComponentException;

	public void remove(Locator component) throws InvalidLocatorException, InvalidServiceComponentException;

	public void replace(Locator fromComponent, Locator toComponent) throws InvalidLocatorException, InvalidServiceComponentException;

	/**
	 * A listener receives a MediaSelectEvent, either MediaSelectSucceededEvent or
	 * MediaSelectFailedEvent, which carries the player and the locators of the selection.
	 */
	public void addMediaSelectListener(MediaSelectListener listener);

	public void removeMediaSelectListener(MediaSelectListener listener);

	public Locator[] getCurrentSelection();
}
