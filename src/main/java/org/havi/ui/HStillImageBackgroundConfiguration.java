package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * The <CODE>HStillImageBackgroundConfiguration</CODE> represents an implementation
 * of the <CODE>HBackgroundConfiguration</CODE> that supports the display of
 * a static background.
 *
 * @see HScreenDevice
 * @see HScreenConfiguration
 * @see HBackgroundConfiguration
 **/
public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration
{
    /**
     * Creates an HStillImageBackgroundConfiguration object.
     **/
    protected HStillImageBackgroundConfiguration() {
        super();
    }

    /**
     * Creates an HStillImageBackgroundConfiguration object.
     **/
    protected HStillImageBackgroundConfiguration(HBackgroundDevice device) {
        super(device, null);
    }

    /**
     * Creates an HStillImageBackgroundConfiguration object.
     **/

    protected HStillImageBackgroundConfiguration(HBackgroundDevice device, HBackgroundConfigTemplate template) {
        super(device, template);
    }

/**
      * Displays a static image as the background video.
      * <p>
      * The image fills the whole screen; its original aspect ratio is ignored.
      * <p>
      * <code>HConfigurationException</code> will be thrown unless
      * <code>this</code> configuration is the current configuration of the
      * default background device.
      *
      * <p>
      * The following example demonstrates how to use this API to display
      * an image on a background.<br>
      * <tt>
      * <br>
      * try	<br>
      * {<br>
      * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;HStillImageBackgroundConfiguration
      * config = (HStillImageBackgroundConfiguration)<br>
      * <blank><blank><blank><blank>&nbsp;&nbsp;&nbsp;&nbsp;<br>
      * bgDevice.getCurrentConfiguration();<br>
      * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;HBackgroundImage image = new HBackgroundImage(
      * new URL("http://images.example/SampleImageBKG.jpg"));<br>
      * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br>
      * config.displayImage(image);	&nbsp;&nbsp;&nbsp;&nbsp;<br>
      * }<br>
      * catch (HConfigurationException e) { // e.printStackTrace(); }<br>
      * catch (MalformedURLException e) { // e.printStackTrace(); }<br>
      * catch (HPermissionDeniedException e)<br>
      * { // e.printStackTrace(); }<br>
      * catch (IOException e) {// e.printStackTrace(); }</tt>
      * <p>
      *
       * @param image The image to be displayed on the screen.
       * @throw NullPointerException if <code>image</code> is
       * <code>null</code>.
       * @throw IOException if <code>image</code> cannot be loaded.
       * @throw HPermissionDeniedException if the calling application has not
       * reserved this device.
       * @throw HConfigurationException if this configuration is not the
       * current one.
      **/
     public synchronized void displayImage(HBackgroundImage image)
	throws IOException, HPermissionDeniedException, HConfigurationException
	{
		if ( image == null ) {
			throw new NullPointerException();
		}

         // The checks run in this order: null image, then current configuration of the default
         // background device, then reservation by the calling xlet. The two-argument form repeats
         // the last two.
         if(HScreen.getDefaultHScreen().getDefaultHBackgroundDevice().getCurrentConfiguration() != this)
            throw new HConfigurationException("not current configuration");

         MainXletContext context = MainXletContext.getCurrentContext();
         if(getDevice().getReserver()!=context)
             throw new HPermissionDeniedException();

		// Normalized 0..1 coordinates covering the whole screen, so the image is stretched
		// regardless of its own aspect ratio.
		HScreenRectangle r = new HScreenRectangle( 0, 0, 1f, 1f );
		displayImage( image, r );
	}

	/**
	 * Displays a static image as the background video.
	 *
	 * @param image The image to be displayed
	 * @param r The area to display the image
	 * @exception HConfigurationException if this configuration is not
	 * the current one
	 *
	 *  @see #displayImage(HBackgroundImage)
	 *
         */
	public synchronized void displayImage( HBackgroundImage image, HScreenRectangle r )
	       	throws IOException, HPermissionDeniedException, HConfigurationException {
                if(image == null || r == null)
                    throw new NullPointerException();
                MainXletContext context = MainXletContext.getCurrentContext();
                if(HScreen.getDefaultHScreen().getDefaultHBackgroundDevice().getCurrentConfiguration() != this)
                    throw new HConfigurationException("not current configuration");
                if(getDevice().getReserver()!=context)
                    throw new HPermissionDeniedException();

       		// The image is loaded fully before drawing, so redraw can read its image ID.
       		image.blockingLoad();
		redraw( image, r );
	}



	/**
	 * {@inheritDoc}
	 */
	public synchronized void setColor( Color color ) throws HPermissionDeniedException, HConfigurationException {
		// very simple. just call upper
		super.setColor( color );
	}

	private synchronized void redraw( HBackgroundImage image, HScreenRectangle hrect ) {
		int imageID = image.getImageID();
		// no image available: fall back to the plain background redraw
		if (imageID == -1)
		{
			super.redraw();
			return;
		}
		int[] screenSize = BDJPlaneControlHelper.getScreenSize();
		// Normalized screen coordinates are scaled to pixels and truncated, e.g. (0.5, 0, 0.5, 1)
		// on 1920x1080 gives (960, 0, 960, 1080).
		Rectangle rect = new Rectangle((int)(hrect.x*screenSize[0]), (int)(hrect.y*screenSize[1]), (int)(hrect.width*screenSize[0]),(int)(hrect.height*screenSize[1]));
		BDJTrace.info("Display StillBackgroundImage");
		// Opaque black is passed unless a background color has been set.
		int color=0xff000000;
	    	if (this.m_color!=null)
	    	{
	    		color = m_color.getRGB(); 
	    	}
	    	BDJTrace.info("redraw begin");
		BDJMediaControlHelper.getInstance().drawBackgroundImage(imageID, rect.x, rect.y, rect.width, rect.height, color);
		BDJTrace.info("redraw end");
	}
}
