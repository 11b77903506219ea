package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestRejectInfo;

/**
 * The client's answer to a MUW update it could not fully apply, code 5. INFO:
 * {@code [0] ManifestRejectInfo [1] GPSInfo} (GPS empty when none).
 */
public class ManifestResponseMessage extends AbstractMessage
{
	private final ManifestRejectInfo m_RejectInfo;
	private final GPSInfo m_GPSInfo;

	public ManifestResponseMessage(HeaderInfo header, ManifestRejectInfo rejectInfo, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_RejectInfo = rejectInfo;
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
		return formatOnce(m_RejectInfo, m_GPSInfo);
	}
}
