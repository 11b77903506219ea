package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Fallback login response section (code 0xF0): {@code status [FSP ...]}; status decimal, 0 = the
 * fallback login is accepted. A missing or unparsable status reads as -1.
 */
public class FallBackLoginResponseInfo extends BaseInfo
{
	private final String m_Section;
	private int m_Status = -1;

	public FallBackLoginResponseInfo(String section)
	{
		m_Section = str(section);
		try
		{
			m_Status = Integer.parseInt(field(split(m_Section, MessageFormatter.FSP_InfoSecFieldSep), 0).trim());
		}
		catch (NumberFormatException e)
		{
			m_Status = -1;
		}
	}

	public int getFallBackLoginStatus()
	{
		return m_Status;
	}

	@Override
	public String formatProtocolSection()
	{
		return m_Section;
	}

	@Override
	public String toString()
	{
		return "FallBackLoginResponse[status=" + m_Status + "]";
	}
}
