package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Driver action section (code 6): {@code actionKind FSP actionType FSP requestID}.
 * actionKind 4 cancels the request named by requestID; other kinds are requests (a break
 * request carries its break type key as actionType, 0 otherwise). The server answers a request with a dispatch response (0x50) of
 * response type 0 carrying the same requestID.
 */
public class DriverActionInfo extends BaseInfo
{
	public static final int ACTION_KIND_CANCEL = 4;

	private int m_ActionKind;
	private int m_ActionType;
	private String m_RequestID;

	public DriverActionInfo(int actionKind, int actionType, String requestID)
	{
		m_ActionKind = actionKind;
		m_ActionType = actionType;
		m_RequestID = str(requestID);
	}

	public int getActionKind()
	{
		return m_ActionKind;
	}

	public int getActionType()
	{
		return m_ActionType;
	}

	public String getRequestID()
	{
		return m_RequestID;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return Integer.toString(m_ActionKind) + f + m_ActionType + f + m_RequestID;
	}
}
