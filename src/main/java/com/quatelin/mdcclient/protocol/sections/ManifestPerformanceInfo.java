package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Manifest performance section: {@code scheduleAdherence FSP asOfTime}. scheduleAdherence is
 * signed seconds (positive = ahead of schedule, negative = behind; "" clears the display);
 * asOfTime is the epoch time in milliseconds the figures (and the stop ETAs) refer to.
 */
public class ManifestPerformanceInfo extends BaseInfo
{
	private final String m_SAvalue;
	private final String m_AsOfTime;

	public ManifestPerformanceInfo(String section)
	{
		String[] f = split(section, MessageFormatter.FSP_InfoSecFieldSep);
		m_SAvalue = field(f, 0).trim();
		m_AsOfTime = field(f, 1).trim();
	}

	public String getSAvalue()
	{
		return m_SAvalue;
	}

	public String getAsOfTime()
	{
		return m_AsOfTime;
	}

	@Override
	public String formatProtocolSection()
	{
		return m_SAvalue + MessageFormatter.FSP_InfoSecFieldSep + m_AsOfTime;
	}
}
