package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.media.BasicPlayer;
import com.cl.bdj.media.PlayerManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.HashMap;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.havi.ui.event.HScreenDeviceReleasedEvent;
import org.havi.ui.event.HScreenDeviceReservedEvent;

/**
 * This class is the base class for accessing the HAVi device.
 * @see HVideoDevice
 **/


public
class HScreenDevice  implements ResourceProxy,ResourceServer
  {
/**
     *  Resource identification for resource registration
     **/
    private String m_idString;

/**
     *  Current reserved resource client
     **/
    private ResourceClient   m_currentResourceClient;
    private MainXletContext  m_currentReserver;
    /**
     *  Resource Status Listener
     **/
    private ResourceStatusListener m_resourceStatusListener ;
    /**
     *  Registered <code>HScreenConfigurationListener</code>s
     **/
    private HScreenConfigurationListener  m_screenConfigurationListener;
    /**
     *  The wrapper of each listener added with its xlet, by listener
     **/
    private HashMap m_screenConfigurationWrappers = new HashMap();
    
    /**
     * The player keeps the aspect ratio, so every screen device reports the same value. The
     * graphics plane size is checked only after the new size is set.
     */
    public static void setScreenSizeAndRatio(int w, int h, int aw, int ah){
    	BDJPlaneControlHelper.setScreenSize(w, h, aw, ah);
    	BDRootScene.checkGraphicsPlaneSize();
    }
    
    /**
     *  Forwards reports only while the registering xlet is not disposed.
     **/
    private class HScreenConfigurationListenerWrapper implements HScreenConfigurationListener {
        public HScreenConfigurationListener m_Listener;
        public MainXletContext   m_Context;
        public HScreenConfigurationListenerWrapper( HScreenConfigurationListener listener,
                                                    MainXletContext context) {
            m_Listener = listener;
            m_Context  = context;
        }
        
        public void report(HScreenConfigurationEvent gce) {
            // A listener registered from a thread without an xlet context never receives reports.
            if (m_Context==null) {
                BDJTrace.error("This is System thread, it should not register a listener");
                return;
            }
            if (!m_Context.isDisposed()) {
            	m_Listener.report(gce);
            }
        }
    } 
    
    HScreenDevice( )
      {
          m_idString = "Default HAVi Screen Device";
          m_currentResourceClient = null;
          m_resourceStatusListener = null;
                  }
    
    public void addResourceStatusEventListener(ResourceStatusListener rsl)
      {
    	if(RegistryHelper.isTraceListener()){
    		BDJTrace.info("Listener = "+rsl);
    	}
	// HEventMulticaster chains listeners onto the field, which may start as null.
	m_resourceStatusListener = HEventMulticaster.add(m_resourceStatusListener,rsl);	
      }
/**
      *  Adds a <CODE>HScreenConfigurationListener</CODE> to be notified
      *  whenever the configuration of this <CODE>HScreenDevice</CODE> changes.
      *  <p>
      *  The listener is bound to the calling xlet and is only notified while
      *  that xlet is not disposed.
      *
      *  @see  HScreenConfiguration
      **/
     
public void addScreenConfigurationListener(HScreenConfigurationListener hscl)
      {
        if(RegistryHelper.isTraceListener()){
    		BDJTrace.info("Listener = "+hscl);
    	}        
	// The wrapper binds the listener to the calling xlet, so reports stop once that xlet is
	// disposed.
	HScreenConfigurationListener wrapper = new HScreenConfigurationListenerWrapper(hscl,MainXletContext.getCurrentContext());
	m_screenConfigurationWrappers.put(hscl, wrapper);
	m_screenConfigurationListener =
	    HEventMulticaster.add(m_screenConfigurationListener,wrapper);
      }

/**
             *  Adds a <CODE>HScreenConfigurationListener</CODE> to be notified
             *  whenever the configuration of this <CODE>HScreenDevice</CODE> changes.
             *  The template is not used.
             *
             * @param hscl A <CODE>HScreenConfigurationListener</CODE>.
             * @param hsct A <CODE>HScreenConfigTemplate</CODE>.
             **/
        public void addScreenConfigurationListener(HScreenConfigurationListener hscl,
                                                                                                                                                                                                          HScreenConfigTemplate hsct)
            {
            	if(RegistryHelper.isTraceListener()){
            		BDJTrace.info("Listener = "+hscl);
            	}
		// Registered without a wrapper, so this listener is reported to whatever the state of the
		// registering xlet.
		m_screenConfigurationListener =
		    HEventMulticaster.add(m_screenConfigurationListener,hscl);
            }


/**
     *  Returns current device client.
     **/
    public ResourceClient getClient() { return m_currentResourceClient; }

/**
     *  Returns a string description of this screen device.
     *
     * @return A string description of this screen device.
     * @see  #releaseDevice 
     **/
    public String getIDstring() { return m_idString; }

    /**
     *  Returns the aspect ratio of the display device in square pixels.
     *  @return A <CODE>Dimension</CODE> of the aspect ratio
     **/
    public Dimension getScreenAspectRatio()
      {
	int[] screenSize = BDJPlaneControlHelper.getScreenSize();
	return new Dimension(screenSize[2],screenSize[3]);
      }


/**
     *  Releases this device and notifies the registered
     *  <CODE>ResourceStatusListener</CODE> with
     *  <CODE>HScreenDeviceReleasedEvent</CODE>.
     *  <p>
     *  If the calling xlet is the current holder of the resource, it will be
     *  released immediately and a new <code>HScreenDeviceReleasedEvent</code> will be
     *  sent. Otherwise, the release will be ignored and no event will be sent.
     *
      * @see  #reserveDevice
      * @see  #getIDstring
      **/
    public
void releaseDevice()
      {
	BDJTrace.info(this + " to release device");
      MainXletContext context = MainXletContext.getCurrentContext();
      // Contexts are compared by reference. A caller other than the reserving xlet gets no release
      // and no event.
      if ( m_currentReserver != context )
	{
	  BDJTrace.info( this + " to release device: failed, not reserved by current xlet");
	  return ;
        }
      BDJTrace.info( this + " to release device: ok");
      releaseDeviceForcely();
      return;
      }

/**
     *  Removes the <CODE>ResourceStatusListener</CODE> to receive <CODE>ResourceStatusEvent</CODE>.
     **/
    public void removeResourceStatusEventListener( ResourceStatusListener rsl)
      {
	if(RegistryHelper.isTraceListener()){
    		BDJTrace.info("Listener = "+rsl);
    	}
		m_resourceStatusListener = HEventMulticaster.remove(m_resourceStatusListener,rsl);
      }


/**
     *  Removes the <CODE>HScreenConfigurationListener</CODE> as registered with {@link #addScreenConfigurationListener}.
     **/
    public void removeScreenConfigurationListener(HScreenConfigurationListener hscl)
      {
        if(RegistryHelper.isTraceListener()){
    		BDJTrace.info("Listener = "+hscl);
    	}
	m_screenConfigurationListener = HEventMulticaster.remove(m_screenConfigurationListener,hscl);
	// A listener added with its xlet is held in the chain by its wrapper.
	m_screenConfigurationListener = HEventMulticaster.remove(m_screenConfigurationListener,
	    (HScreenConfigurationListener) m_screenConfigurationWrappers.remove(hscl));
      }

/**
     *  Reserves this device for the calling Xlet and notifies
     *  registered <CODE>ResourceStatusListener</CODE> it's reserved for this
     *  Xlet. If the given client already holds the resource, the call succeeds
     *  at once. Otherwise the current holder is asked to release the device
     *  before it is reserved for the new client.
     *
     * @return <code>true</code> if this resource is reserved. Otherwise, <code>false</code>.
     * @see  #releaseDevice
     **/
    public
synchronized boolean reserveDevice(ResourceClient client)
 {


	MainXletContext context = MainXletContext.getCurrentContext();
	BDJTrace.info( this + " to reserve device");
	// Identity comparison: the same client succeeds again without a new event. A null client while
	// the device is free also returns here, without recording a reserver.
	if ( m_currentResourceClient == client )
          {
	    BDJTrace.info( this + " to reserve device: ok, already reserved by current client");
	    return true;
          }
        else
        {
            // The holder is asked first; if it declines it is told to release, and its exceptions
            // are ignored. The forced release then runs anyway, so a reservation always takes over
            // from the previous holder.
            if (m_currentResourceClient != null) {
            	try {
        		if(!m_currentResourceClient.requestRelease(this,null))
        			m_currentResourceClient.release(this);
        	} catch(Exception e) {
        	}
            releaseDeviceForcely();
            }
        }
        if (m_currentResourceClient == null)
        {
		// The reserving xlet context, not the client, decides who may release the device and who
		// passes the permission checks that use getReserver.
		m_currentReserver = context;
		m_currentResourceClient = client;
		if ( m_resourceStatusListener != null )
			m_resourceStatusListener.statusChanged( new HScreenDeviceReservedEvent(m_currentResourceClient));
            BDJTrace.info( this + " to reserve device: ok");
            return true;
          }
else {
            BDJTrace.info( this + " to reserve device: failed");
        }
        return false;
      }
    

/**
      *  Releases this device unconditionally, notifies the registered
      *  <CODE>ResourceStatusListener</CODE> with
      *  <CODE>HScreenDeviceReleasedEvent</CODE> and tells the current
      *  client that the device has been released.
      *  @see  #getIDstring
      **/
    private
synchronized void releaseDeviceForcely()
{


        // The event is sent while the outgoing client is still set, so it carries that client. The
        // fields are cleared last, and client exceptions are swallowed so the clearing always
        // happens.
        if ( m_resourceStatusListener != null )
            m_resourceStatusListener.statusChanged( new HScreenDeviceReleasedEvent(m_currentResourceClient));
          if(null != m_currentResourceClient)
          	try {
          		m_currentResourceClient.notifyRelease(this);
          	} catch(Exception e) {
          	}
          m_currentResourceClient = null;
          m_currentReserver = null;
        
    }


    protected MainXletContext getReserver() {
        return m_currentReserver;
    }
    
    /**
     * Runs the same ask-then-release sequence as reserveDevice, but only for the recorded
     * reserver.
     */
    protected void releaseDeviceForcely(MainXletContext context) {
        //only current reserver can release
        if(m_currentReserver!=context) return;
        try {
            if(null != m_currentResourceClient && !m_currentResourceClient.requestRelease(this,null))
                m_currentResourceClient.release(this);
        } catch(Exception e) {
        }
        releaseDeviceForcely();
    }

    
    /**
     * Restricts a configuration change only while media is presented or the current title has an
     * auto-start playlist; otherwise it returns without checks. Current and requested
     * configurations are compared by pixel width.
     */
    void checkCurrentVideo(HScreenConfiguration hsc) throws HConfigurationException {
        boolean realPlayMovie = false;
		BasicPlayer[] bp = PlayerManager.getInstance().getActivePlayer(1);
		// notes: when played presented into plane, not just static video
		if(null != bp && bp.length!=0){
            realPlayMovie = bp[0].isMediaPresented();
        }
        if (realPlayMovie == false) {
            int cpn = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
            realPlayMovie = BDJTitleInfoHelper.hasAutoStartPlayList(cpn);
        }
        if (realPlayMovie) {
            HScreenConfiguration configtemp;
            HVideoConfiguration hvclocal = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
            int[] currentVideoSize = BDJPlaneControlHelper.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
            Dimension currentVideo =new Dimension(currentVideoSize[0],currentVideoSize[1]);
            if (hsc instanceof HVideoConfiguration) {
                configtemp = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
            } else if (hsc instanceof HBackgroundConfiguration) {
                configtemp = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice().getCurrentConfiguration();
            } else if (hsc instanceof HGraphicsConfiguration) {
                configtemp = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration();
            } else {
                configtemp = null;
            }
            int currentWidth = configtemp.getPixelResolution().width;
            int requestedWidth = hsc.getPixelResolution().width;
            boolean currentKeepResolution = hvclocal.getKeepResolution();
            // A non-video configuration counts as not keeping resolution.
            boolean requestedKeepResolution = hsc instanceof HVideoConfiguration ? ((HVideoConfiguration) hsc).getKeepResolution() : false;
            // True only when the change turns keep-resolution from on in the current video
            // configuration to off in the requested one.
            boolean trueNewScreenCofig = (currentKeepResolution == true && requestedKeepResolution == false);

            // Equal widths, or a swap between 1920 and 960, are accepted unless keep-resolution
            // goes from on to off while the presented video is not 1920 wide.
            if (currentWidth == requestedWidth) {
                if (trueNewScreenCofig && currentVideo.width != 1920) {
                    throw new HConfigurationException("only if no video or 1920 video is played");
                }
                return;
            } else {
                boolean b1920_960 = (currentWidth == 1920 && requestedWidth == 960) || (currentWidth == 960 && requestedWidth == 1920);
                if (b1920_960) {
                    if (trueNewScreenCofig && currentVideo.width != 1920) { throw new HConfigurationException(
                            "only if no video or 1920 video is played"); }
                    return;
                }

                // For other widths, e.g. current 1280 and requested 720, the change passes only if
                // the current video configuration keeps resolution and the video is 720 wide.
                // Current 720 passes only if the requested video configuration keeps resolution.
                if (currentKeepResolution == true && requestedWidth == 720 && requestedWidth == currentVideo.width) {
                    return;
                } else if (currentWidth == 720 && requestedKeepResolution == true) {
                    return;
                } else {
                    throw new HConfigurationException("can't set resolution conflict with video being played");
                }
            }
        }
    }
    
/**
     *  @param evt HScreenConfigurationEvent
     *
     *  Notify all the registered Listeners with the message from <code>HScreenConfiguration</code>.
     **/
    void notifyScreenConfigurationListeners(HScreenConfigurationEvent evt)
      {


        if ( m_screenConfigurationListener!=null)
          {
            // Throwable is caught so that a failing listener does not propagate into the code that
            // changed the configuration.
            try {
        	    m_screenConfigurationListener.report(evt);
        	} catch( Throwable t ) {
                    BDJTrace.error("throw an exception "+t.toString());
                }
          }


    }

 }
