package com.quatelin.mdcclient.framework.listitem;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * A server list entry of a key and a text (canned messages, no-show reasons, break types,
 * out-of-order reasons).
 * <p>
 * Entry layout (one FSP field of a list message): {@code key SSP text}; key decimal. ConfigData
 * looks items up by position, so the server numbers the entries 0, 1, 2 ... in list order.
 */
public abstract class KeyTextListItem
{
	private final String m_Raw;
	private final int m_Key;
	private final String m_Value;

	/**
	 * @param entry the entry as the server sent it
	 * @throws IllegalArgumentException (unchecked, as ConfigInfo calls it bare) when the key is not a number
	 */
	protected KeyTextListItem(String entry)
	{
		m_Raw = (entry == null) ? "" : entry;
		String[] f = BaseInfo.split(m_Raw, MessageFormatter.SSP_InfoSubSecSep);
		try
		{
			m_Key = Integer.parseInt(f[0].trim());
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException(getClass().getSimpleName() + " without a numeric key: '" + m_Raw + "'");
		}
		m_Value = BaseInfo.field(f, 1);
	}

	public int getKey()
	{
		return m_Key;
	}

	public String getValue()
	{
		return m_Value;
	}

	/**
	 * @return the entry as the server sent it.
	 */
	public String toProtocolString()
	{
		return m_Raw;
	}

	@Override
	public String toString()
	{
		return m_Value;
	}
}
