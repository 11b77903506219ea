package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * The periodic position/status report, code 2 (server side: "inbound" status). INFO:
 * {@code [0] EventTimeInfo [1] GPSInfo}. When the outbound queue grows too long, runs of these
 * reports are thinned to their first and last.
 */
public class InboundStatusMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final GPSInfo m_GPSInfo;

	public InboundStatusMessage(HeaderInfo header, EventTimeInfo eventTime, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_GPSInfo = gpsInfo;
		init();
	}

	@Override
	protected void init()
	{
	}

	public GPSInfo getGPSInfo()
	{
		return m_GPSInfo;
	}

	@Override
	public boolean hasGPSInfoSection()
	{
		return m_GPSInfo != null;
	}

	@Override
	public String formatMessage()
	{
		return formatOnce((m_EventTime == null) ? new EventTimeInfo() : m_EventTime, m_GPSInfo);
	}
}
