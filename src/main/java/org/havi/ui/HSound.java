package org.havi.ui;

import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.media.BasicDataSource;
import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.IncompatibleSourceException;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.Time;

/**
 * This class is used to implement single instance playback of audio clips
 * loaded either as bytes or as a <code>URL</code>. This cliass
 * provides similar functionality to a modal <code>MediaPlayer</code> ,
 * with loop and play functions available and the ability to stop any
 * currently playing sounds.
 * <p>
 * Advanced functionality like personalized <code>MediaSelectControl</code> s
 * still requires using the <code>MediaPlayer</code> directly
 */
public class HSound
  {
    /**
     * Whether playback restarts from the beginning at the end of media.
     */
    private boolean m_isLooping = false;

      /**
       * At end of media a looping sound rewinds to zero and restarts; otherwise stop() detaches
       * this listener.
       */
      private class MediaControllerListenerImp implements ControllerListener {
       public void controllerUpdate(ControllerEvent evt) {
           if(evt instanceof EndOfMediaEvent){
    	       if (m_isLooping) {
    		   m_player.setMediaTime(new Time(0L));
    		   m_player.start();
    	       } else {
		 stop();
           }
         }
       }
     }
    private Player m_player;
    private MediaControllerListenerImp m_playerListener = new MediaControllerListenerImp();
    /**
     * Must call this method to release any resources associated with this <code>HSound</code>.
     */
    public void dispose()
    {
        if (m_player!=null)
       {
              m_player.removeControllerListener(m_playerListener);
              m_player.stop();
              m_player.close();
              m_player = null;
       }


    }

/**
     * Loads a Sound to be played.
     *
     * @param contents a URL to be loaded.
     * @exception IOException if there is a failure to load the clip, or an invalid content is produced by the URL.
     * @exception SecurityException if the caller does not have permission to load from the specified location.
     **/

    public void load(URL contents) throws IOException, SecurityException
      {
       // The previous player is closed first, so a failed createPlayer leaves m_player null rather
       // than holding the old clip.
       dispose();
       try {
          m_player = Manager.createPlayer(contents);         
       } catch (NoPlayerException e){
        
	   // The NoPlayerException is wrapped as the cause because only IOException is declared.
	   IOException ioe = new IOException();
           ioe.initCause(e);
           throw ioe;
             
       }

      }

/**
     * Loads the Sound with the specified name to be played.
     *
     * @param location a file name to be loaded.
     * @exception IOException if there is a failure to load the clip, or an invalid content is produced by the URL.
     * @exception SecurityException if the caller does not have permission to load from the specified location.
     **/

    public void load(String location) throws IOException, SecurityException
      {

         dispose();
         // The leading separator is stripped so a path is matched against each storage root both
         // with and without one.
         if (location.startsWith(File.separator)) {
            location = location.substring(1);
        }
       String strAPDA = BDJVFSHelper.getInstance().getStorageRoot(2);            
        String strBUDA = BDJVFSHelper.getInstance().getStorageRoot(3);
        String strVFS = BDJVFSHelper.getInstance().getStorageRoot(1);
        // Inside a storage root the path becomes absolute, e.g. "/r/s.wav" with root "/r" gives
        // "file:/r/s.wav". Any other path is resolved against the working directory and prefixed
        // with "//".
        if((null != strVFS && ((File.separator+location).startsWith(strVFS) || location.startsWith(strVFS)))  
            ||(null != strAPDA && ( (File.separator+location).startsWith(strAPDA) || location.startsWith(strAPDA)))
            ||(null != strBUDA && ( (File.separator+location).startsWith(strBUDA) || location.startsWith(strBUDA))) ){
            location = File.separator+location;

        }else{
            location = "//"+(new File(location)).getAbsolutePath();
        }
           load(new URL("file:"+location));
      }


    /**
     * Play the loaded Sound to the end and then repeat until stop is called.
     * If the clip is already playing this will stop that playback and loop
     * from the begining. If the clip is paused this will start playing in
     * loop mode.
     */
      public void loop() {
	if (m_player!=null) {
	  // The flag is set before start so that the end-of-media handler sees the current mode.
	  m_isLooping = true;
	  m_player.addControllerListener(m_playerListener);
	  m_player.start();
        }
    }

    /**
     * Plays the currently loaded Sound. If no sound is loaded
     * this method will not result in any sound being played. The sound
     * will be played to end of the audio data (the whole sound) and then
     * stopped.
     **/
    public void play() {
	if (m_player!=null) {
	  m_isLooping = false;
	  m_player.addControllerListener(m_playerListener);
	  m_player.start();
        }     
    }

    /**
     * Loads a Sound from a byte array into the <code>HSound</code> .
     * The contents of the array must be in a format as specified in
     * <code>Manager</code>.
     *
     * @param data the array containing the media data.
     * @exception IncompatibleSourceException in the case of an invalid content.
     **/
    public void set(byte[] data) throws IncompatibleSourceException
      {
	if ( data == null )
          throw new IllegalArgumentException();
	// dispose() leaves m_player null, so a fresh player is always created through load before the
	// byte source is attached.
	dispose(); // reset the player
	if (m_player==null)
	  try{
	    load("AUDIO_SOURCE_SETTING");
	  } catch(IOException ioE){
	    // A load failure becomes IllegalArgumentException, since only IncompatibleSourceException
	    // is declared.
	    throw new IllegalArgumentException(ioE.getMessage());
	  }
        m_player.stop();
	// The protocol returned here matches the "AudioByte" scheme of the locator set below.
	BasicDataSource dataSource = new BasicDataSource() {
	  protected String getSourceProtocol() { return "AudioByte"; }
        };
	dataSource.setLocator(new MediaLocator("AudioByte://AudioSoundData"));
	dataSource.setSourceByte(data);  
	try{
          m_player.setSource(dataSource);
	}catch(IOException ioE){
          BDJTrace.printStack(ioE.getStackTrace());
          throw new IncompatibleSourceException( "IOException = "+ioE.getMessage() );
        }
	
      }


    /**
     * Stops the currently playing Sound. If the loaded sound is not playing
     * this has no effect. If no sound is loaded this has no effect.
     **/
    public void stop()
      {
      	// The player stays loaded, so play or loop can start it again; only dispose releases it.
      	if (m_player != null) {
            m_player.removeControllerListener(m_playerListener);
            m_player.stop();
    	}
      }


  };
