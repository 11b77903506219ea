package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;

/**
 * A stop action (arrive, depart, no-show, perform, opt in/out, cancel of a request), code 4.
 * INFO: {@code [0] EventTimeInfo [1] EventTimeInfo of the automatic arrival (empty when none)
 * [2] ManifestUnitOfWorkEvent [3] GPSInfo}. In request mode (no-show requests) the server answers
 * with a dispatch response (0x50) of response type 1 carrying the MUW key.
 */
public class ManifestActionMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final EventTimeInfo m_AutoArriveEventTime;
	private final ManifestUnitOfWorkEvent m_MUWEvent;
	private final GPSInfo m_GPSInfo;

	public ManifestActionMessage(HeaderInfo header, EventTimeInfo eventTime, EventTimeInfo autoArriveEventTime, ManifestUnitOfWorkEvent muwEvent,
		GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_AutoArriveEventTime = autoArriveEventTime;
		m_MUWEvent = muwEvent;
		m_GPSInfo = gpsInfo;
		init();
	}

	@Override
	protected void init()
	{
	}

	public EventTimeInfo getEventTime()
	{
		return m_EventTime;
	}

	public EventTimeInfo getAutoArriveEventTime()
	{
		return m_AutoArriveEventTime;
	}

	public ManifestUnitOfWorkEvent getMUWEvent()
	{
		return m_MUWEvent;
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
		return formatOnce((m_EventTime == null) ? new EventTimeInfo() : m_EventTime,
			(m_AutoArriveEventTime == null) ? new EventTimeInfo() : m_AutoArriveEventTime, m_MUWEvent, m_GPSInfo);
	}
}
