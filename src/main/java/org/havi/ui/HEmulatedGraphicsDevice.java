/*
 * Adds a graphics-configuration setter for emulated devices. It only checks that the caller's
 * context holds the reservation, throws HPermissionDeniedException otherwise, and then returns
 * true.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

public abstract class HEmulatedGraphicsDevice extends HGraphicsDevice {

	protected HEmulatedGraphicsDevice() {}

	public boolean setGraphicsConfiguration(HEmulatedGraphicsConfiguration config)
		throws SecurityException, HPermissionDeniedException, HConfigurationException {
		MainXletContext context = MainXletContext.getCurrentContext();
		if(getReserver() != context) {
			throw new HPermissionDeniedException("setGraphicsConfiguration not permitted");
		}		
		return true;
	}
}
