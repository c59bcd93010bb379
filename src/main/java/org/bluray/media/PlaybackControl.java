package org.bluray.media;

import javax.media.Control;

/**
 * Moves the playback of a PlayList to a mark or a PlayItem, and tells of those it reaches.
 */
public interface PlaybackControl extends Control {

	public void addPlaybackControlListener(PlaybackListener listener);

	public void removePlaybackControlListener(PlaybackListener listener);

	public boolean skipToMark(int mark) throws IllegalArgumentException;

	public boolean skipToPlayItem(int item) throws IllegalArgumentException;
}
