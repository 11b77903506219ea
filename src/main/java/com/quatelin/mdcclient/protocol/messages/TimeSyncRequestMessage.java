package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * Time sync request, code 0x400. INFO: {@code [0] EventTimeInfo} (the device's clock when sent).
 * The server answers with a time sync response (0x500). The sender never resends it; a new
 * request is made instead.
 */
public class TimeSyncRequestMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;

	public TimeSyncRequestMessage(HeaderInfo header, EventTimeInfo eventTime)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		init();
	}

	@Override
	protected void init()
	{
		setRequiresResponse(true);
	}

	@Override
	public String formatMessage()
	{
		return formatOnce((m_EventTime == null) ? new EventTimeInfo() : m_EventTime);
	}
}
