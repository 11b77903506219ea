package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

import java.io.UnsupportedEncodingException;

/**
 * Base of every protocol message. A frame (both directions) is
 * <pre>
 * SOM LEN HSP TAG HSP UNIT HSP CODE HSP FLAGS SOX section [XSP section ...] EOM
 * </pre>
 * LEN is the decimal byte count of the whole frame, SOM through EOM, its own digits included
 * (charset ISO-8859-1). Sections hold fields separated by FSP, sub-fields by SSP. Outbound
 * messages build the frame once ({@link #formatMessage()}) and resend the same text. Inbound
 * frames reach the parsers without their trailing EOM (InboundMessageManager strips it); the
 * helpers here also accept a frame that still has it.
 */
public abstract class AbstractMessage
{
	protected HeaderInfo m_HeaderInfo;
	protected String m_OriginalFormattedMsg = "";

	private boolean m_RequiresImmediateSend = false;
	private Boolean m_RequiresResponse = null;
	private boolean m_IgnoreACK = false;
	private long m_LastSentMiliseconds = 0;
	private long m_FirstSentMiliseconds = 0;

	/**
	 * Sets the message's send properties; subclasses call it from their constructors when needed.
	 */
	protected abstract void init();

	/**
	 * @return the complete frame; built on the first call and kept.
	 */
	public abstract String formatMessage();

	/**
	 * Inserts LEN after the leading SOM so that LEN equals the frame's byte length, and keeps the
	 * result as the original formatted message.
	 * @param sb the frame from SOM to EOM, without LEN
	 * @return the complete frame
	 */
	protected String setMsgLength(StringBuffer sb)
	{
		int n = byteLength(sb.toString());
		int len = n + String.valueOf(n).length();
		if (String.valueOf(len).length() > String.valueOf(n).length())
		{
			len++;
		}
		sb.insert(1, len);
		m_OriginalFormattedMsg = sb.toString();
		return m_OriginalFormattedMsg;
	}

	private static int byteLength(String s)
	{
		try
		{
			return s.getBytes(MainAnchorPoint.getCharset()).length;
		}
		catch (UnsupportedEncodingException e)
		{
			return s.length();
		}
	}

	/**
	 * Builds SOM header SOX sections (XSP-separated) EOM, with the length, for outbound messages.
	 * A null section is written empty so the positions of the others stay.
	 */
	protected String buildFrame(BaseInfo... sections)
	{
		String[] texts = new String[sections.length];
		for (int i = 0; i < sections.length; i++)
		{
			texts[i] = text(sections[i]);
		}
		return buildFrame(texts);
	}

	/** @return a section's protocol text, "" for a null section. */
	protected static String text(BaseInfo section)
	{
		return (section == null) ? "" : section.formatProtocolSection();
	}

	/**
	 * The usual {@link #formatMessage()}: builds the frame of these sections on the first call
	 * ({@link #buildFrame(BaseInfo...)}) and returns the kept frame from then on.
	 */
	protected String formatOnce(BaseInfo... sections)
	{
		if (getOriginalFormattedMessage().length() <= 0)
		{
			buildFrame(sections);
		}
		return m_OriginalFormattedMsg;
	}

	/** Same as {@link #formatOnce(BaseInfo...)} with section texts. */
	protected String formatOnce(String... sections)
	{
		if (getOriginalFormattedMessage().length() <= 0)
		{
			buildFrame(sections);
		}
		return m_OriginalFormattedMsg;
	}

	/** Same as {@link #buildFrame(BaseInfo...)} with section texts. */
	protected String buildFrame(String... sections)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(MessageFormatter.SOM_StartOfMsg);
		sb.append(m_HeaderInfo.formatProtocolSection());
		sb.append(MessageFormatter.SOX_StartOfInfo);
		for (int i = 0; i < sections.length; i++)
		{
			if (i > 0)
			{
				sb.append(MessageFormatter.XSP_InfoSecSep);
			}
			sb.append((sections[i] == null) ? "" : sections[i]);
		}
		sb.append(MessageFormatter.EOM_EndOfMsg);
		return setMsgLength(sb);
	}

	/**
	 * @param frame a frame, or its text before the first SOX
	 * @return its parsed header
	 */
	public static HeaderInfo getMsgHeader(String frame)
	{
		return new HeaderInfo(frame);
	}

	/**
	 * @return the INFO part of a frame: after the first SOX, without a trailing EOM; "" if none.
	 */
	public static String getInfo(String frame)
	{
		if (frame == null)
		{
			return "";
		}
		int sox = frame.indexOf(MessageFormatter.SOX_StartOfInfo);
		if (sox < 0)
		{
			return "";
		}
		int end = frame.length();
		if (end > sox + 1 && frame.charAt(end - 1) == MessageFormatter.EOM_EndOfMsg)
		{
			end--;
		}
		return frame.substring(sox + 1, end);
	}

	/**
	 * @return the INFO sections of a frame (split on XSP, empty ones kept).
	 */
	public static String[] getInfoSections(String frame)
	{
		return BaseInfo.split(getInfo(frame), MessageFormatter.XSP_InfoSecSep);
	}

	/**
	 * Parses the header of an inbound frame and keeps the frame as the original message.
	 * @return the INFO sections
	 */
	protected String[] parseInbound(String frame)
	{
		m_OriginalFormattedMsg = (frame == null) ? "" : frame;
		m_HeaderInfo = getMsgHeader(m_OriginalFormattedMsg);
		return getInfoSections(m_OriginalFormattedMsg);
	}

	/**
	 * @return the formatted (or received) frame; "" before the first format.
	 */
	public String getOriginalFormattedMessage()
	{
		return (m_OriginalFormattedMsg == null) ? "" : m_OriginalFormattedMsg;
	}

	public HeaderInfo getHeaderInfo()
	{
		return m_HeaderInfo;
	}

	public int getMessageTag()
	{
		return (m_HeaderInfo != null) ? m_HeaderInfo.getMsgTag() : getMsgHeader(getOriginalFormattedMessage()).getMsgTag();
	}

	public int getMessageCode()
	{
		return (m_HeaderInfo != null) ? m_HeaderInfo.getMsgCode() : getMsgHeader(getOriginalFormattedMessage()).getMsgCode();
	}

	/**
	 * Immediate-send messages (logins, requests waited on) are sent by a caller that owns the
	 * message context, ahead of nothing else.
	 */
	public boolean requiresImmediateSend()
	{
		return m_RequiresImmediateSend;
	}

	public void setRequiresImmediateSend(boolean requiresImmediateSend)
	{
		m_RequiresImmediateSend = requiresImmediateSend;
	}

	/**
	 * @return whether the server must ACK this message (from the header); resent until it does.
	 */
	public boolean ACKRequired()
	{
		return (m_HeaderInfo == null) || m_HeaderInfo.isACKRequired();
	}

	/**
	 * @return whether the sender also waits for the server's response message.
	 */
	public boolean synchronousResponseRequired()
	{
		if (m_RequiresResponse != null)
		{
			return m_RequiresResponse.booleanValue();
		}
		return (m_HeaderInfo != null) && m_HeaderInfo.isResponseRequired();
	}

	public void setRequiresResponse(boolean requiresResponse)
	{
		m_RequiresResponse = Boolean.valueOf(requiresResponse);
	}

	public boolean isIgnoreACK()
	{
		return m_IgnoreACK;
	}

	public void setIgnoreACK(boolean ignoreACK)
	{
		m_IgnoreACK = ignoreACK;
	}

	/**
	 * @return whether the message carries a GPS section (status messages that the queue purge may thin out).
	 */
	public boolean hasGPSInfoSection()
	{
		return false;
	}

	public long getLastSentMiliseconds()
	{
		return m_LastSentMiliseconds;
	}

	/**
	 * Records a send; the first call also fixes the first-sent time.
	 */
	public void setLastSentMiliseconds(long lastSentMiliseconds)
	{
		m_LastSentMiliseconds = lastSentMiliseconds;
		if (m_FirstSentMiliseconds == 0)
		{
			m_FirstSentMiliseconds = lastSentMiliseconds;
		}
	}

	public long getFirstSentMiliseconds()
	{
		return m_FirstSentMiliseconds;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + ((m_HeaderInfo == null) ? "" : m_HeaderInfo.toString()) + "]";
	}
}
