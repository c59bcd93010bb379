/*
 * Read-only attributes of one registered application. AppsDatabase.getAppAttributes builds a new
 * AppAttributesImp from the organisation and application ids on each call, and returns null
 * instead when the current title does not hold that application.
 */
package org.dvb.application;

import org.davic.net.Locator;

/**
 * The attributes of a registered application.
 */
public interface AppAttributes
{
	public AppIcon getAppIcon();

	public AppID getIdentifier();

	public boolean getIsServiceBound();

	public String getName();

	public String getName(String iso639code) throws LanguageNotAvailableException;

	public String[][] getNames();

	public int getPriority();

	public String[] getProfiles();

	public Object getProperty(String index);

	public Locator getServiceLocator();

	public int getType();

	public int[] getVersions(String profile) throws IllegalProfileParameterException;

	public boolean isStartable();

	public boolean isVisible();
}
