package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.sections.DeviceInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.LoginRequestInfo;

/**
 * Driver login (code 1), fallback login (code 0x0F) and log off (code 3). INFO:
 * <pre>
 * [0] EventTimeInfo
 * [1] LoginRequestInfo: userID FSP PIN FSP pinType FSP vehicle
 * [2] ConfigData.formatProtocolSection(): appVersion FSP "1" SSP "22" FSP deviceStyle FSP
 *     crcCanned FSP crcNoShow FSP crcPayment FSP crcBreak FSP crcPrompts FSP   (hex CRCs, "0" = list absent)
 * [3] DeviceInfo: manufacturer FSP model FSP androidRelease FSP sdkLevel
 * [4] GPSInfo (empty for a fallback login)
 * </pre>
 * A login is sent immediately by its task and waits for the ACK and the response (0x10 logon
 * response, 0xF0 for a fallback login).
 */
public class LoginRequestMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final LoginRequestInfo m_LoginInfo;
	private final String m_ConfigSection;
	private final DeviceInfo m_DeviceInfo;
	private final GPSInfo m_GPSInfo;

	public LoginRequestMessage(HeaderInfo header, EventTimeInfo eventTime, LoginRequestInfo loginInfo, ConfigData configData,
		DeviceInfo deviceInfo, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_LoginInfo = loginInfo;
		m_ConfigSection = (configData == null) ? "" : configData.formatProtocolSection();
		m_DeviceInfo = deviceInfo;
		m_GPSInfo = gpsInfo;
		init();
		formatMessage();
	}

	/**
	 * Logins go out at once (the task owns the message context) and wait for the server's response.
	 */
	@Override
	protected void init()
	{
		setRequiresImmediateSend(true);
		setRequiresResponse(true);
	}

	public LoginRequestInfo getLoginRequestInfo()
	{
		return m_LoginInfo;
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(text(m_EventTime), text(m_LoginInfo), m_ConfigSection, text(m_DeviceInfo), text(m_GPSInfo));
	}
}
