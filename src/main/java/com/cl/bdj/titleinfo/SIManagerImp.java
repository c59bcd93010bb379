package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.HashMap;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceComponentChangeEvent;
import javax.tv.service.navigation.ServiceComponentChangeListener;

import org.bluray.net.BDLocator;

/**
 * The service information of the disc, whose services are its titles.
 */
public class SIManagerImp extends SIManager
{
    private static final boolean DEBUG = RegistryHelper.isDebugLogEnabled();
    /** ArrayList of the service component change listeners by title number. */
    private static final HashMap s_componentListeners = new HashMap();

    /**
     * The disc's title numbers, loaded from the native player when first needed.
     */
    private static int[] s_titleNumbers = null;

    /**
     * Returns the title that a title locator bd://n names. A locator that names no title of the
     * disc, or that also names a playlist or a sound, names no service.
     */
    public Service getService(Locator locator)
        throws InvalidLocatorException, SecurityException
    {
        if (!(locator instanceof BDLocator))
            throw new InvalidLocatorException(locator);
        BDLocator oBDLocator = (BDLocator)locator;
        if (!isTitle(oBDLocator.getTitleNumber()) || -1 != oBDLocator.getPlayListId() || oBDLocator.isSoundItem())
            throw new InvalidLocatorException(locator);
        return new TitleImp(oBDLocator.getTitleNumber());
    }

    /**
     * Reloads the titles of the disc from the native player, after the virtual file system has
     * changed them.
     */
    public static synchronized void updateServiceInfo()
    {
        s_titleNumbers = BDJTitleInfoHelper.getTitleNumbers();
        if (DEBUG)
            BDJTrace.info("service info updated: " + s_titleNumbers.length + " titles");
    }

    private static synchronized boolean isTitle(int titleNumber)
    {
        if (null == s_titleNumbers)
            updateServiceInfo();
        for (int i = 0; i < s_titleNumbers.length; i++)
        {
            if (titleNumber == s_titleNumbers[i])
                return true;
        }
        return false;
    }

    /**
     * Called by PlayListPlayer when the presentation of a title moves to another playlist or play
     * item, which changes the components of the title's service: each service component change
     * listener of the title gets the play item, named by its locator, as a modified component.
     */
    public static void notifyServiceComponentChange(int titleNumber, int playListId, int playItemId)
    {
        if (DEBUG)
            BDJTrace.info("service components changed: title " + titleNumber + ", playlist " + playListId + ", play item " + playItemId);
        Object[] listeners;
        synchronized (s_componentListeners)
        {
            ArrayList titleListeners = (ArrayList)s_componentListeners.get(Integer.valueOf(titleNumber));
            if (null == titleListeners)
                return;
            listeners = titleListeners.toArray();
        }
        final Locator oPlayItemLocator;
        try
        {
            oPlayItemLocator = new BDLocator(null, titleNumber, playListId, playItemId, -1, null);
        }
        catch (org.davic.net.InvalidLocatorException exception)
        {
            BDJTrace.error("can not make the locator of play item " + playItemId + " of playlist " + playListId);
            return;
        }
        ServiceComponent oPlayItem = new ServiceComponent()
        {
            public Locator getLocator()
            {
                return oPlayItemLocator;
            }
        };
        ServiceComponentChangeEvent event = new ServiceComponentChangeEvent(new TitleImp(titleNumber), SIChangeType.MODIFY, oPlayItem);
        for (int i = 0; i < listeners.length; i++)
            ((ServiceComponentChangeListener)listeners[i]).notifyChange(event);
    }

    static void addServiceComponentChangeListener(int titleNumber, ServiceComponentChangeListener listener)
    {
        synchronized (s_componentListeners)
        {
            ArrayList titleListeners = (ArrayList)s_componentListeners.get(Integer.valueOf(titleNumber));
            if (null == titleListeners)
            {
                titleListeners = new ArrayList();
                s_componentListeners.put(Integer.valueOf(titleNumber), titleListeners);
            }
            if (!titleListeners.contains(listener))
                titleListeners.add(listener);
        }
    }

    static void removeServiceComponentChangeListener(int titleNumber, ServiceComponentChangeListener listener)
    {
        synchronized (s_componentListeners)
        {
            ArrayList titleListeners = (ArrayList)s_componentListeners.get(Integer.valueOf(titleNumber));
            if (null != titleListeners)
                titleListeners.remove(listener);
        }
    }
}
