/*
 * Wraps an inbound fallback login response. The constructor parses the frame into its status
 * section, and formatting returns the frame text as it was received.
 */
package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.FallBackLoginResponseInfo;

/**
 * Fallback login response, code 0xF0. INFO: {@code [0] FallBackLoginResponseInfo} (status, 0 = ok).
 */
public class FallBackLoginResponse extends AbstractMessage
{
	private final FallBackLoginResponseInfo m_Info;

	public FallBackLoginResponse(String frame)
	{
		// Only INFO section 0 is read, and any later sections are ignored.
		m_Info = new FallBackLoginResponseInfo(parseInbound(frame)[0]);
		init();
	}

	@Override
	protected void init()
	{
	}

	public FallBackLoginResponseInfo getFallBackResponseInfo()
	{
		return m_Info;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}

	@Override
	public String toString()
	{
		return super.toString() + m_Info.toString();
	}
}
