/*
 * Holds a beacon event's three texts, turning null into "" when built, and writes them joined by
 * FSP in the fixed order beaconID, stopID, status.
 */
package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Beacon section (code 15): {@code beaconID FSP stopID FSP status}; status "38" entered,
 * "39" exited (MessageFormatter.BEACON_MSG_STATUS_ON/OFF).
 */
public class BeaconInfo extends BaseInfo
{
	private final String m_BeaconID;
	private final String m_StopID;
	private final String m_Status;

	public BeaconInfo(String beaconID, String stopID, String status)
	{
		m_BeaconID = str(beaconID);
		m_StopID = str(stopID);
		m_Status = str(status);
	}

	public String getBeaconID()
	{
		return m_BeaconID;
	}

	public String getStopID()
	{
		return m_StopID;
	}

	public String getStatus()
	{
		return m_Status;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		// Empty fields still keep their separators: with all three values "", this returns just
		// two FSP characters, which BaseInfo.split reads back as three empty fields.
		return m_BeaconID + f + m_StopID + f + m_Status;
	}
}
