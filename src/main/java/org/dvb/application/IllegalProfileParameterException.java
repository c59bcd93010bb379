/*
 * Thrown by AppAttributes.getVersions; the message string goes to Exception.
 */
package org.dvb.application;

public class IllegalProfileParameterException extends Exception
{
	private static final long serialVersionUID = 1L;

	public IllegalProfileParameterException(final String s)
	{
		super(s);
	}
}
