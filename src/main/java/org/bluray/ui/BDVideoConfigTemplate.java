package org.bluray.ui;

import org.havi.ui.HVideoConfigTemplate;

/**
 * The video configuration template of a Blu-ray player. It adds the KEEP_RESOLUTION preference,
 * which matches the keep-resolution setting of a video configuration.
 */
public class BDVideoConfigTemplate extends HVideoConfigTemplate {
	public static final int KEEP_RESOLUTION = 0x10;

	public BDVideoConfigTemplate() {
		super();
	}
}
