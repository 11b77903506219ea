package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Driver credentials of a login request: {@code userID FSP PIN FSP pinType FSP vehicle}
 * (pinType and vehicle may be "").
 */
public class LoginRequestInfo extends BaseInfo
{
	private final String m_UID;
	private final String m_PIN;
	private final String m_PINType;
	private final String m_Vehicle;

	public LoginRequestInfo(String uid, String pin, String pinType, String vehicle)
	{
		m_UID = str(uid);
		m_PIN = str(pin);
		m_PINType = str(pinType);
		m_Vehicle = str(vehicle);
	}

	public String getUID()
	{
		return m_UID;
	}

	public String getPIN()
	{
		return m_PIN;
	}

	public String getPINType()
	{
		return m_PINType;
	}

	public String getVehicle()
	{
		return m_Vehicle;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return m_UID + f + m_PIN + f + m_PINType + f + m_Vehicle;
	}
}
