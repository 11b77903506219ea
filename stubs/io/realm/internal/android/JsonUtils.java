// Stand-in for the Realm database library (io.realm.internal.android): JSON value conversion.
package io.realm.internal.android;

import io.realm.exceptions.RealmException;

import java.time.OffsetDateTime;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JsonUtils
{
	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");

	private JsonUtils()
	{
	}

	/**
	 * Reads a JSON date: milliseconds since the epoch, "/Date(ms)/" or an ISO 8601 date-time with
	 * offset. Null or empty gives null.
	 */
	public static Date stringToDate(String date)
	{
		if (date == null || date.length() == 0)
		{
			return null;
		}
		Matcher matcher = JSON_DATE.matcher(date);
		try
		{
			if (matcher.find())
			{
				return new Date(Long.parseLong(matcher.group(1)));
			}
			if (date.matches("-?\\d+"))
			{
				return new Date(Long.parseLong(date));
			}
			return new Date(OffsetDateTime.parse(date).toInstant().toEpochMilli());
		}
		catch (RuntimeException e)
		{
			throw new RealmException("Could not parse date: " + date, e);
		}
	}
}
