package org.dvb.event;

import java.util.Iterator;
import java.util.LinkedList;

public class UserEventRepository extends RepositoryDescriptor implements Cloneable
{

	private LinkedList m_userEvents;
	public UserEventRepository(final String name)
	{
		super(name, null);
		m_userEvents = new LinkedList();
	}

	public void addAllArrowKeys()
	{
		addKeyCode(38);
		addKeyCode(40);
		addKeyCode(37);
		addKeyCode(39);
	}

	public void addAllColourKeys()
	{
		addKeyCode(403);
		addKeyCode(404);
		addKeyCode(405);
		addKeyCode(406);
		addKeyCode(407);
		addKeyCode(408);
	}

	public void addAllNumericKeys()
	{
		addKeyCode(48);
		addKeyCode(49);
		addKeyCode(50);
		addKeyCode(51);
		addKeyCode(52);
		addKeyCode(53);
		addKeyCode(54);
		addKeyCode(55);
		addKeyCode(56);
		addKeyCode(57);
	}

	public void addKey(final int keycode)
	{
		addKeyCode(keycode);
	}

	public void addUserEvent(final UserEvent event)
	{
		if (contains(event))
		{
			return;
		}
		else
		{
			m_userEvents.add(event);
			return;
		}
	}

	public UserEvent[] getUserEvent()
	{
		final UserEvent aeventuser[] = new UserEvent[m_userEvents.size()];
		final Iterator it = m_userEvents.iterator();
		int i = 0;
		for (; it.hasNext(); aeventuser[i++] = (UserEvent)it.next());
		return aeventuser;
	}

	public void removeAllArrowKeys()
	{
		removeKey(38);
		removeKey(40);
		removeKey(37);
		removeKey(39);
	}

	public void removeAllColourKeys()
	{
		removeKey(403);
		removeKey(404);
		removeKey(405);
		removeKey(406);
		removeKey(407);
		removeKey(408);
	}

	public void removeAllNumericKeys()
	{
		removeKey(48);
		removeKey(49);
		removeKey(50);
		removeKey(51);
		removeKey(52);
		removeKey(53);
		removeKey(54);
		removeKey(55);
		removeKey(56);
		removeKey(57);
	}

	public void removeKey(final int keycode)
	{
		final Iterator it = m_userEvents.iterator();
		do
		{
			if (!it.hasNext())
			{
				break;
			}
			final UserEvent ue = (UserEvent)it.next();
			if (ue.getCode() == keycode)
			{
				it.remove();
			}
		} while (true);
	}

	public void removeUserEvent(final UserEvent event)
	{
		m_userEvents.remove(event);
	}

	private void addKeyCode(final int keyCode)
	{
		UserEvent ue;
		ue = new UserEvent(this, 1, 401, keyCode, 65535, -1L);
		addUserEvent(ue);
		ue = new UserEvent(this, 1, 402, keyCode, 65535, -1L);
		addUserEvent(ue);
	}

	protected Object clone()
	{
		UserEventRepository result;
		try
		{
			result = (UserEventRepository)super.clone();
			result.m_userEvents = (LinkedList)m_userEvents.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
		return result;
	}

	boolean contains(final UserEvent event)
	{
		final Iterator it = m_userEvents.iterator();
		do
		{
			if (!it.hasNext())
			{
				break;
			}
			final UserEvent ue = (UserEvent)it.next();
			if (ue.getFamily() == event.getFamily() && ue.getType() == event.getType() && ue.getCode() == event.getCode())
			{
				return true;
			}
		} while (true);
		return false;
	}
}
