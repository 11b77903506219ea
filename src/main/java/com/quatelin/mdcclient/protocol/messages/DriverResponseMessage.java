package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * The driver's reply to a dispatch mail, code 8. INFO:
 * {@code [0] EventTimeInfo [1] messageInstanceID FSP responseCode [2] GPSInfo}.
 */
public class DriverResponseMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final String m_InstanceID;
	private final int m_ResponseCode;
	private final GPSInfo m_GPSInfo;

	/**
	 * @param instanceID the instance ID of the dispatch message answered
	 * @param responseCode the chosen response
	 */
	public DriverResponseMessage(HeaderInfo header, EventTimeInfo eventTime, Object instanceID, int responseCode, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_InstanceID = (instanceID == null) ? "" : instanceID.toString();
		m_ResponseCode = responseCode;
		m_GPSInfo = gpsInfo;
		init();
	}

	@Override
	protected void init()
	{
	}

	@Override
	public boolean hasGPSInfoSection()
	{
		return m_GPSInfo != null;
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(text(m_EventTime),
			m_InstanceID + MessageFormatter.FSP_InfoSecFieldSep + m_ResponseCode,
			text(m_GPSInfo));
	}
}
