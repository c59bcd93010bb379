package org.dvb.ui;

import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.util.DiscFontManager;
import com.cl.bdj.util.FontIndexEntry;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the disc's fonts to applications: the fonts of the disc's font index, or one font loaded
 * from a URL. DiscFontManager installs each font in the player; createFont gives a font of the
 * family it was installed as.
 */
public class FontFactory {

	/**
	 * Font name, as the application asks for it, to the family name it was installed as.
	 */
	private HashMap m_families = new HashMap();

	/**
	 * Loads the fonts of the disc's font index, BDMV/AUXDATA/dvb.fontindex.
	 */
	public FontFactory() throws FontFormatException, IOException {
		// Reading the index and installing its fonts is the runtime's work, not the caller's.
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			List entries = DiscFontManager.getFontIndexData();
			if (null == entries) {
				throw new IOException("the disc has no font index");
			}
			DiscFontManager manager = DiscFontManager.getInstance();
			for (Iterator it = entries.iterator(); it.hasNext();) {
				FontIndexEntry entry = (FontIndexEntry) it.next();
				manager.addDiscFontMap(entry.name, entry.filename);
				m_families.put(entry.name, manager.getFamilyName(entry.filename));
			}
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
	}

	/**
	 * Loads the one font of a font file.
	 */
	public FontFactory(URL u) throws IOException, FontFormatException {
		String name = DiscFontManager.getInstance().addUrlFontMap(u);
		m_families.put(name, name);
	}

	public Font createFont(String name, int style, int size) throws FontNotAvailableException, FontFormatException, IOException {
		String family = (String) m_families.get(name);
		if (null == family) {
			throw new FontNotAvailableException(name);
		}
		return new Font(family, style, size);
	}
}
