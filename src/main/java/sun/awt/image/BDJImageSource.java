package sun.awt.image;

import com.cl.bdj.util.BDJTrace;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BDJImageSource extends InputStreamImageSource {
	/** 確定用於解碼圖像數據的解碼器。
	 * 
	 */
	protected abstract ImageDecoder getDecoder();

	protected ImageDecoder getDecoder(InputStream is) {
		// Peeking at the header needs mark/reset, so streams that cannot mark are wrapped.
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}

		int c1, c2, c3, c4;
		boolean isGif = false;
		try {
			is.mark(4);
			c1 = is.read();
			c2 = is.read();
			c3 = is.read();
			c4 = is.read();

			// Checks for the "GIF8" signature; at end of stream read returns -1, so a short input
			// is not treated as GIF.
			isGif = ((c1 == 'G') && (c2 == 'I') && (c3 == 'F') && (c4 == '8'));
			// Rewinds so the chosen decoder sees the stream from its first byte.
			is.reset();
			is.mark(-1);
		} catch (IOException io) {
			BDJTrace.error("IO Error on InputStream\n");
			BDJTrace.printStack(io.getStackTrace());
			return null;
		}

		// Only file and byte-array sources with non-GIF data reach BDJImageDecoder.
		if (this instanceof BDJURLImageSource || isGif) {
			// URL sources and GIFs use the built-in decoder path
			return super.getDecoder(is);
		}

		return new BDJImageDecoder(this, is);
	}

	/**
	 * Checks that the original file can be accessed.
	 *
	 * @param quiet if true, do not raise AccessException, just return true/false
	 * @return  is access allowed
	 */
	abstract boolean checkSecurity(Object context, boolean quiet);
}
