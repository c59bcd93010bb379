package com.cl.bdj.titleinfo;

import com.cl.bdj.util.BDJTrace;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.ServiceComponentChangeListener;
import javax.tv.service.navigation.ServiceDetails;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

/**
 * A title of the disc, named by its title number, which is also its service number. The number
 * 0xFFFE stands for the resume title; TitleSelectionImp selects it only while the player holds a
 * resume state. A title is its own details too.
 */
public class TitleImp implements Title, ServiceDetails
{
    private int m_titleNumber;

    public TitleImp(int titleNumber)
    {
        m_titleNumber = titleNumber;
    }

    public int getServiceNumber()
    {
        return m_titleNumber;
    }

    /**
     * Returns the locator bd://n of title n, with no disc id and no playlist, or null if no
     * locator can be made for the number.
     */
    public Locator getLocator()
    {
        try
        {
            return new BDLocator(null, m_titleNumber, -1);
        }
        catch (org.davic.net.InvalidLocatorException exception)
        {
            BDJTrace.error("can not make the locator of title " + m_titleNumber);
            return null;
        }
    }

    /**
     * Hands the title, as its details, to the requestor before it returns; the request is then
     * done.
     */
    public SIRequest retrieveDetails(SIRequestor requestor)
    {
        requestor.notifySuccess(new SIRetrievable[] { this });
        return new SIRequest()
        {
        };
    }

    public void addServiceComponentChangeListener(ServiceComponentChangeListener listener)
    {
        SIManagerImp.addServiceComponentChangeListener(m_titleNumber, listener);
    }

    public void removeServiceComponentChangeListener(ServiceComponentChangeListener listener)
    {
        SIManagerImp.removeServiceComponentChangeListener(m_titleNumber, listener);
    }
}
