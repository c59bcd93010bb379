package org.havi.ui;

import com.cl.bdj.helper.DxHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;
import com.cl.bdj.util.URLUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

/*
 * Load results: 0 not loaded, 1 loaded, 2 file not found,
 * 3 file not found or io error, 4 invalid image format.
 */
public class HBackgroundImage {

	private int m_backGroundImageID = -1;
	private HBackgroundImageListener m_imageListener;
	/**
	 * One loader thread per load, null when none runs. It runs loadImpWithNotify.
	 */
	private final Object m_loaderLock = new Object();
	private Thread m_loader;
	private int m_loadResult = 0;
	private final String m_filename;
	private final URL m_url;
	private byte[] m_imageBuffer;
	private static final int FROM_FILE = 0;
	private static final int FROM_BYTES = 1;
	private static final int FROM_URL = 2;
	private final int m_sourceType;
	
	/**
	 * Create a HBackgroundImage container for raw image data to
	 * be used as the background image.
	 * 
	 * @param pixels
	 */
	public HBackgroundImage(byte[] pixels) {
		m_sourceType  = FROM_BYTES;
		m_imageBuffer = pixels;
		m_filename    = null;
		m_url         = null;
	}

	/**
	 * Create a HBackgroundImage container for images from URL.
	 * 
	 * @param contents
	 */
	public HBackgroundImage(URL contents) {
		m_sourceType  = FROM_URL;
		m_url         = contents;
		m_filename    = null;
	}
	
	/**
	 * Create a HBackgroundImage container for the file given as
	 * a parameter. The file content is loaded when required.
	 * 
	 * @param filename
	 */
	public HBackgroundImage(String filename) {
		m_sourceType  = FROM_FILE;
		m_filename    = StringUtil.makePathPretty(filename);
		m_url         = null;
	}
	
	/**
	 * Flush the image from any cache it might be kept in.
	 */
	public void flush() {
		synchronized (this) {
			// Disposes the native image and resets the result to 0, so a later blocking load reads
			// the source again.
			if(m_backGroundImageID != INVALID_IMAGE_ID) {
				DxHelper.disposeBackgroundImage(m_backGroundImageID);
				m_backGroundImageID = INVALID_IMAGE_ID;
			}
			m_loadResult = 0;
		}
	}

	/**
	 * Returns the height of this image.
	 * In the case that this method is called before the image
	 * is loaded the return value is -1.
	 * 
	 * @return int
	 */
	public int getHeight() {
		if(m_backGroundImageID == INVALID_IMAGE_ID) {
			return INVALID_IMAGE_ID;
		}
		
		return DxHelper.getBackgroundImageHeight(m_backGroundImageID);	
	}
	
	/**
	 * Returns the width of this image.
	 * In the case that this method is called before the image
	 * is loaded the return value is -1.
	 * 
	 * @return int
	 */
	public int getWidth() {
		if(m_backGroundImageID == INVALID_IMAGE_ID) {
			return INVALID_IMAGE_ID;
		}
		
		return DxHelper.getBackgroundImageWidth(m_backGroundImageID);		
	}
	
	/**
	 * Register a listener to be notified of image
	 * loading success or failure. If the image has already
	 * been loaded, or a previous load was attempted and failed,
	 * the registered listener will be notified immediately,
	 * rather than when a new load is attempted.
	 * 
	 * @param listener
	 */
	public void load( HBackgroundImageListener listener ) {
		// Results already known are reported on the caller's thread without starting the loader.
		if(m_loadResult == 1) {
			listener.imageLoaded(new HBackgroundImageEvent(this, 1));
			return;
		}
		if(m_loadResult != 0) {
			listener.imageLoadFailed(new HBackgroundImageEvent(this, m_loadResult));
			return;
		}

		synchronized (m_loaderLock) {
			// Listeners added while the loader runs are combined by the multicaster and are all
			// notified when it finishes.
			m_imageListener = HEventMulticaster.add(m_imageListener, listener);
			if(m_loader != null) {
				return;
			}
			m_loader = new Thread(new Loader(), "Async image loader");
			m_loader.start();
		}
	}
	
	/**
	 * Synchronized on this, so the loader thread and blockingLoad never load at the same time.
	 * Once the result is non-zero it is returned without reloading.
	 */
	private synchronized int loadImp() {
		if(m_loadResult == 1) {
			return m_loadResult; 
		}
		if(m_loadResult != 0) {
			return m_loadResult; 
		}
		// Files are decoded from their path. URL contents are read into m_imageBuffer first and
		// then decoded the same way as a byte array.
		if(m_sourceType != FROM_URL && m_sourceType != FROM_BYTES) {
			if(m_sourceType == FROM_FILE) {
				//get image from file path
				int imageID = DxHelper.getBackgroundImageFromFile(m_filename);
				if(imageID != INVALID_IMAGE_ID) {
					m_backGroundImageID = imageID;
					m_loadResult = 1;
					return m_loadResult;
				}
			    m_loadResult = 2;			    
			    return m_loadResult;
			}
			
			BDJAssert.doAssert(false, "unknown source type");
			
			m_loadResult = 4;
			
			return m_loadResult;
		}
		
		//get image from url value
		if(m_sourceType == FROM_URL) {
			try {
				m_imageBuffer = URLUtil.readBytes(m_url);
				// An empty download counts as an I/O failure (3), not an invalid format.
				if(m_imageBuffer.length <= 0) {
					m_imageBuffer = null;
					m_loadResult = 3;
					return m_loadResult;
				}
			} catch (IOException e) {
				BDJTrace.printStack(e.getStackTrace());
				m_loadResult = 3;

				return m_loadResult;
			}
		}
		
		int imageID = DxHelper.getBackgroundImageFromBuffer(m_imageBuffer);
		if(imageID != INVALID_IMAGE_ID) {			
			m_backGroundImageID = imageID;
			m_loadResult = 1;
			return m_loadResult;
		}           
		
		m_loadResult = 4;
		return m_loadResult;
	}
	
	private void loadImpWithNotify() {
		int result = loadImp();
		// Listeners are notified under the same lock that load uses to add them. The multicaster
		// and the thread are then released.
		synchronized (m_loaderLock) { 
			if(result == 1) {
				if(m_imageListener != null) {
					m_imageListener.imageLoaded(new HBackgroundImageEvent(this, 1));
				}				
			}
			else {
				if(m_imageListener != null) {
					m_imageListener.imageLoadFailed(new HBackgroundImageEvent(this, result));
				}
			}
			
			m_imageListener = null;
			m_loader = null;
		}
	}

	private class Loader implements Runnable {
		public void run() {
			loadImpWithNotify();
		}
	}	
	
	/**
	 * Cleans up resources used by this object
	 */
	protected void finalize() throws Throwable {
		flush();
	}

	/**
	 * Load this image and wait for it to complete or fail
	 */
	void blockingLoad() throws IOException {		
		// Runs on the calling thread. Result 1 returns normally, and results 2, 3 and 4 become
		// exceptions.
		int result = loadImp();
		switch(result) {
		case 4:
			throw new IllegalArgumentException("invalid image format");
		case 3:
			throw new IOException("file not found or io error");
		case 2:
			throw new FileNotFoundException("file not found");
		}
		return;
	}
		
	private final int INVALID_IMAGE_ID = -1;
	/**
	 * Stays -1 until a load succeeds, and is -1 again after flush.
	 */
	int getImageID() {		
		return m_backGroundImageID;
	}
}
