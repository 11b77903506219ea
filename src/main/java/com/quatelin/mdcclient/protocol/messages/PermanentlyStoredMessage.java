package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * An outbound message rebuilt from a header and a ready INFO text: messages restored from the
 * store-and-forward file (their stored INFO, which may still end in EOM and the store's
 * delimiter), and simple requests whose INFO is built by the caller. The frame is
 * {@code SOM header SOX payload EOM} with a fresh length; the original tag is kept.
 */
public class PermanentlyStoredMessage extends AbstractMessage
{
	private final String m_Payload;

	public PermanentlyStoredMessage(HeaderInfo header, String payload)
	{
		m_HeaderInfo = header;
		String p = (payload == null) ? "" : payload;
		int end = p.length();
		while (end > 0 && (p.charAt(end - 1) == '\0' || p.charAt(end - 1) == MessageFormatter.EOM_EndOfMsg))
		{
			end--;
		}
		m_Payload = p.substring(0, end);
		init();
		formatMessage();
	}

	@Override
	protected void init()
	{
	}

	public String getPayload()
	{
		return m_Payload;
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(m_Payload);
	}
}
