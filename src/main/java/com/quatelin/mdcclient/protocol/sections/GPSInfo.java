package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * One GPS fix. Section: {@code latitude FSP longitude FSP speed FSP course FSP direction FSP time}.
 * <ul>
 * <li>latitude, longitude: decimal degrees as text (e.g. "33.74910", "-84.38798"), "" without a fix;</li>
 * <li>speed: integer miles per hour as text ("" when unknown; callers parseInt it);</li>
 * <li>course: course made good, degrees clockwise from true north (0..359, may be "");</li>
 * <li>direction: compass text of the course ("N", "NE", "E" ...; may be "");</li>
 * <li>time: the fix's epoch time in milliseconds (0 when unknown).</li>
 * </ul>
 * GPSManager builds it from an Android Location or an NMEA sentence.
 */
public class GPSInfo extends BaseInfo
{
	private static final String[] DIRECTIONS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

	private String m_Latitude;
	private String m_Longitude;
	private String m_Speed;
	private String m_CourseMadeGood;
	private String m_Direction;
	private long m_GPSPositionTime;

	/**
	 * @param latitude decimal degrees
	 * @param longitude decimal degrees
	 * @param speed integer mph
	 * @param courseMadeGood degrees from true north
	 * @param direction compass text; null or "" derives it from the course
	 * @param gpsPositionTime epoch milliseconds of the fix
	 */
	public GPSInfo(String latitude, String longitude, String speed, String courseMadeGood, String direction, long gpsPositionTime)
	{
		m_Latitude = str(latitude);
		m_Longitude = str(longitude);
		m_Speed = str(speed);
		m_CourseMadeGood = str(courseMadeGood);
		m_Direction = (direction == null || direction.length() == 0) ? directionFromCourse(m_CourseMadeGood) : direction;
		m_GPSPositionTime = gpsPositionTime;
	}

	/**
	 * @return a fix with no position, speed or course (all "" and time 0).
	 */
	public static GPSInfo getEmptyInfo()
	{
		return new GPSInfo("", "", "", "", "", 0L);
	}

	/**
	 * @return "N".."NW" for a course in degrees, "" when the course is not a number.
	 */
	public static String directionFromCourse(String course)
	{
		try
		{
			double deg = Double.parseDouble(course);
			int idx = (int) Math.round((((deg % 360) + 360) % 360) / 45.0) % 8;
			return DIRECTIONS[idx];
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public boolean isEmpty()
	{
		return m_Latitude.length() == 0 || m_Longitude.length() == 0;
	}

	public String getLatitude()
	{
		return m_Latitude;
	}

	public String getLongitude()
	{
		return m_Longitude;
	}

	public String getSpeed()
	{
		return m_Speed;
	}

	public String getCourseMadeGood()
	{
		return m_CourseMadeGood;
	}

	public String getDirection()
	{
		return m_Direction;
	}

	public long getGPSPositionTime()
	{
		return m_GPSPositionTime;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return m_Latitude + f + m_Longitude + f + m_Speed + f + m_CourseMadeGood + f + m_Direction + f
			+ ((m_GPSPositionTime > 0) ? Long.toString(m_GPSPositionTime) : "");
	}

	@Override
	public String toString()
	{
		return "GPS[lat=" + m_Latitude + ", lon=" + m_Longitude + ", speed=" + m_Speed + ", course=" + m_CourseMadeGood + ", dir="
			+ m_Direction + ", time=" + m_GPSPositionTime + "]";
	}
}
