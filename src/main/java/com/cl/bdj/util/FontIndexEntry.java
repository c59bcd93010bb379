package com.cl.bdj.util;

/**
 * One font element of the disc's font index, as FontIndexHandler fills it. A field stays null
 * when its element is missing.
 */
public class FontIndexEntry {

	/**
	 * File name of the font in the disc's AUXDATA directory, e.g. "00000.otf".
	 */
	public String filename = null;

	/**
	 * Format of the font file, e.g. "OTF".
	 */
	public String fontformat = null;

	/**
	 * Name applications use to ask for the font.
	 */
	public String name = null;

	/**
	 * Style of the font, e.g. "PLAIN" or "BOLD".
	 */
	public String style = null;

	public FontIndexEntry() {
		super();
	}
}
