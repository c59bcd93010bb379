package org.davic.media;

/**
 * Selects the language of the audio a player presents.
 */
public interface AudioLanguageControl extends LanguageControl {
}
