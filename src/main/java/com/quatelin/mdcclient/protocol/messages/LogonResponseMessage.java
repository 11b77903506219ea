package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;

/**
 * Logon response, code 0x10. INFO: {@code [0]} the logon response fields that LogonResponseInfo
 * reads (0 status, 1 GPS interval, 2 delta distance, 3 minimum time, 4 setup flags hex, ... 27
 * visible manifest items). Also rebuilt from the stored copy of the last successful response.
 */
public class LogonResponseMessage extends AbstractMessage
{
	private final LogonResponseInfo m_LogonResponseInfo;

	public LogonResponseMessage(String frame, MainAnchorPoint anchor)
	{
		m_LogonResponseInfo = new LogonResponseInfo(parseInbound(frame)[0], anchor);
		init();
	}

	@Override
	protected void init()
	{
	}

	public LogonResponseInfo getLogonResponseInfo()
	{
		return m_LogonResponseInfo;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
