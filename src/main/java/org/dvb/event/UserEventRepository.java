/*
 * Keeps an ordered list of key events with no duplicates, filled and emptied by helpers that work
 * on groups of key codes. Adding a code goes through addKeyCode, which builds a pressed and a
 * released event and passes each to addUserEvent. There, contains drops any event that matches a
 * stored one by family, type and code. Removing by code deletes every event with that code, while
 * removeUserEvent removes only the identical object.
 */
package org.dvb.event;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

public class UserEventRepository extends RepositoryDescriptor implements Cloneable
{

	/**
	 * Events are kept in insertion order, and getUserEvent returns them in that order as a new
	 * array.
	 */
	private LinkedList m_userEvents;
	public UserEventRepository(final String name)
	{
		super(name, null);
		m_userEvents = new LinkedList();
	}

	public void addAllArrowKeys()
	{
		addKeyCode(KeyEvent.VK_UP);
		addKeyCode(KeyEvent.VK_DOWN);
		addKeyCode(KeyEvent.VK_LEFT);
		addKeyCode(KeyEvent.VK_RIGHT);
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
		addKeyCode(KeyEvent.VK_0);
		addKeyCode(KeyEvent.VK_1);
		addKeyCode(KeyEvent.VK_2);
		addKeyCode(KeyEvent.VK_3);
		addKeyCode(KeyEvent.VK_4);
		addKeyCode(KeyEvent.VK_5);
		addKeyCode(KeyEvent.VK_6);
		addKeyCode(KeyEvent.VK_7);
		addKeyCode(KeyEvent.VK_8);
		addKeyCode(KeyEvent.VK_9);
	}

	public void addKey(final int keycode)
	{
		addKeyCode(keycode);
	}

	public void addUserEvent(final UserEvent event)
	{
		// Duplicates are judged by family, type and code only, so an event that differs just in
		// modifiers, character or time is not added.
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
		final UserEvent events[] = new UserEvent[m_userEvents.size()];
		final Iterator it = m_userEvents.iterator();
		int i = 0;
		for (; it.hasNext(); events[i++] = (UserEvent)it.next());
		return events;
	}

	public void removeAllArrowKeys()
	{
		removeKey(KeyEvent.VK_UP);
		removeKey(KeyEvent.VK_DOWN);
		removeKey(KeyEvent.VK_LEFT);
		removeKey(KeyEvent.VK_RIGHT);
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
		removeKey(KeyEvent.VK_0);
		removeKey(KeyEvent.VK_1);
		removeKey(KeyEvent.VK_2);
		removeKey(KeyEvent.VK_3);
		removeKey(KeyEvent.VK_4);
		removeKey(KeyEvent.VK_5);
		removeKey(KeyEvent.VK_6);
		removeKey(KeyEvent.VK_7);
		removeKey(KeyEvent.VK_8);
		removeKey(KeyEvent.VK_9);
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
			// The match is on code alone, so both the pressed and the released event for the key
			// are removed.
			if (ue.getCode() == keycode)
			{
				it.remove();
			}
		} while (true);
	}

	public void removeUserEvent(final UserEvent event)
	{
		// LinkedList.remove uses equals, which UserEvent inherits unchanged, so only this exact
		// instance is removed, not an equal-looking event made by addKey.
		m_userEvents.remove(event);
	}

	private void addKeyCode(final int keyCode)
	{
		UserEvent ue;
		// Both events use modifiers 65535 and a when of -1. A second call for the same code adds
		// nothing, because contains finds both events.
		ue = new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_PRESSED, keyCode, 65535, -1L);
		addUserEvent(ue);
		ue = new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_RELEASED, keyCode, 65535, -1L);
		addUserEvent(ue);
	}

	protected Object clone()
	{
		UserEventRepository result;
		try
		{
			result = (UserEventRepository)super.clone();
			// The clone gets its own list, so later adds and removes on either object do not
			// affect the other. The UserEvent objects themselves are shared.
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
