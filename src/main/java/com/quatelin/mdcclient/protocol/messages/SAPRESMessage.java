package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.PromptAnswerDataInfo;

/**
 * Answers of a prompt pane not tied to a MUW (pre/post inspection, custom tabs), code 0x0C.
 * INFO: {@code [0] EventTimeInfo [1] PromptAnswerDataInfo [2] GPSInfo}.
 */
public class SAPRESMessage extends AbstractMessage
{
	private final EventTimeInfo m_EventTime;
	private final PromptAnswerDataInfo m_Answers;
	private final GPSInfo m_GPSInfo;

	public SAPRESMessage(HeaderInfo header, EventTimeInfo eventTime, PromptAnswerDataInfo answers, GPSInfo gpsInfo)
	{
		m_HeaderInfo = header;
		m_EventTime = eventTime;
		m_Answers = answers;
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
		return formatOnce(m_EventTime, m_Answers, m_GPSInfo);
	}
}
