package com.quatelin.mdcclient.gps.process;

import com.quatelin.mdcclient.protocol.sections.GPSInfo;

/**
 * A new GPS fix, as dispatched to the GPSEventListeners.
 */
public class GPSEvent
{
	private final GPSInfo	m_GPSInfo;

	public GPSEvent(GPSInfo gpsInfo)
	{
		m_GPSInfo = gpsInfo;
	}

	public GPSInfo getGPSInfo()
	{
		return m_GPSInfo;
	}
}
