package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * The server's acknowledgement of one frame, code 0x100. INFO: {@code [0] echoTag} - the TAG of the
 * acknowledged frame. The server also puts that tag in the ACK's own TAG; without an INFO tag the
 * header TAG is taken as the echo tag.
 */
public class ACKMessage extends AbstractMessage
{
	private int m_EchoTag;

	public ACKMessage(String frame)
	{
		String[] sections = parseInbound(frame);
		String echo = BaseInfo.field(BaseInfo.split(sections[0], MessageFormatter.FSP_InfoSecFieldSep), 0).trim();
		try
		{
			m_EchoTag = Integer.parseInt(echo);
		}
		catch (NumberFormatException e)
		{
			m_EchoTag = m_HeaderInfo.getMsgTag();
		}
		init();
	}

	@Override
	protected void init()
	{
	}

	/**
	 * @return the tag of the message this ACK acknowledges.
	 */
	public int getMessageEchoTag()
	{
		return m_EchoTag;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
