package com.cl.bdj.util;

/**
 * One font element of the disc's font index, as FontIndexHandler fills it. A field stays null
 * when its element is missing.
 */
class FontIndexEntry {

	/**
	 * File name of the font in the disc's AUXDATA directory, e.g. "00000.otf".
	 */
	String filename = null;

	/**
	 * Format of the font file, e.g. "OTF".
	 */
	String fontformat = null;

	/**
	 * Name applications use to ask for the font.
	 */
	String name = null;

	/**
	 * Style of the font, e.g. "PLAIN" or "BOLD".
	 */
	String style = null;

	FontIndexEntry() {
		super();
	}
}
