package org.havi.ui;

/**
 * Thrown when an application uses a device it has not reserved.
 */
public class HPermissionDeniedException extends Exception {

	private static final long serialVersionUID = 1L;

	public HPermissionDeniedException() {
		super();
	}

	public HPermissionDeniedException(String message) {
		super(message);
	}
}
