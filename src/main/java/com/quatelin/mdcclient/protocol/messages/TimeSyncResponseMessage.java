package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * Time sync response, code 0x500. INFO: {@code [0] serverTime} - the server's clock as epoch
 * milliseconds (decimal). -1 when missing or unparsable.
 */
public class TimeSyncResponseMessage extends AbstractMessage
{
	private long m_ServerTime = -1;

	public TimeSyncResponseMessage(String frame)
	{
		String[] sections = parseInbound(frame);
		try
		{
			m_ServerTime = Long.parseLong(BaseInfo.field(BaseInfo.split(sections[0], MessageFormatter.FSP_InfoSecFieldSep), 0).trim());
		}
		catch (NumberFormatException e)
		{
			m_ServerTime = -1;
		}
		init();
	}

	@Override
	protected void init()
	{
	}

	/**
	 * @return the server's time in epoch milliseconds, -1 if the response carried none.
	 */
	public long getServerTime()
	{
		return m_ServerTime;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
