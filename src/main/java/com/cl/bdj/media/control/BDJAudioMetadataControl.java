package com.cl.bdj.media.control;

import com.cl.bdj.media.PlayListPlayer;

import java.awt.Component;

import javax.media.Control;

/**
 * The audio metadata control of a PlayList player, registered as
 * org.bluray.media.AudioMetadataControl.
 */
public class BDJAudioMetadataControl implements Control {

	public BDJAudioMetadataControl(PlayListPlayer player) {
	}

	/**
	 * @return null, the control has no component of its own
	 */
	public Component getControlComponent() {
		return null;
	}
}
