package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Event time section: {@code eventTime FSP odometer}. eventTime is the event's epoch time in
 * milliseconds (decimal); odometer is the driver's odometer text ("" when none). The empty form
 * (no event, e.g. no auto-arrive) writes both fields empty.
 */
public class EventTimeInfo extends BaseInfo
{
	private Date m_EventTime;
	private String m_Odometer;

	/** An empty event time (no event). */
	public EventTimeInfo()
	{
		this(null, "");
	}

	public EventTimeInfo(Date eventTime)
	{
		this(eventTime, "");
	}

	public EventTimeInfo(Date eventTime, String odometer)
	{
		m_EventTime = eventTime;
		m_Odometer = (odometer == null) ? "" : odometer;
	}

	public Date getEventTime()
	{
		return m_EventTime;
	}

	public String getOdometer()
	{
		return m_Odometer;
	}

	public boolean isEmpty()
	{
		return m_EventTime == null;
	}

	/**
	 * @return the event time as HHMM (24 hour, device time zone), the form of MUW stop times; "" when empty.
	 */
	public String getEventTimeAsRawStopTime()
	{
		if (m_EventTime == null)
		{
			return "";
		}
		return new SimpleDateFormat("HHmm", Locale.US).format(m_EventTime);
	}

	@Override
	public String formatProtocolSection()
	{
		StringBuffer sb = new StringBuffer();
		if (m_EventTime != null)
		{
			sb.append(m_EventTime.getTime());
		}
		sb.append(MessageFormatter.FSP_InfoSecFieldSep);
		sb.append(m_Odometer);
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return "EventTime[" + ((m_EventTime == null) ? "none" : m_EventTime.toString()) + ", odo=" + m_Odometer + "]";
	}
}
