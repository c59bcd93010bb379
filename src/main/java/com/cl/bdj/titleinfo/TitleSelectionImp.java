/*
 * Implements the Blu-ray title context through which applications select, start and stop titles
 * and choose playlists and stream components. The presentation state is not kept here but read and
 * written through BDJAppManager, and most public methods refuse to act once that state is
 * DESTROYED. Title changes and stops are not done on the caller's thread: selectHelper and
 * stopHelper post system events to BDJEventQueue. The callEvent methods of those events call into
 * BDJTitleInfoHelper and then report the outcome to registered ServiceContextListeners through
 * sendServiceContextEvent. Playlist and component selection instead acts at once on the first
 * active player's PlayListChangeControl.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJEventTicket;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.media.PlayerManager;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.util.BDJListenerContainer;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.util.EventListener;
import java.util.LinkedList;

import javax.media.ClockStartedError;
import javax.media.Controller;
import javax.media.Player;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.NormalContentEvent;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.SelectionFailedEvent;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

/**
 * Each instance keeps its own listener list, but the presentation state it checks is read from
 * BDJAppManager.getInstance() rather than from a field of the instance.
 */
public class TitleSelectionImp implements TitleContext
{

    /**
     * Listeners that receive the outcomes of select, start and stop; they are added and removed
     * only through the synchronized addListener and removeListener.
     */
    private BDJServiceContextListeners m_stateListeners = new BDJServiceContextListeners();
    /**
     * Cache for the content handler class that getServiceContentHandlers loads by name; it is
     * filled on first use and is static, so all instances share it.
     */
    static Class handlerClass;

    public TitleSelectionImp()
    {
    }

    /**
     * Registers a listener for later ServiceContextEvents, and fails with IllegalStateException
     * once the shared state is DESTROYED.
     */
    public synchronized void addListener(ServiceContextListener listener)
    {
    	// check whether this service context is destroyed,
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
        {
            throw new IllegalStateException("the ServiceContext has already destroyed");
        }
        m_stateListeners.put(listener);
    }

    /**
     * The stop permission is checked first, so a caller without it gets SecurityException and the
     * state stays unchanged. A running or pending presentation is stopped through stopHelper
     * before the state becomes DESTROYED. The order matters because stopHelper throws if the state
     * is already DESTROYED.
     */
    public void destroy()
        throws SecurityException
    {
        BDJSecurityManager.getInstance().checkPermission(new ServiceContextPermission("stop", "own"));
		if (PRESENTING == BDJAppManager.getInstance().getTitleSelectState() ||
			PRESENTATION_PENDING == BDJAppManager.getInstance().getTitleSelectState())
		{
        	stopHelper();
       	}
        BDJAppManager.getInstance().setTitleSelectState(DESTROYED);
    }

    /**
     * Builds a new TitleImp on each call from the title number that BDJTitleInfoHelper currently
     * reports, instead of returning a stored object.
     */
    public Service getService()
    {
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
            throw new IllegalStateException("the ServiceContext has already destroyed");
        return new TitleImp(BDJTitleInfoHelper.getCurrentTitleNumberFromC());
    }

    /**
     * Returns one handler per active player. When no player is active, it returns a single handler
     * around a newly created player, so the result always has at least one element.
     */
    public ServiceContentHandler[] getServiceContentHandlers()
        throws SecurityException
    {
        BDJSecurityManager.getInstance().checkPermission(new ServiceContextPermission("getServiceContentHandlers", "own"));
		if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
			throw new IllegalStateException("the ServiceContext has already destroyed");
		ServiceContentHandler[] aoServiceContentHandler;
        Player[] aoPlayer = PlayerManager.getInstance().getActivePlayer(1);
        if (null == aoPlayer || 0 == aoPlayer.length)
        {
        	// If no Player controlled by the ServiceContext is active
        	// this method returns an array containing a non-null Handler object
            aoServiceContentHandler = new ServiceContentHandler[1];
            // The handler class is looked up by name only on the first call and then reused from
            // handlerClass; if the class is missing, classForName raises NoClassDefFoundError.
            Player oPlayer = PlayerManager.getInstance().createPlayer((handlerClass == null ? (handlerClass = classForName("com.cl.bdj.media.content.video.bd.Handler")) : handlerClass), MainXletContext.getCurrentContext());
            aoServiceContentHandler[0] = new ServiceMediaHandlerImp(oPlayer);
        }
        else
            {    			
    			// If any Player controlled by the ServiceContext is active
    			// this method returns Handler objects for only the active Players.
    			aoServiceContentHandler = new ServiceContentHandler[aoPlayer.length];
    			for (int i = 0; i < aoPlayer.length; i++)
    			{
    				aoServiceContentHandler[i] = new ServiceMediaHandlerImp(aoPlayer[i]);
    			}
    		}
        return aoServiceContentHandler;
    }

    /**
     * Unregisters a listener, and, like addListener, fails with IllegalStateException once the
     * shared state is DESTROYED.
     */
    public synchronized void removeListener(ServiceContextListener listener)
       
    {
    	// check whether this service context is destroyed,
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
        {
            throw new IllegalStateException("the ServiceContext has already destroyed");
        }
        m_stateListeners.remove(listener);
    }

    /**
     * Selection by locator takes two forms. A single locator either names a title, which becomes a
     * queued title change through selectHelper, or names a playlist, which is switched at once
     * through selectSIElement. Several locators must all name the same playlist and play item, and
     * their component tags are merged into one locator for selectSIElement.
     */
    public void select(Locator[] locator)
        throws InvalidLocatorException, InvalidServiceComponentException, SecurityException
    {
        BDJSecurityManager oSecurityManager = BDJSecurityManager.getInstance();
        // SelectPermission is checked for every locator before any other validation, so lacking
        // permission for any one of them gives SecurityException even when the array is otherwise
        // invalid.
        for (int i = 0; i < locator.length; i++)
            oSecurityManager.checkPermission(new SelectPermission(locator[i], "own"));
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
            throw new IllegalStateException("the ServiceContext has already destroyed");
        if (null == locator)
            throw new NullPointerException();
        // Only BDLocator instances are accepted; the first locator of any other type aborts with
        // InvalidLocatorException naming that locator.
        BDLocator aoBdLocator[] = new BDLocator[locator.length];
        for (int i = 0; i < locator.length; i++)
        {
            if (!(locator[i] instanceof BDLocator))
                throw new InvalidLocatorException(locator[i]);
            aoBdLocator[i] = (BDLocator)locator[i];
        }
        if (1 == aoBdLocator.length)
        {
            // check the locator should only specify title number, or only specify playlist and item
            int nSelectTitleNum = aoBdLocator[0].getTitleNumber();
            int nSelectPlayListID = aoBdLocator[0].getPlayListId();
            // A title number of -1 means the locator names no title, so it must name a playlist
            // instead; component tags are accepted only together with a play item.
            if (-1 == nSelectTitleNum)
            {
                if (-1 == nSelectPlayListID)
                    throw new InvalidLocatorException(aoBdLocator[0]);
                int nPlayItem = aoBdLocator[0].getPlayItemId();
                String szComponent[] = aoBdLocator[0].getComponentTags();
                if (null != szComponent && -1 == nPlayItem)
                    throw new InvalidLocatorException(aoBdLocator[0]);
                // Playlist errors, a clock that has already started and locator errors all reach
                // the caller as InvalidLocatorException for this one locator.
                try
                {
                    selectSIElement( aoBdLocator[0] );
                }
                catch (InvalidPlayListException exception)
                {
                    throw new InvalidLocatorException(aoBdLocator[0]);
                }
                catch (ClockStartedError e)
                {
                    throw new InvalidLocatorException(aoBdLocator[0]);
                }
                catch (InvalidLocatorException e)
                {
                    throw new InvalidLocatorException(aoBdLocator[0]);
                }
            } else
            {
                // Re-selecting the current title passes false as the restart flag, and any other
                // title passes true; the locator's playlist id is passed along unchanged.
                int CurTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
                if (CurTitleNumber == nSelectTitleNum)
                {
                    selectHelper(nSelectTitleNum, false, nSelectPlayListID);
                } else
                {
                    selectHelper(nSelectTitleNum, true, nSelectPlayListID);
                }
            }
        } else
        {
            // check the locators should select the same playlist and item first
            int nPlayListId = aoBdLocator[0].getPlayListId();
            int nPlayItemId = aoBdLocator[0].getPlayItemId();
            for (int i = 1; i < aoBdLocator.length; i++)
            {
                int nLocatorPlayList = aoBdLocator[i].getPlayListId();
                int nLocatorPlayItem = aoBdLocator[i].getPlayItemId();
                if (nPlayListId != nLocatorPlayList || nPlayItemId != nLocatorPlayItem)
                    throw new InvalidServiceComponentException(aoBdLocator[i]);
            }

            // get component tags
            int nPrimaryAudioLocator = -1;
            int nSecondaryAudioLocator = -1;
            int nPrimaryVideoLocator = -1;
            int nSecondaryVideoLocator = -1;
            int nPG = -1;

            for (int j = 0; j < aoBdLocator.length; j++)
            {
                String szComponent[] = aoBdLocator[j].getComponentTags();
                if (null != szComponent)
                {
                    for (int k = 0; k < szComponent.length; k++)
                    {
                        // The prefix is cut off and the rest is parsed as a decimal number, so
                        // A1:2 yields 2. A rest that is not a number throws NumberFormatException
                        // out of select. Tags with none of the five prefixes are skipped.
                        if (szComponent[k].startsWith("A1:"))
                        {
                            if (-1 != nPrimaryAudioLocator)
                                throw new InvalidLocatorException(aoBdLocator[j]);
                            nPrimaryAudioLocator = Integer.parseInt(szComponent[k].substring(3));
                            continue;
                        }
                        if (szComponent[k].startsWith("A2:"))
                        {
                            if (-1 != nSecondaryAudioLocator)
                                throw new InvalidLocatorException(aoBdLocator[j]);
                            nSecondaryAudioLocator = Integer.parseInt(szComponent[k].substring(3));
                            continue;
                        }
                        if (szComponent[k].startsWith("V1:"))
                        {
                            if (-1 != nPrimaryVideoLocator)
                                throw new InvalidLocatorException(aoBdLocator[j]);
                            nPrimaryVideoLocator = Integer.parseInt(szComponent[k].substring(3));
                            continue;
                        }
                        if (szComponent[k].startsWith("V2:"))
                        {
                            if (-1 != nSecondaryVideoLocator)
                                throw new InvalidLocatorException(aoBdLocator[j]);
                            nSecondaryVideoLocator = Integer.parseInt(szComponent[k].substring(3));
                        } else
                        if (szComponent[k].startsWith("P:"))
                        {
                            if (-1 != nPG)
                                throw new InvalidLocatorException(aoBdLocator[j]);
                            // The P: prefix is only two characters long, so two are cut here; the
                            // rest is parsed as a long and then narrowed to int.
                            nPG = (int)Long.parseLong(szComponent[k].substring(2));
                        }
                    }

                }
            }
            String szDiscId = null;
            BDLocator oBDLocator = null;
            String szComponentTag = null;
            LinkedList componentList = new LinkedList();
            int componentCount = 0;
            // Tags are rebuilt in the fixed order A1, A2, V1, V2, P, whatever order they came in,
            // each number going to StringUtil.toZeroPadString with a width of 3. For example,
            // locators carrying P:4 and V1:1 give a list with the V1 tag ahead of the P tag.
            if (-1 != nPrimaryAudioLocator)
            {
                szComponentTag = (new StringBuffer()).append("A1:").append(StringUtil.toZeroPadString(nPrimaryAudioLocator, 3)).toString();
                componentList.add(szComponentTag);
            }
            if (-1 != nSecondaryAudioLocator)
            {
                szComponentTag = (new StringBuffer()).append("A2:").append(StringUtil.toZeroPadString(nSecondaryAudioLocator, 3)).toString();
                componentList.add(szComponentTag);
            }
            if (-1 != nPrimaryVideoLocator)
            {
                szComponentTag = (new StringBuffer()).append("V1:").append(StringUtil.toZeroPadString(nPrimaryVideoLocator, 3)).toString();
                componentList.add(szComponentTag);
            }
            if (-1 != nSecondaryVideoLocator)
            {
                szComponentTag = (new StringBuffer()).append("V2:").append(StringUtil.toZeroPadString(nSecondaryVideoLocator, 3)).toString();
                componentList.add(szComponentTag);
            }
            if (-1 != nPG)
            {
                szComponentTag = (new StringBuffer()).append("P:").append(StringUtil.toZeroPadString(nPG, 3)).toString();
                componentList.add(szComponentTag);
            }
            String aszComponentTag[] = new String[componentList.size()];
            for (int i = 0; i < componentList.size(); i++)
                aszComponentTag[i] = (String)componentList.get(i);

            try
            {
                // The merged locator has no disc id, the shared playlist and play item, and -1 in
                // its other numeric positions. Any failure while building it or switching to it is
                // reported as InvalidServiceComponentException.
                oBDLocator = new BDLocator(szDiscId, -1, nPlayListId, nPlayItemId, -1, aszComponentTag);
                BDJTrace.info("before selectSIElement");
                selectSIElement(oBDLocator);
            }
            catch (org.davic.net.InvalidLocatorException e)
            {
                throw new InvalidServiceComponentException(oBDLocator);
            }
            catch (InvalidPlayListException e)
            {
                throw new InvalidServiceComponentException(oBDLocator);
            }
            catch (ClockStartedError e)
            {
                throw new InvalidServiceComponentException(oBDLocator);
            }
            catch (InvalidLocatorException e)
            {
                throw new InvalidServiceComponentException(oBDLocator);
            }
        }
    }

    /**
     * Starts the given title through selectHelper with INVALID as the playlist, so the queued
     * event falls back to the title's default playlist. The service is cast to TitleImp without a
     * check.
     */
    public void select(Service service)
        throws SecurityException
    {
        BDJSecurityManager.getInstance().checkPermission(new SelectPermission(service.getLocator(), "own"));
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
            throw new IllegalStateException("the ServiceContext has already destroyed");
        if (BDJAppManager.getInstance().getTitleSelectState() != DESTROYED)
        {
            TitleImp oTitle = (TitleImp)service;
            int CurTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
            int nTitleNumber = oTitle.getServiceNumber();
            int nPlaylistID = INVALID;
            if (CurTitleNumber == nTitleNumber)
            {
                selectHelper(nTitleNumber, false, nPlaylistID);
            } else
            {
                selectHelper(nTitleNumber, true, nPlaylistID);
            }
        }
    }

    /**
     * Hands the event to the listener container, whose iterate override below passes it to a
     * ServiceContextListener. The queued events call this method to report their results.
     */
    public void sendServiceContextEvent(ServiceContextEvent serviceContextEvent)
    {
        m_stateListeners.process(serviceContextEvent);
    }

    /**
     * The caller's appRestart value is used only when the title is already the current one; a
     * switch to another title always passes true.
     */
    public void start(Title title, boolean appRestart) throws SecurityException
    {
        BDJSecurityManager.getInstance().checkPermission(new SelectPermission(title.getLocator(), "own"));
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
            throw new IllegalStateException("the ServiceContext has already destroyed");
        TitleImp titleImp = (TitleImp)title;
        int nTitleNumber = titleImp.getServiceNumber();
        int nPlayListnumber = INVALID;
        int CurTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
        if (CurTitleNumber == nTitleNumber)
        {
            selectHelper(nTitleNumber, appRestart, nPlayListnumber);
        } else
        {
            selectHelper(nTitleNumber, true, nPlayListnumber);
        }
    }

    /**
     * Only a state other than NOT_PRESENTING and PRESENTATION_PENDING leads to stopHelper. A stop
     * during a pending selection is dropped, and it is traced only when debug logging is on.
     */
    public void stop()
        throws SecurityException
    {
        BDJSecurityManager.getInstance().checkPermission(new ServiceContextPermission("stop", "own"));
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
            throw new IllegalStateException("the ServiceContext has already destroyed");
        if (NOT_PRESENTING != BDJAppManager.getInstance().getTitleSelectState() && PRESENTATION_PENDING != BDJAppManager.getInstance().getTitleSelectState())
        {
            stopHelper();
        } else
        {
            if (DEBUG)
                BDJTrace.trace((new StringBuffer()).append("stop ingored, the current state is: ").append(BDJAppManager.getInstance().getTitleSelectState()).toString());
        }
    }

    /**
     * Returns 1 when a title change was queued and 0 when it was refused; each refusal is also
     * reported to listeners as a SelectionFailedEvent with INTERRUPTED.
     */
    private int selectHelper(int titleNumber, boolean appRestart, int playlistId)
    {
        // A title number of 0xfffe is refused at once when BDJTitleInfoHelper reports no resume
        // state, and the presentation state is left as it was.
        if (titleNumber == 0xfffe && !BDJTitleInfoHelper.isResumeStateAvailable())
        {
            BDJTrace.error("resume title failed, the resume state is not available (it's available only after call title)");
            sendServiceContextEvent(new SelectionFailedEvent(this, SelectionFailedEvent.INTERRUPTED));
            return 0;
        }
        BDJEventTicket ticket = null;
        // The state is read as PRESENTING and switched to PRESENTATION_PENDING under the lock, so
        // two concurrent calls cannot both queue an event; the second call sees the pending state
        // and fails.
        synchronized (TitleSelectionImp.this)
        {
            if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
                throw new IllegalStateException("the ServiceContext has already destroyed");
            if (BDJAppManager.getInstance().getTitleSelectState() == PRESENTING)
            {
                BDJAppManager.getInstance().setTitleSelectState(PRESENTATION_PENDING);
                ticket = BDJEventQueue.postSystemEvent(new BDJSelectTitleEvent(titleNumber, appRestart, this, playlistId));
            }
        }
        // The caller is held only until the queued event starts, not until the title change
        // finishes, and without the lock, which a listener of an earlier event may take meanwhile.
        // The outcome arrives later as a ServiceContextEvent.
        if (null != ticket)
        {
            ticket.waitForEventStart();
            return 1;
        }
        if (DEBUG)
            BDJTrace.trace((new StringBuffer()).append("select title( ").append(titleNumber).append(" ), it's not in presenting state, state: ").append(BDJAppManager.getInstance().getTitleSelectState()).toString());
        sendServiceContextEvent(new SelectionFailedEvent(this, SelectionFailedEvent.INTERRUPTED));
        return 0;
    }

    /**
     * Switches the first active player to the playlist in the locator and then starts it. With no
     * active player or no PlayListChangeControl it returns without doing anything, and the select
     * that called it then ends normally.
     */
    private void selectSIElement(Locator locator)
        throws InvalidPlayListException, ClockStartedError, InvalidLocatorException
    {
        Player[] aoPlayer = PlayerManager.getInstance().getActivePlayer(1);
        if (null == aoPlayer || 0 == aoPlayer.length)
        {
            return;
        }
        PlayListPlayer player = (PlayListPlayer)aoPlayer[0];
        PlayListChangeControl playListControl = (PlayListChangeControl)player.getControl("org.bluray.media.PlayListChangeControl");
        if (playListControl == null)
            return;
        BDLocator oPlayListLocator = (BDLocator)locator;
        // A running player is stopped before the playlist is swapped and then started again.
        if (player.getState() == Controller.Started)
            player.stop();
        playListControl.selectPlayList(oPlayListLocator);
        player.start();
        return;
    }

    /**
     * The state becomes NOT_PRESENTING at once, while the stop itself happens later when the
     * queued BDJTitleContextStopEvent runs. Being synchronized keeps this ordered with the
     * check-and-set in selectHelper.
     */
    private synchronized void stopHelper()
    {
        if (DESTROYED == BDJAppManager.getInstance().getTitleSelectState())
            throw new IllegalStateException("the ServiceContext has already destroyed");
        BDJAppManager.getInstance().setTitleSelectState(NOT_PRESENTING);
        BDJEventQueue.postSystemEvent(new BDJTitleContextStopEvent(this));
    }
    
    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, so callers need
     * not handle a checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound)
        {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }

    /**
     * Values of the title select state kept by BDJAppManager; every state check in this class
     * compares against these constants.
     */
    public static final int ERROR = -1;
    public static final int NOT_PRESENTING = 1;
    public static final int PRESENTATION_PENDING = 2;
    public static final int PRESENTING = 3;
    public static final int DESTROYED = 4;
    /**
     * Playlist id that select(Service) and start pass to mean that no playlist was given;
     * BDJSelectTitleEvent then asks for the default playlist instead of a specific one.
     */
    private static final int INVALID = -2;
    /**
     * Read once when the class is loaded; when it is false, the trace calls it guards are skipped.
     */
    private static final boolean DEBUG = RegistryHelper.isDebugLogEnabled();

    /**
     * Queued by selectHelper and run later by BDJEventQueue; it carries everything the title
     * change needs, so the caller waits only until the event starts.
     */
    private class BDJSelectTitleEvent
        implements BDJSystemEventObject
    {

        public BDJSelectTitleEvent(int titleNumber, boolean appRestart, TitleSelectionImp oTitleContext, int nPlaylistID)
        {
            super();
            m_oTitleContext = null;
            m_titleNumber = titleNumber;
            m_bRestartFlag = appRestart;
            m_oTitleContext = oTitleContext;
            m_playlistID = nPlaylistID;
        }

        public void callEvent()
        {
            // The state is read when the event runs, not when it was queued, so a stop or destroy
            // made in between shows up in this value.
            int nBeforeSelectState = BDJAppManager.getInstance().getTitleSelectState();
            if (DEBUG)
                BDJTrace.info("[Begin] select title: " + m_titleNumber);
			BDJAppManager appMgr = BDJAppManager.getInstance();
			if (m_playlistID == INVALID)
			{
				// no playlist given: the title plays back its default playlist
				appMgr.setDefaultPlayList();
			}
			else
			{
				// a playlist was given: it is played back next
				appMgr.setNextAutoplayPlaylist(m_playlistID);
			}
            // Only a result of -1 counts as failure; any other result counts as success and leads
            // to a NormalContentEvent.
            int result = BDJTitleInfoHelper.sentSelectTitle(m_titleNumber, m_bRestartFlag);
            if (DEBUG)
                BDJTrace.info("[End] select title: " + m_titleNumber);
            // A result of -1 means the title was not selected. The state goes back to PRESENTING
            // unless the context was destroyed meanwhile. Listeners get a
            // PresentationTerminatedEvent if a stop came in meanwhile, and a SelectionFailedEvent
            // otherwise.
            if (result == -1)
            {
                if (DESTROYED != BDJAppManager.getInstance().getTitleSelectState())
                    BDJAppManager.getInstance().setTitleSelectState(PRESENTING);
                if (nBeforeSelectState == NOT_PRESENTING)
				{
					m_oTitleContext.sendServiceContextEvent(new PresentationTerminatedEvent(m_oTitleContext, PresentationTerminatedEvent.ACCESS_WITHDRAWN));
				}
				else
				{
					m_oTitleContext.sendServiceContextEvent(new SelectionFailedEvent(m_oTitleContext, SelectionFailedEvent.CA_REFUSAL));
				}
            } else
            {
                m_oTitleContext.sendServiceContextEvent(new NormalContentEvent(m_oTitleContext));
            }
        }

        /**
         * Drops the reference to the context; after this, callEvent would fail with
         * NullPointerException.
         */
        public void release()
        {
            m_oTitleContext = null;
        }

        /**
         * Title number, restart flag and playlist id captured when selectHelper queued the event.
         */
        int m_titleNumber;
        boolean m_bRestartFlag;
        TitleSelectionImp m_oTitleContext;
		int m_playlistID;
    }

    /**
     * Posted by stopHelper; BDJTitleInfoHelper performs the actual stop when the queue runs this
     * event.
     */
    private static class BDJTitleContextStopEvent
        implements BDJSystemEventObject
    {

        public void callEvent()
        {
            // A result of -1 sends no event, so listeners hear nothing of a failed stop; any other
            // result sends a PresentationTerminatedEvent with USER_STOP.
            if (BDJTitleInfoHelper.stopTitleOfPDVD() == -1)
            {
                return;
            } else
            {
				m_oTitleContext.sendServiceContextEvent(new PresentationTerminatedEvent(m_oTitleContext, PresentationTerminatedEvent.USER_STOP));
                return;
            }
        }

        public void release()
        {
            m_oTitleContext = null;
        }

        public BDJTitleContextStopEvent(TitleSelectionImp oTitleContext)
        {
            super();
            m_oTitleContext = null;
            m_oTitleContext = oTitleContext;
        }

        /**
         * Context to report to; it is set by the constructor and cleared by release.
         */
        TitleSelectionImp m_oTitleContext;
    }

    /**
     * Adapts the generic listener container to ServiceContextListener. iterate casts both of its
     * arguments without a check, so only ServiceContextListeners may be stored and only
     * ServiceContextEvents may be processed.
     */
    private static class BDJServiceContextListeners extends BDJListenerContainer
    {

        public void iterate(EventListener listener, Object event)
        {
            ServiceContextEvent serviceContextEvent = (ServiceContextEvent)event;
            ServiceContextListener serviceContextListener = (ServiceContextListener)listener;
			serviceContextListener.receiveServiceContextEvent( serviceContextEvent );
        }

        private BDJServiceContextListeners()
        {
            super();
        }
    }
}
