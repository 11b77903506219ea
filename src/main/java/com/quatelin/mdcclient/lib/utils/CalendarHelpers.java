package com.quatelin.mdcclient.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and duration formatting for the manifest, ETA and schedule adherence displays.
 */
public class CalendarHelpers
{
	/** @return the time of day as 24-hour "HH:mm", e.g. "07:05" */
	public static String formatHHcolonMM(Date date)
	{
		return new SimpleDateFormat("HH:mm", Locale.US).format(date);
	}

	/**
	 * @param seconds a duration, not negative
	 * @return "m:ss" under an hour ("5:07"), otherwise "h:mm:ss" ("1:02:05")
	 */
	public static String getDurationFromSeconds(int seconds)
	{
		long s = Math.abs((long) seconds);
		long h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
		if (h > 0)
			return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
		return String.format(Locale.US, "%d:%02d", m, sec);
	}

	/**
	 * @param seconds a duration; the sign is ignored
	 * @return words for the driver: "1 hr 2 min", "5 min", "45 sec"
	 */
	public static String getDurationFromSecondsFormatted(long seconds)
	{
		long s = Math.abs(seconds);
		long h = s / 3600, m = (s % 3600) / 60;
		if (h > 0)
			return h + " hr " + m + " min";
		if (m > 0)
			return m + " min";
		return s + " sec";
	}
}
