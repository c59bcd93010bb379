package sun.awt.image;

import java.io.ByteArrayInputStream;

public class BDJByteArrayImageSource extends BDJImageSource {
	private final byte[] m_imageData;

	public BDJByteArrayImageSource(byte[] imageData)
	{
		super();
		m_imageData = imageData;
	}

	/**
	 * The encoded image, which BDJImageDecoder hands to the player to decode.
	 */
	public byte[] getImageData()
	{
		return m_imageData;
	}

	public String toString() {
		return this.getClass().getName() + "[length=" + ((m_imageData == null) ? 0 : m_imageData.length) + "]";
	}

	final protected boolean checkSecurity(Object context, boolean quiet)
	{
		return true;
	}

	/**
	 * The stream only serves to tell GIF data, which goes to the JDK decoder, from the rest.
	 */
	protected ImageDecoder getDecoder()
	{
		return getDecoder(new ByteArrayInputStream(m_imageData));
	}
}
