package com.cl.bdj.media;

/**
 * Receives the PlayList, PlayItem and mark changes of PlayList playback, registered through
 * PlayerManager.addPlaybackEventLinister. It is called on a thread of its own for each change.
 */
public interface PlayListListener {

	public void updatePlayItemChange(int playItem);

	public void updatePlayListChange(int playList);

	public void updatePlayMarkChange(int mark);
}
