package org.dvb.media;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectControl;
import javax.tv.service.selection.InvalidServiceComponentException;

/**
 * Selects the service components a player presents, also by the service they belong to.
 */
public interface DVBMediaSelectControl extends MediaSelectControl {

	public void selectServiceMediaComponents(Locator locator) throws InvalidLocatorException, InvalidServiceComponentException;
}
