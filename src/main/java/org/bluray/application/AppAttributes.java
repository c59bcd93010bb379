package org.bluray.application;

/**
 * The attributes of a BD-J application, with its disc binding.
 */
public interface AppAttributes extends org.dvb.application.AppAttributes
{
	public boolean isDiscBound();
}
