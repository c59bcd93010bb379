package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

/**
 * The service context in which the titles of the disc are presented.
 */
public interface TitleContext extends ServiceContext {
	/**
	 * Starts a title.
	 * 
	 * @param title the title to start
	 * @param restart whether the applications restart when the title is the current one
	 */
	public void start(Title title, boolean restart) throws SecurityException;
}
