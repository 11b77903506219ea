/*
 * Builds an outbound target entered/exited report from three sections the caller supplies: event
 * time, peripheral status and an optional GPS fix. Formatting passes them, in that order, to
 * formatOnce.
 */
package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.PeripheralStatusInfo;

/**
 * Target entered/exited report ("peristat"), code 11. INFO:
 * {@code [0] EventTimeInfo [1] PeripheralStatusInfo [2] GPSInfo}.
 */
public class PeripheralStatusMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final GPSInfo m_GPSInfo;
	private final PeripheralStatusInfo m_StatusInfo;

	public PeripheralStatusMessage(MainAnchorPoint anchor, HeaderInfo header, EventTimeInfo eventTime, GPSInfo gpsInfo, PeripheralStatusInfo statusInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_GPSInfo = gpsInfo;
		m_StatusInfo = statusInfo;
		init();
	}

	@Override
	protected void init()
	{
	}

	@Override
	public boolean hasGPSInfoSection()
	{
		// This is true only when a GPS fix was given to the constructor.
		return m_GPSInfo != null;
	}

	@Override
	public String formatMessage()
	{
		// A null event time is passed through as it is, not replaced with a new EventTimeInfo as
		// some other messages do.
		return formatOnce(m_EventTime, m_StatusInfo, m_GPSInfo);
	}
}
