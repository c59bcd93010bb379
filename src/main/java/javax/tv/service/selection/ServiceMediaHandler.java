package javax.tv.service.selection;

import javax.media.Player;

/**
 * A service content handler that is a JMF player: on a Blu-ray disc, a playlist player of the
 * title.
 */
public interface ServiceMediaHandler extends Player, ServiceContentHandler {
}
