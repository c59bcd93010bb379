package org.davic.media;

import javax.media.Control;

/**
 * Base of the controls that select a language among the streams a player presents.
 */
public interface LanguageControl extends Control {

	public String[] listAvailableLanguages();

	public void selectLanguage(String lang) throws LanguageNotAvailableException, NotAuthorizedException;

	public String getCurrentLanguage();

	/**
	 * @return the language selected
	 */
	public String selectDefaultLanguage() throws NotAuthorizedException;
}
