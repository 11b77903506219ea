package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * A text from the driver to dispatch (canned message or call notice), code 7. INFO:
 * {@code [0] EventTimeInfo [1] text [2] GPSInfo}. Separator bytes in the text are replaced by
 * spaces.
 */
public class DriverCannedMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final String m_Text;
	private final GPSInfo m_GPSInfo;

	public DriverCannedMessage(MainAnchorPoint anchor, HeaderInfo header, EventTimeInfo eventTime, String text, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_GPSInfo = gpsInfo;
		StringBuffer sb = new StringBuffer();
		String t = (text == null) ? "" : text;
		for (int i = 0; i < t.length(); i++)
		{
			char c = t.charAt(i);
			sb.append((c < 0x20 && c != '\n') ? ' ' : c);
		}
		m_Text = sb.toString();
		init();
	}

	@Override
	protected void init()
	{
	}

	public String getText()
	{
		return m_Text;
	}

	@Override
	public boolean hasGPSInfoSection()
	{
		return m_GPSInfo != null;
	}

	@Override
	public String formatMessage()
	{
		if (getOriginalFormattedMessage().length() <= 0)
		{
			buildFrame((m_EventTime == null) ? "" : m_EventTime.formatProtocolSection(), m_Text,
				(m_GPSInfo == null) ? "" : m_GPSInfo.formatProtocolSection());
		}
		return m_OriginalFormattedMsg;
	}
}
