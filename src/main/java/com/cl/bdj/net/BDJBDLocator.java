package com.cl.bdj.net;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * Copy of a BDLocator whose stream can be changed, so that a media selection event names the
 * stream that was asked for.
 */
public class BDJBDLocator extends BDLocator {

	/**
	 * @param locator locator to copy
	 * @throws InvalidLocatorException if the locator is null or not valid
	 */
	public BDJBDLocator(BDLocator locator) throws InvalidLocatorException {
		super(externalFormOf(locator));
	}

	/**
	 * Sets the presentation graphics or text subtitle stream ("P:" tag).
	 */
	public void setPGTextStream(int streamNumber) {
		setComponentTag("P:", streamNumber);
	}

	/**
	 * Sets the secondary video stream ("V2:" tag).
	 */
	public void setSecondaryVideo(int streamNumber) {
		setComponentTag("V2:", streamNumber);
	}

	private static String externalFormOf(BDLocator locator) throws InvalidLocatorException {
		if (locator == null) {
			throw new InvalidLocatorException("no locator to copy");
		}
		return locator.toExternalForm();
	}
}
