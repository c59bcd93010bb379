package java.awt;

import com.cl.bdj.helper.DxHelper;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;

/**
 * A consumer that takes the player's image instead of its pixels. When it is the only consumer
 * of a sun.awt.image.BDJImageDecoder, the decoder keeps the decoded image in the player and hands
 * over its ID as the "imageID" property; the pixels are then never copied into Java. With any
 * other producer the ID stays -1.
 */
public final class BDJImage implements ImageConsumer {
	private final ImageProducer m_producer;
	private int m_imageID = -1;
	private boolean m_started = false;
	private boolean m_complete = false;

	public BDJImage(ImageProducer producer) {
		m_producer = producer;
	}

	/**
	 * Produces the image if that has not been done yet and waits until it is complete.
	 * 
	 * @return the player's ID of the image, or -1 if the player does not hold it.
	 */
	public synchronized int getImageID() {
		if (!m_started) {
			m_started = true;
			m_producer.startProduction(this);
		}
		while (!m_complete) {
			try {
				wait();
			} catch (InterruptedException e) {
				break;
			}
		}
		return m_imageID;
	}

	/**
	 * Frees the player's image; getImageID answers -1 afterwards.
	 */
	public synchronized void flush() {
		if (m_imageID != -1) {
			DxHelper.disposeImage(m_imageID);
			m_imageID = -1;
		}
	}

	public void setDimensions(int width, int height) {
	}

	public synchronized void setProperties(Hashtable props) {
		Object id = props.get("imageID");
		if (id instanceof Integer) {
			m_imageID = ((Integer) id).intValue();
		}
	}

	public void setColorModel(ColorModel model) {
	}

	public void setHints(int hintflags) {
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off,
			int scansize) {
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off,
			int scansize) {
	}

	public void imageComplete(int status) {
		m_producer.removeConsumer(this);
		synchronized (this) {
			m_complete = true;
			notifyAll();
		}
	}
}
