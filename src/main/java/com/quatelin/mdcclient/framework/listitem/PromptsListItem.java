package com.quatelin.mdcclient.framework.listitem;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * A prompt of the prompts list (list type 4), and, once answered, the driver's answer to it.
 * <p>
 * Entry layout: {@code key SSP flags SSP value [SSP attribute ...]}.
 * <ul>
 * <li>key: decimal prompt key (MUW prompt strings and inspection lists name prompts by key);</li>
 * <li>flags: hex; low nibble = answer kind (0 choice, 1 counter, 2 signature, A pick/pay),
 * 0x10 looping, 0x20 optional, 0x40 same page as the prompt before;</li>
 * <li>value: {@code question TAB choice TAB choice ...};</li>
 * <li>attributes: further kind-specific settings (a pick/pay prompt's first attribute is its
 * option number).</li>
 * </ul>
 * The entered value is the driver's answer: TAB-separated 0-based choice indexes, or a count.
 */
public class PromptsListItem
{
	private final String m_Raw;
	private final int m_Key;
	private final int m_Flags;
	private final String m_Value;
	private final String[] m_Attributes;
	private String m_PromptEnteredValue = "";

	/**
	 * @throws IllegalArgumentException when the key or the flags are not numbers (unchecked:
	 * ConfigData.injectDebugPromptsListItem declares no exception)
	 */
	public PromptsListItem(MainAnchorPoint anchor, String entry)
	{
		m_Raw = (entry == null) ? "" : entry;
		String[] f = BaseInfo.split(m_Raw, MessageFormatter.SSP_InfoSubSecSep);
		try
		{
			m_Key = Integer.parseInt(f[0].trim());
			String flags = BaseInfo.field(f, 1).trim();
			m_Flags = (flags.length() == 0) ? 0 : Integer.parseInt(flags, 16);
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Prompt entry with a bad key or flags: '" + m_Raw + "'");
		}
		m_Value = BaseInfo.field(f, 2);
		m_Attributes = new String[Math.max(f.length - 3, 0)];
		System.arraycopy(f, Math.min(3, f.length), m_Attributes, 0, m_Attributes.length);
	}

	public int getKey()
	{
		return m_Key;
	}

	public int getFlags()
	{
		return m_Flags;
	}

	/**
	 * @return {@code question TAB choice TAB ...}
	 */
	public String getValue()
	{
		return m_Value;
	}

	public String[] getAttributes()
	{
		return m_Attributes;
	}

	/**
	 * @return attribute i, "" when absent.
	 */
	public String getAttribute(int i)
	{
		return BaseInfo.field(m_Attributes, i);
	}

	public String getPromptEnteredValue()
	{
		return m_PromptEnteredValue;
	}

	public void setPromptEnteredValue(String value)
	{
		m_PromptEnteredValue = (value == null) ? "" : value;
	}

	/**
	 * @return "key: question" for logs.
	 */
	public String toSimpleString()
	{
		String v = m_Value;
		int tab = v.indexOf('\t');
		return m_Key + ": " + ((tab >= 0) ? v.substring(0, tab) : v);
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
		return toSimpleString() + ((m_PromptEnteredValue.length() > 0) ? " = " + m_PromptEnteredValue : "");
	}
}
