/*
 * Thrown by AppAttributes.getName(String); unlike the org.davic.media class of this name, it
 * carries a message.
 */
package org.dvb.application;

public class LanguageNotAvailableException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LanguageNotAvailableException(final String s)
	{
		super(s);
	}
}
