package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.SIManager;
import javax.tv.service.Service;

import org.bluray.net.BDLocator;

/**
 * The service information of the disc, whose services are its titles.
 */
public class SIManagerImp extends SIManager
{
    private static final boolean DEBUG = RegistryHelper.isDebugLogEnabled();

    /**
     * The disc's title numbers, loaded from the native player when first needed.
     */
    private static int[] s_titleNumbers = null;

    public SIManagerImp()
    {
    }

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
     * item, which changes the components of the title's service. The change is for the JavaTV
     * service component listeners of the title; none of them can register yet (issue 11), so the
     * change is only traced.
     */
    public static void notifyServiceComponentChange(int titleNumber, int playListId, int playItemId)
    {
        if (DEBUG)
            BDJTrace.info("service components changed: title " + titleNumber + ", playlist " + playListId + ", play item " + playItemId);
    }
}
