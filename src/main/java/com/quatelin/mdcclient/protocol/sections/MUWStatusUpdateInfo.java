package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * MUW status update section (code 0x80, section 0):
 * {@code muwID FSP muwKind FSP flags(hex) FSP instanceID FSP address1Status FSP address2Status}.
 * Empty fields leave that value of the stored MUW unchanged. Statuses: 0 virgin, 1 arrived,
 * 2 departed, 3 no-show.
 */
public class MUWStatusUpdateInfo extends BaseInfo
{
	private final String m_MUWID;
	private final String m_MUWKind;
	private final String m_MUWFlags;
	private final String m_InstanceID;
	private final String m_Address1Status;
	private final String m_Address2Status;

	public MUWStatusUpdateInfo(String section)
	{
		String[] f = split(section, MessageFormatter.FSP_InfoSecFieldSep);
		m_MUWID = field(f, 0).trim();
		m_MUWKind = field(f, 1).trim();
		m_MUWFlags = field(f, 2).trim();
		m_InstanceID = field(f, 3).trim();
		m_Address1Status = field(f, 4).trim();
		m_Address2Status = field(f, 5).trim();
	}

	public String getMUWID()
	{
		return m_MUWID;
	}

	public String getMUWKind()
	{
		return m_MUWKind;
	}

	public String getMUWFlags()
	{
		return m_MUWFlags;
	}

	public String getInstanceID()
	{
		return m_InstanceID;
	}

	public String getAddress1Status()
	{
		return m_Address1Status;
	}

	public String getAddress2Status()
	{
		return m_Address2Status;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return m_MUWID + f + m_MUWKind + f + m_MUWFlags + f + m_InstanceID + f + m_Address1Status + f + m_Address2Status;
	}
}
