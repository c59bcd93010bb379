/*
 * Loads an image through the native DxHelper image calls and passes the result to the registered
 * consumers. The public produceImage picks the loading path by source type: file sources load by
 * their mapped path, while URL and byte-array sources load from a byte buffer. setImage reports
 * the size and then, when the only consumer is a java.awt.BDJImage, hands over just the native
 * image ID as a property. Otherwise it copies pixels in row blocks to every consumer and disposes
 * the native image. Both branches end with STATICIMAGEDONE.
 */
package sun.awt.image;

import com.cl.bdj.helper.DxHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.URLUtil;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class BDJImageDecoder extends ImageDecoder {
	private Hashtable properties = new Hashtable();
	private static final int MAX_PIXELS_SIZE = 512 * 1024;

	public BDJImageDecoder(InputStreamImageSource src, InputStream is) {
		super(src, is);
	}

	/**
	 * Walks the whole consumer queue and returns true only when there is exactly one consumer and
	 * its class name matches java.awt.BDJImage, ignoring case.
	 */
	private boolean IsOneBDJImageOnly() {
		ImageConsumerQueue cq = null;
		int cqCount = 0;
		int BDJImageCount = 0;
		while ((cq = nextConsumer(cq)) != null) {
			cqCount++;
			if (cq.consumer.getClass().getName().equalsIgnoreCase(
					"java.awt.BDJImage"))
				BDJImageCount++;
		}
		if ((cqCount == 1) && (BDJImageCount == 1)) {
			return true;
		}
		return false;
	}

	public void produceImage() throws IOException, ImageFormatException {
		/*
		 * (1) BDJFileImageSource 
		 * (2) BDJURLImageSource 
		 * (3) BDJByteArrayImageSource
		 */
		if (source instanceof BDJFileImageSource) {
			BDJFileImageSource fileSource = (BDJFileImageSource) source;
			String mappedpath = fileSource.getMappedPath();
			int imageID = DxHelper
					.getStaticImageFromFile(mappedpath);
			// A value of -1 means the native load failed.
			if (imageID != -1) {
				setImage(imageID);
			} else {
				// report the failure, which also ends the consumers' wait
				imageComplete(ImageConsumer.IMAGEERROR, true);
				BDJTrace.info("Fail to load image(" + "filename=" + mappedpath + ")");
			}
		} else if (source instanceof BDJURLImageSource) {
			BDJURLImageSource urlSource = (BDJURLImageSource) source;
			URL url = urlSource.getURL();
			if (url != null) {
				try {
					byte[] imagedata = URLUtil.readBytes(url);
					if( !produceImage(imagedata) ) {
						BDJTrace.info("It fails to load image from " + url);
					}
				} catch (IOException e) {
					// A read failure is only traced here and is not rethrown.
					BDJTrace.printStack(e.getStackTrace());
				}
			}
		} else if (source instanceof BDJByteArrayImageSource) {
			BDJByteArrayImageSource byteArraySource = (BDJByteArrayImageSource) source;
			byte[] imagedata = byteArraySource.getImageData();
			if( !produceImage(imagedata) ) {
				BDJTrace.info("It fails to load image from " + byteArraySource);
			}
		} else {
			throw new IllegalArgumentException("Unkown ImageProducer: "
					+ source);
		}
	}

	private boolean produceImage(byte[] imagedata) {
		boolean loadSucceeded = false;
		// Both null and zero-length data raise a NullPointerException.
		if( imagedata == null || imagedata.length <= 0 ) {
			throw new NullPointerException("imagedata is null.");
		}
		int imageID = DxHelper.getStaticImageFromBuffer(imagedata);
		if (imageID != -1) {
			setImage(imageID);
			loadSucceeded = true;
		} else {
			// Consumers are told of the error, so they stop waiting for pixels.
			imageComplete(ImageConsumer.IMAGEERROR, true);
		}
		return loadSucceeded;
	}

	private void setImage(int imageID) {
		int width = DxHelper.getImageWidth(imageID);
		int height = DxHelper.getImageHeight(imageID);
		setDimensions(width, height);
		if (IsOneBDJImageOnly()) {
			// 只有配置的一个, 并且是bdjimage类型, 修改properties传给bdjimage,
			// 在java.awt.Image的createImage中会转义
			properties.put("imageID", new Integer(imageID));
			setProperties(properties);
		} else {
			// 配置不是bdjimage类型, 取出像素交给java实现部分,
			// 大图片按行分块传递, 每块不超过MAX_PIXELS_SIZE个像素
			properties.put("imageID", new Integer(-1));
			setProperties(properties);
			setPixels(imageID, width, height);
			// The native image is freed once its pixels are copied; the other branch keeps it for
			// the consumer that received its ID.
			DxHelper.disposeImage(imageID);
		}
		imageComplete(ImageConsumer.STATICIMAGEDONE, true);
	}

	protected int setPixels(int x, int y, int w, int h, ColorModel model,
			int[] pix, int off, int scansize) {
		source.latchConsumers(this);
		ImageConsumerQueue cq;
		int count = 0;
		cq = null;
		while ((cq = nextConsumer(cq)) != null) {
			cq.consumer.setPixels(x, y, w, h, model, pix, off, scansize);
			count++;
		}
		return count;
	}

	private void setPixels(int imageID, int width, int height) {
		int partY;
		// For 1920x1080, 2,073,600 pixels exceed 524,288, so partY is 524288/1920 = 273. Blocks
		// then start at rows 0, 273, 546 and 819, and the last one holds 261 rows.
		if (width * height > MAX_PIXELS_SIZE) {
			partY = MAX_PIXELS_SIZE / width;
		} else {
			partY = height;
		}
		// One buffer is reused for every block, so each consumer call receives the same array,
		// refilled.
		int[] ImageRgbArray = new int[width * partY];
		ColorModel RGBdefault = ColorModel.getRGBdefault();
		int currentY = 0;
		while (currentY < height) {
			int remainingImgSize = height - currentY;
			// This shrinks only the final block, so reads never run past the image height.
			if (remainingImgSize < partY) {
				partY = remainingImgSize;
			}
			DxHelper.getImageData(imageID, 0, currentY , width, partY,
					0, width, ImageRgbArray);
			setPixels(0, currentY, width, partY, RGBdefault, ImageRgbArray,
					0, width);
			currentY = (currentY + partY);
		}
	}
}
