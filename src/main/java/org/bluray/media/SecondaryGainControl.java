package org.bluray.media;

import javax.media.GainControl;

/**
 * The gain of the secondary audio of a PlayList player.
 */
public interface SecondaryGainControl extends GainControl {
}
