package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * A log entry echoed to the server, code 0x0A (no ACK). INFO: {@code [0] text}; separator bytes in
 * the text are replaced by spaces.
 */
public class DebugEchoMessage extends AbstractMessage
{
	private final String m_DebugInfo;

	/**
	 * @param debugInfo the entry to echo (its text form is sent)
	 */
	public DebugEchoMessage(MainAnchorPoint anchor, HeaderInfo header, Object debugInfo)
	{
		m_HeaderInfo = header;
		String t = (debugInfo == null) ? "" : debugInfo.toString();
		StringBuffer sb = new StringBuffer(t.length());
		for (int i = 0; i < t.length(); i++)
		{
			char c = t.charAt(i);
			sb.append((c < 0x20 && c != '\n' && c != '\t') ? ' ' : c);
		}
		m_DebugInfo = sb.toString();
		init();
	}

	@Override
	protected void init()
	{
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(m_DebugInfo);
	}
}
