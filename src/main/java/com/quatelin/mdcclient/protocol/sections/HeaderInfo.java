package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * The header of a frame: {@code [SOM] LEN HSP TAG HSP UNIT HSP CODE HSP FLAGS}, ahead of the first
 * SOX. TAG is decimal, UNIT the device ID, CODE and FLAGS upper-case hex without "0x".
 * {@link #formatProtocolSection()} writes {@code HSP TAG HSP UNIT HSP CODE HSP FLAGS} (leading HSP,
 * no length): AbstractMessage.setMsgLength puts the length after SOM, and StoreForwardHelper's
 * offset arithmetic (header length + 2 + digits of the length) depends on exactly this form.
 */
public class HeaderInfo extends BaseInfo
{
	/** FLAGS bit: INFO may carry SOX/EOM bytes (binary or split payload). */
	public static final int FLAG_BINARY = 0x02;

	private String m_Unit = "";
	private int m_MsgCode = -1;
	private int m_MsgTag = -1;
	private int m_MsgFlags = 0;
	private int m_MsgLength = -1;
	private boolean m_ACKRequired = true;
	private boolean m_ResponseRequired = false;

	/**
	 * Outbound header.
	 * @param unit device ID
	 * @param code message code
	 * @param tag message tag (MessageFormatter.getNextMessageTag())
	 * @param ackRequired whether the sender waits for the server's ACK and resends until it comes
	 */
	public HeaderInfo(String unit, int code, int tag, boolean ackRequired)
	{
		this(unit, code, tag, ackRequired, false);
	}

	/**
	 * @param responseRequired whether the sender also waits for the server's response message
	 *            (the agent form of a message; false for this application's own messages)
	 */
	public HeaderInfo(String unit, int code, int tag, boolean ackRequired, boolean responseRequired)
	{
		m_Unit = (unit == null) ? "" : unit;
		m_MsgCode = code;
		m_MsgTag = tag;
		m_ACKRequired = ackRequired;
		m_ResponseRequired = responseRequired;
	}

	/**
	 * Inbound header: the text before the first SOX, with or without the leading SOM and length.
	 * Unparsable numbers are left at -1 (code, tag, length) or 0 (flags).
	 */
	public HeaderInfo(String headerText)
	{
		String text = (headerText == null) ? "" : headerText;
		int sox = text.indexOf(MessageFormatter.SOX_StartOfInfo);
		if (sox >= 0)
		{
			text = text.substring(0, sox);
		}
		if (text.length() > 0 && text.charAt(0) == MessageFormatter.SOM_StartOfMsg)
		{
			text = text.substring(1);
		}
		String[] pieces = split(text, MessageFormatter.HSP_HeaderFieldSep);
		int i = pieces.length - 4; // the last four pieces are tag, unit, code, flags
		if (i >= 1)
		{
			m_MsgLength = parse(pieces[i - 1], 10, -1);
		}
		if (i >= 0)
		{
			m_MsgTag = parse(pieces[i], 10, -1);
			m_Unit = pieces[i + 1];
			m_MsgCode = parse(pieces[i + 2], 16, -1);
			m_MsgFlags = parse(pieces[i + 3], 16, 0);
		}
	}

	private static int parse(String s, int radix, int def)
	{
		try
		{
			return Integer.parseInt(s.trim(), radix);
		}
		catch (Exception e)
		{
			return def;
		}
	}

	@Override
	public String formatProtocolSection()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(MessageFormatter.HSP_HeaderFieldSep);
		sb.append(m_MsgTag);
		sb.append(MessageFormatter.HSP_HeaderFieldSep);
		sb.append(m_Unit);
		sb.append(MessageFormatter.HSP_HeaderFieldSep);
		sb.append(Integer.toHexString(m_MsgCode).toUpperCase());
		sb.append(MessageFormatter.HSP_HeaderFieldSep);
		sb.append(Integer.toHexString(m_MsgFlags).toUpperCase());
		return sb.toString();
	}

	public int getMsgCode()
	{
		return m_MsgCode;
	}

	public int getMsgTag()
	{
		return m_MsgTag;
	}

	public String getMsgUnit()
	{
		return m_Unit;
	}

	public int getMsgFlags()
	{
		return m_MsgFlags;
	}

	public void setMsgFlags(int flags)
	{
		m_MsgFlags = flags;
	}

	/**
	 * @return the LEN field of an inbound header, -1 when absent.
	 */
	public int getMsgLength()
	{
		return m_MsgLength;
	}

	public boolean isACKRequired()
	{
		return m_ACKRequired;
	}

	public boolean isResponseRequired()
	{
		return m_ResponseRequired;
	}

	@Override
	public String toString()
	{
		return "tag=" + m_MsgTag + ", unit=" + m_Unit + ", code=x" + Integer.toHexString(m_MsgCode).toUpperCase() + ", flags=x"
			+ Integer.toHexString(m_MsgFlags).toUpperCase();
	}
}
