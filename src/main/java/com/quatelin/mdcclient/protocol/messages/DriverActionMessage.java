package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.DriverActionInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * A driver action (break request, or its cancel with action kind 4), code 6. INFO:
 * {@code [0] EventTimeInfo [1] DriverActionInfo [2] GPSInfo}. The server answers a request with
 * a dispatch response (0x50) of response type 0 carrying the request ID.
 */
public class DriverActionMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final DriverActionInfo m_ActionInfo;
	private final GPSInfo m_GPSInfo;

	public DriverActionMessage(HeaderInfo header, EventTimeInfo eventTime, DriverActionInfo actionInfo, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_ActionInfo = actionInfo;
		m_GPSInfo = gpsInfo;
		init();
	}

	@Override
	protected void init()
	{
	}

	public DriverActionInfo getDriverActionInfo()
	{
		return m_ActionInfo;
	}

	/**
	 * @return the request ID the server's response will carry ("" when none).
	 */
	public String getRequestID()
	{
		return (m_ActionInfo == null) ? "" : m_ActionInfo.getRequestID();
	}

	@Override
	public boolean hasGPSInfoSection()
	{
		return m_GPSInfo != null;
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(m_EventTime, m_ActionInfo, m_GPSInfo);
	}
}
