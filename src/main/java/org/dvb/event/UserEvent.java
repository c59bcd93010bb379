/*
 * Holds one key event record: a family that must be UEF_KEY_EVENT, an AWT key event type, a key
 * code or a typed character, modifier bits and a timestamp. One constructor builds KEY_TYPED
 * events from a character, and the other builds KEY_PRESSED or KEY_RELEASED events from a code.
 * After construction the getters and modifier tests only read the stored fields.
 */
package org.dvb.event;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

public class UserEvent extends EventObject
{
	private static final long serialVersionUID = -5227827455697887900L;
	public static final int UEF_KEY_EVENT = 1;
	private int m_family;
	private int m_type;
	private int m_code;
	private char m_keyChar;
	private int m_modifiers;
	private long m_when;
	/**
	 * A typed event carries only a character, so its code and modifiers are fixed at zero.
	 */
	public UserEvent(final Object source, final int family, final char keyChar, final long when)
	{
		super(source);
		if (family != UEF_KEY_EVENT)
		{
			throw new IllegalArgumentException("family != UEF_KEY_EVENT");
		}
		else
		{
			m_family = family;
			m_type = KeyEvent.KEY_TYPED;
			m_code = 0;
			m_keyChar = keyChar;
			m_modifiers = 0;
			m_when = when;
			return;
		}
	}

	public UserEvent(final Object source, final int family, final int type, final int code, final int modifiers, final long when)
	{
		super(source);
		// The type is checked before the family, so an input with both wrong reports the invalid
		// type.
		if (type != KeyEvent.KEY_PRESSED && type != KeyEvent.KEY_RELEASED)
		{
			throw new IllegalArgumentException("invalid type");
		}
		if (family != UEF_KEY_EVENT)
		{
			throw new IllegalArgumentException("family != UEF_KEY_EVENT");
		}
		else
		{
			m_family = family;
			m_type = type;
			m_code = code;
			// Pressed and released events have no character, so getKeyChar returns
			// KeyEvent.CHAR_UNDEFINED for them.
			m_keyChar = KeyEvent.CHAR_UNDEFINED;
			m_modifiers = modifiers;
			m_when = when;
			return;
		}
	}

	public int getCode()
	{
		return m_code;
	}

	public int getFamily()
	{
		return m_family;
	}

	public char getKeyChar()
	{
		return m_keyChar;
	}

	public int getModifiers()
	{
		return m_modifiers;
	}

	public int getType()
	{
		return m_type;
	}

	public String getTypeName()
	{
		String s = null;
		switch(m_type)
		{
		case KeyEvent.KEY_PRESSED: 
			s = "Key_Pressed";
			break;

		case KeyEvent.KEY_RELEASED: 
			s = "Key_Released";
			break;

		case KeyEvent.KEY_TYPED: 
			s = "Key_Typed";
			break;

		default:
			// Any other type value is shown as its decimal number; for example 500 gives "500".
			s = "".concat(String.valueOf(m_type));
			break;
		}
		return s;
	}

	public long getWhen()
	{
		return m_when;
	}

	public boolean isAltDown()
	{
		// The tests use the older InputEvent mask constants, so modifiers must follow that bit
		// layout rather than the extended down-mask bits.
		return (m_modifiers & InputEvent.ALT_MASK) != 0;
	}

	public boolean isControlDown()
	{
		return (m_modifiers & InputEvent.CTRL_MASK) != 0;
	}

	public boolean isMetaDown()
	{
		return (m_modifiers & InputEvent.META_MASK) != 0;
	}

	public boolean isShiftDown()
	{
		return (m_modifiers & InputEvent.SHIFT_MASK) != 0;
	}
}
