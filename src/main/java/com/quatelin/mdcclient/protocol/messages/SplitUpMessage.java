package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

import java.io.UnsupportedEncodingException;

/**
 * A validated raw frame: an oversized message before it is split, and each piece of the split
 * (code 0x600). Piece INFO: {@code typeDigit sumID SOX chunk}; typeDigit 1 first, 2 middle,
 * 3 last; sumID is the original message's tag; the chunks in order are the original frame's bytes,
 * SOM through EOM. FLAGS carries 0x02 (binary payload). Each piece has its own tag and is ACKed
 * on its own.
 */
public class SplitUpMessage extends AbstractMessage
{
	private final byte[] m_RawBytes;
	private final String m_MsgTag;
	private final String m_MsgUnit;
	private final int m_MsgCode;
	private final int m_MsgFlags;
	private final String m_Payload;

	/**
	 * Parses and checks the frame: SOM first, EOM last, a five-piece header, LEN equal to the byte
	 * count, hex code and flags, and no SOX/EOM inside INFO unless FLAGS has 0x02.
	 * @throws WirelessClientException when any check fails
	 */
	public SplitUpMessage(byte[] frame, MainAnchorPoint anchor) throws WirelessClientException
	{
		if (frame == null || frame.length < 2)
		{
			throw new WirelessClientException("Frame is empty.");
		}
		String s;
		try
		{
			s = new String(frame, MainAnchorPoint.getCharset());
		}
		catch (UnsupportedEncodingException e)
		{
			throw new WirelessClientException("Charset " + MainAnchorPoint.getCharset() + " unsupported.");
		}
		if (s.charAt(0) != MessageFormatter.SOM_StartOfMsg)
		{
			throw new WirelessClientException("Frame does not start with SOM.");
		}
		if (s.charAt(s.length() - 1) != MessageFormatter.EOM_EndOfMsg)
		{
			throw new WirelessClientException("Frame does not end with EOM.");
		}
		int sox = s.indexOf(MessageFormatter.SOX_StartOfInfo);
		if (sox < 0)
		{
			throw new WirelessClientException("Frame has no SOX.");
		}
		String[] header = BaseInfo.split(s.substring(1, sox), MessageFormatter.HSP_HeaderFieldSep);
		if (header.length != 5)
		{
			throw new WirelessClientException("Header has " + header.length + " pieces instead of 5.");
		}
		try
		{
			if (Integer.parseInt(header[0]) != frame.length)
			{
				throw new WirelessClientException("Length field " + header[0] + " but the frame has " + frame.length + " bytes.");
			}
			m_MsgCode = Integer.parseInt(header[3], 16);
			m_MsgFlags = Integer.parseInt(header[4], 16);
			Integer.parseInt(header[1]);
		}
		catch (NumberFormatException e)
		{
			throw new WirelessClientException("Bad number in header: " + e.getMessage());
		}
		m_MsgTag = header[1];
		m_MsgUnit = header[2];
		m_Payload = s.substring(sox + 1, s.length() - 1);
		if ((m_MsgFlags & HeaderInfo.FLAG_BINARY) == 0
			&& (m_Payload.indexOf(MessageFormatter.SOX_StartOfInfo) >= 0 || m_Payload.indexOf(MessageFormatter.EOM_EndOfMsg) >= 0))
		{
			throw new WirelessClientException("SOX or EOM inside a text payload.");
		}
		m_RawBytes = frame.clone();
		m_HeaderInfo = new HeaderInfo(m_MsgUnit, m_MsgCode, Integer.parseInt(m_MsgTag), true);
		m_HeaderInfo.setMsgFlags(m_MsgFlags);
		m_OriginalFormattedMsg = s;
		init();
	}

	@Override
	protected void init()
	{
	}

	public String getMsgTag()
	{
		return m_MsgTag;
	}

	public String getMsgUnit()
	{
		return m_MsgUnit;
	}

	public int getMsgFlags()
	{
		return m_MsgFlags;
	}

	public String getMsgPayload()
	{
		return m_Payload;
	}

	public byte[] getRawByteMessage()
	{
		return m_RawBytes;
	}

	/**
	 * Sets the frame text that is sent (the piece as built by the outbound manager).
	 */
	public void setFormattedString(String formatted)
	{
		m_OriginalFormattedMsg = (formatted == null) ? "" : formatted;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}

	@Override
	public String toString()
	{
		return "SplitUpMessage(tag=" + m_MsgTag + ", unit=" + m_MsgUnit + ", code=x" + Integer.toHexString(m_MsgCode).toUpperCase() + ", flags=x"
			+ Integer.toHexString(m_MsgFlags).toUpperCase() + ", " + m_RawBytes.length + " bytes)";
	}
}
