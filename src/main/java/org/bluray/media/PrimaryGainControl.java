package org.bluray.media;

import javax.media.GainControl;

/**
 * The gain of the primary audio of a PlayList player.
 */
public interface PrimaryGainControl extends GainControl {
}
