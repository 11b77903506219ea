package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.gps.process.GPSManager;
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

	/**
	 * @return a text from this device to dispatch: header code 7 with the next tag (ACK
	 *         required), the current event time and the latest GPS position
	 */
	public static DriverCannedMessage toDispatch(String text)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		return new DriverCannedMessage(anchor,
				new HeaderInfo(anchor.getConfigData().getDeviceID(), 7, MessageFormatter.getNextMessageTag(), true),
				anchor.getEventTimeInfo(), text, GPSManager.getLatestGPS());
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
		return formatOnce(text(m_EventTime), m_Text, text(m_GPSInfo));
	}
}
