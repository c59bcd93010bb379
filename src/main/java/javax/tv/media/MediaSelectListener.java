package javax.tv.media;

import java.util.EventListener;

/**
 * Receives the result of each media selection made on a player.
 */
public interface MediaSelectListener extends EventListener {

	public void selectionComplete(MediaSelectEvent event);
}
