package org.dvb.event;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

/**
 * Names a group of user events and the client holding them.
 */
public class RepositoryDescriptor implements ResourceProxy
{
	private String m_name;
	private ResourceClient m_client;

	RepositoryDescriptor(final String name, final ResourceClient client)
	{
		m_name = name;
		m_client = client;
	}

	public String getName()
	{
		return m_name;
	}

	public ResourceClient getClient()
	{
		return m_client;
	}
}
