package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * Base of messages that carry raw bytes. FLAGS gets 0x02 (SOX/EOM may occur in INFO). INFO:
 * {@code [0] metadata XSP [1] bytes}; the bytes run to the frame's last byte (EOM), so a reader
 * takes everything after the first XSP as the bytes. Bytes are carried one char per byte
 * (ISO-8859-1).
 */
public abstract class RMPBinaryMessage extends AbstractMessage
{
	protected RMPBinaryMessage(HeaderInfo header)
	{
		m_HeaderInfo = header;
		if (m_HeaderInfo != null)
		{
			m_HeaderInfo.setMsgFlags(m_HeaderInfo.getMsgFlags() | HeaderInfo.FLAG_BINARY);
		}
	}

	/** @return the metadata section text. */
	protected abstract String getMetadataSection();

	/** @return the raw bytes. */
	protected abstract byte[] getBinaryPayload();

	/** Converts bytes to frame text, one char per byte. */
	protected static String bytesToText(byte[] data)
	{
		if (data == null)
		{
			return "";
		}
		char[] chars = new char[data.length];
		for (int i = 0; i < data.length; i++)
		{
			chars[i] = (char) (data[i] & 0xFF);
		}
		return new String(chars);
	}

	/** Converts frame text back to bytes. */
	protected static byte[] textToBytes(String text)
	{
		byte[] data = new byte[text.length()];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte) text.charAt(i);
		}
		return data;
	}

	@Override
	public String formatMessage()
	{
		if (getOriginalFormattedMessage().length() <= 0)
		{
			buildFrame(getMetadataSection(), bytesToText(getBinaryPayload()));
		}
		return m_OriginalFormattedMsg;
	}
}
