package com.quatelin.mdcclient.protocol.sections;

import android.os.Build;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Device section of the login request: {@code manufacturer FSP model FSP androidRelease FSP sdkLevel}.
 */
public class DeviceInfo extends BaseInfo
{
	private final String m_Manufacturer;
	private final String m_Model;
	private final String m_Release;
	private final int m_SdkLevel;

	public DeviceInfo()
	{
		m_Manufacturer = str(Build.MANUFACTURER);
		m_Model = str(Build.MODEL);
		m_Release = str(Build.VERSION.RELEASE);
		m_SdkLevel = Build.VERSION.SDK_INT;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return clean(m_Manufacturer) + f + clean(m_Model) + f + clean(m_Release) + f + m_SdkLevel;
	}

	/** Keeps separator bytes out of the device texts. */
	private static String clean(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			sb.append(c < 0x20 ? ' ' : c);
		}
		return sb.toString();
	}
}
