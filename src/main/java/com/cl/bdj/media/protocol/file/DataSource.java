package com.cl.bdj.media.protocol.file;

import com.cl.bdj.media.BasicDataSource;

/**
 * The source of a "file" locator, an audio clip. It comes before the file source of JMF in the
 * Manager's lists and does not open the file: that is left to the audio player when it plays the
 * clip.
 */
public class DataSource extends BasicDataSource {

	public DataSource() {
		super();
	}

	protected String getSourceProtocol() {
		return "file";
	}
}
