package com.quatelin.mdcclient.lib.objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log entry for LoggingManager: its category bit (type), the text and the time it was made.
 * Its size is the length of the text, which the manager counts against its buffer.
 */
public class TimeSensitiveMessage
{
	private final long m_Type;
	private final String m_Message;
	private final long m_Time;

	public TimeSensitiveMessage(long type, String message, long time)
	{
		m_Type = type;
		m_Message = message == null ? "" : message;
		m_Time = time;
	}

	public long getType()
	{
		return m_Type;
	}

	public int getSize()
	{
		return m_Message.length();
	}

	/** @return the text echoed to the server in a DebugEcho message: time, category and text */
	public String getDebugInfo()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(m_Time))
				+ " [" + Long.toHexString(m_Type) + "] " + m_Message;
	}

	/** @return the line written to the log file */
	@Override
	public String toString()
	{
		return getDebugInfo();
	}
}
