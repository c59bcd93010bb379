package com.cl.bdj.media.protocol.file;

import com.cl.bdj.media.BasicDataSource;

import java.io.File;
import java.io.IOException;

/**
 * The source of a "file" locator, an audio clip. It comes before the file source of JMF in the
 * Manager's lists and does not open the file: that is left to the audio player when it plays the
 * clip.
 */
public class DataSource extends BasicDataSource {
	/**
	 * The name HSound.set loads before it gives the player the clip's bytes in place of this source.
	 */
	private static final String BYTE_CLIP_PLACEHOLDER = "AUDIO_SOURCE_SETTING";

	/**
	 * Fails for a clip file that does not exist, so that no player is made for it; the name of
	 * HSound.set needs no file and is tested first, since an xlet may not read its path.
	 */
	public void connect() throws IOException {
		File file = new File(getLocator().getURL().getPath());
		if (!BYTE_CLIP_PLACEHOLDER.equals(file.getName()) && !file.isFile())
			throw new IOException("No clip file " + file);
	}
}
