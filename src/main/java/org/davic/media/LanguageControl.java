package org.davic.media;

import javax.media.Control;

/**
 * Base of the controls that select a language among the streams a player presents.
 */
public interface LanguageControl extends Control {
}
