package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Peripheral status section (code 11, target entered/exited):
 * {@code targetName FSP event FSP status(hex) FSP detail FSP commandNumber}. event is
 * TargetDO.PCTL_ACTION_EVENT__ENTERED_TARGET / __EXITED_TARGET; status is the peripheral status
 * code (0x02000100 for a target event).
 */
public class PeripheralStatusInfo extends BaseInfo
{
	private final String m_TargetName;
	private final int m_Event;
	private final int m_Status;
	private final String m_Detail;
	private final int m_CommandNumber;

	public PeripheralStatusInfo(MainAnchorPoint anchor, String targetName, int event, int status, String detail, int commandNumber)
	{
		m_TargetName = str(targetName);
		m_Event = event;
		m_Status = status;
		m_Detail = str(detail);
		m_CommandNumber = commandNumber;
	}

	public String getTargetName()
	{
		return m_TargetName;
	}

	public int getEvent()
	{
		return m_Event;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return m_TargetName + f + m_Event + f + Integer.toHexString(m_Status).toUpperCase() + f + m_Detail + f + m_CommandNumber;
	}
}
