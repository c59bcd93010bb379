package org.havi.ui;

/**
 * Thrown when a configuration asked for can not be set.
 */
public class HConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public HConfigurationException() {
		super();
	}

	public HConfigurationException(String message) {
		super(message);
	}
}
