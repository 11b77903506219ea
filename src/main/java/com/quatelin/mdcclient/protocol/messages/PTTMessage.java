package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * A block of push-to-talk audio, code 0x1000, both directions (FLAGS 0x02). INFO:
 * <pre>
 * [0] streamState FSP streamID(hex) FSP sequence(hex) FSP streamKind FSP streamFlags(hex) FSP
 *     sampleRate FSP sampleSizeInBits FSP channels FSP sign FSP endian
 * [1] the audio bytes (PCM), to the end of the frame
 * </pre>
 * streamState 1 starts a stream; an inbound start sets up playback with the stream's format.
 */
public class PTTMessage extends RMPBinaryMessage
{
	public static final int STREAM_STATE_START = 1;

	private MainAnchorPoint m_Anchor;
	private String m_Info = "";
	private byte[] m_Payload = new byte[0];
	private int m_StreamState;
	private int m_StreamID;
	private int m_SequenceNumber;
	private int m_StreamKind;
	private int m_StreamFlags;
	private int m_SampleRate;
	private int m_SampleSizeInBits;
	private int m_NumberOfChannels;
	private String m_SignDesignator = "";
	private String m_EndianDesignator = "";

	/** Outbound audio block. */
	public PTTMessage(HeaderInfo header, byte[] payload, int streamState, int streamID, int sequenceNumber, int streamKind, int streamFlags,
		int sampleRate, int sampleSizeInBits, int numberOfChannels, String signDesignator, String endianDesignator)
	{
		super(header);
		m_Payload = (payload == null) ? new byte[0] : payload;
		m_StreamState = streamState;
		m_StreamID = streamID;
		m_SequenceNumber = sequenceNumber;
		m_StreamKind = streamKind;
		m_StreamFlags = streamFlags;
		m_SampleRate = sampleRate;
		m_SampleSizeInBits = sampleSizeInBits;
		m_NumberOfChannels = numberOfChannels;
		m_SignDesignator = (signDesignator == null) ? "" : signDesignator;
		m_EndianDesignator = (endianDesignator == null) ? "" : endianDesignator;
		init();
	}

	/** Inbound audio block; {@link #readMessage()} parses it. */
	public PTTMessage(String frame, MainAnchorPoint anchor)
	{
		super(null);
		m_Anchor = anchor;
		m_OriginalFormattedMsg = (frame == null) ? "" : frame;
		m_HeaderInfo = getMsgHeader(m_OriginalFormattedMsg);
		int sox = m_OriginalFormattedMsg.indexOf(MessageFormatter.SOX_StartOfInfo);
		// the inbound manager has already removed the frame's EOM; the audio runs to the end
		m_Info = (sox < 0) ? "" : m_OriginalFormattedMsg.substring(sox + 1);
		init();
	}

	@Override
	protected void init()
	{
	}

	/**
	 * Parses an inbound block and, at the start of a stream, sets up playback for its format.
	 */
	public void readMessage()
	{
		int xsp = m_Info.indexOf(MessageFormatter.XSP_InfoSecSep);
		String meta = (xsp < 0) ? m_Info : m_Info.substring(0, xsp);
		m_Payload = (xsp < 0) ? new byte[0] : textToBytes(m_Info.substring(xsp + 1));
		String[] f = BaseInfo.split(meta, MessageFormatter.FSP_InfoSecFieldSep);
		m_StreamState = parse(BaseInfo.field(f, 0), 10);
		m_StreamID = parse(BaseInfo.field(f, 1), 16);
		m_SequenceNumber = parse(BaseInfo.field(f, 2), 16);
		m_StreamKind = parse(BaseInfo.field(f, 3), 10);
		m_StreamFlags = parse(BaseInfo.field(f, 4), 16);
		m_SampleRate = parse(BaseInfo.field(f, 5), 10);
		m_SampleSizeInBits = parse(BaseInfo.field(f, 6), 10);
		m_NumberOfChannels = parse(BaseInfo.field(f, 7), 10);
		m_SignDesignator = BaseInfo.field(f, 8);
		m_EndianDesignator = BaseInfo.field(f, 9);
		if (m_StreamState == STREAM_STATE_START && m_Anchor != null && m_Payload.length > 0)
		{
			m_Anchor.setAudioTrack(m_NumberOfChannels, m_SampleSizeInBits, m_SampleRate, m_Payload);
		}
		if ((RMLogger.getInstance().getLogFlags() & 0x4000000000L) != 0)
		{
			RMLogger.getInstance().log(this, "PTT block: " + m_Payload.length + " bytes, rate " + m_SampleRate, 0x4000000000L);
		}
	}

	private static int parse(String s, int radix)
	{
		try
		{
			return Integer.parseInt(s.trim(), radix);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	@Override
	protected String getMetadataSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return Integer.toString(m_StreamState) + f + Integer.toHexString(m_StreamID).toUpperCase() + f
			+ Integer.toHexString(m_SequenceNumber).toUpperCase() + f + m_StreamKind + f + Integer.toHexString(m_StreamFlags).toUpperCase() + f
			+ m_SampleRate + f + m_SampleSizeInBits + f + m_NumberOfChannels + f + m_SignDesignator + f + m_EndianDesignator;
	}

	@Override
	protected byte[] getBinaryPayload()
	{
		return m_Payload;
	}

	public byte[] getPayload()
	{
		return m_Payload;
	}

	public int getStreamID()
	{
		return m_StreamID;
	}

	public int getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public int getStreamState()
	{
		return m_StreamState;
	}
}
