/*
 * Runs as its own thread, turning an external GPS's text stream into Android Location fixes for
 * one listener, which also hears each connect and disconnect. run() owns the connect, read and
 * reconnect loop and passes each trimmed line to parseSentence. GGA data (altitude, satellites,
 * HDOP) is kept in fields that newFix later stamps onto each fix, so an RMC only carries the
 * values of a GGA read before it. m_RmcSeen ties the two sentence types together per connection.
 */
package com.quatelin.mdcclient.gps.device;

import android.location.Location;
import android.os.Bundle;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * TCP client of an external NMEA 0183 GPS (one sentence per line). $--RMC sentences give the
 * fixes, completed with altitude, satellites and HDOP from the latest $--GGA; a receiver sending
 * only GGA gets its fixes from GGA. Sentences with a wrong checksum are dropped. The client
 * reconnects after a lost connection and ends once MainAnchorPoint.isNmeaThreadRunning() is false.
 */
public class NmeaTcpClient implements Runnable
{
	private static final int CONNECT_TIMEOUT_MS = 5000;
	/**
	 * The short read timeout wakes readLine about once a second so the running flag is checked
	 * even while the source is silent.
	 */
	private static final int READ_TIMEOUT_MS = 1000;
	private static final int RECONNECT_DELAY_MS = 5000;
	/**
	 * One knot is 1852 m per 3600 s, about 0.514444 m/s.
	 */
	private static final float KNOTS_TO_MPS = 0.514444f;
	/** Horizontal accuracy in metres per unit of HDOP. */
	private static final float METRES_PER_HDOP = 5f;

	private final OnNmeaMessageTcpListener	m_Listener;
	private final String					m_Address;
	private final int						m_Port;

	private boolean	m_RmcSeen;
	/**
	 * NaN and -1 below mean unknown; newFix then leaves that value off the Location.
	 */
	private double	m_Altitude = Double.NaN;
	private int		m_Satellites = -1;
	private float	m_Hdop = -1;

	public NmeaTcpClient(OnNmeaMessageTcpListener listener, String address, int port)
	{
		m_Listener = listener;
		m_Address = address;
		m_Port = port;
	}

	@Override
	public void run()
	{
		RMLogger logger = RMLogger.getInstance();
		while (MainAnchorPoint.isNmeaThreadRunning())
		{
			Socket socket = new Socket();
			try
			{
				socket.connect(new InetSocketAddress(m_Address, m_Port), CONNECT_TIMEOUT_MS);
				socket.setSoTimeout(READ_TIMEOUT_MS);
				logger.g(this, "Connected to NMEA source " + m_Address + ":" + m_Port);
				// Only this flag is reset per connection, so GGA sentences give fixes again until
				// the new source sends a valid RMC.
				m_RmcSeen = false;
				m_Listener.onNmeaConnectionChanged(true);
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
				while (MainAnchorPoint.isNmeaThreadRunning())
				{
					String line;
					try
					{
						line = reader.readLine();
					}
					catch (SocketTimeoutException timeout)
					{
						continue;	// look at the running flag again
					}
					if (line == null)
					{
						// readLine returns null at end of stream; throwing reuses the disconnect
						// and reconnect path below.
						throw new IOException("NMEA source closed the connection");
					}
					Location fix = parseSentence(line.trim());
					if (fix != null)
					{
						m_Listener.onNmeaFix(fix);
					}
				}
			}
			catch (IOException e)
			{
				logger.g(this, "NMEA connection to " + m_Address + ":" + m_Port + " failed: " + e.getMessage());
				m_Listener.onNmeaConnectionChanged(false);
				// Waits up to 5 s in 250 ms steps so a stop is noticed within a quarter second; an
				// interrupt ends the thread at once.
				for (int waited = 0; waited < RECONNECT_DELAY_MS && MainAnchorPoint.isNmeaThreadRunning(); waited += 250)
				{
					try
					{
						Thread.sleep(250);
					}
					catch (InterruptedException ie)
					{
						return;
					}
				}
			}
			finally
			{
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
					// closing anyway
				}
			}
		}
		logger.g(this, "NMEA client stopped");
	}

	/**
	 * @return the fix the sentence completes, or null
	 */
	Location parseSentence(String sentence)
	{
		if (!sentence.startsWith("$") || !isChecksumValid(sentence))
		{
			return null;
		}
		int star = sentence.indexOf('*');
		// Limit -1 keeps trailing empty fields, so field indexes stay fixed; f[0] is talker plus
		// type, e.g. "GPRMC".
		String[] f = sentence.substring(1, star < 0 ? sentence.length() : star).split(",", -1);
		if (f[0].length() < 5)
		{
			return null;
		}
		// Taking the last three letters lets any talker prefix (GP, GN, ...) match.
		String type = f[0].substring(f[0].length() - 3);
		try
		{
			if ("RMC".equals(type) && f.length > 9)
			{
				// RMC status "A" is a valid fix; anything else is dropped.
				if (!"A".equals(f[2]))
				{
					return null;
				}
				m_RmcSeen = true;
				// RMC fields: 1 time, 2 status, 3 latitude, 4 N/S, 5 longitude, 6 E/W, 7 speed in
				// knots, 8 course, 9 date.
				Location fix = newFix(f[1], f[9], f[3], f[4], f[5], f[6]);
				if (f[7].length() > 0)
				{
					fix.setSpeed(Float.parseFloat(f[7]) * KNOTS_TO_MPS);
				}
				if (f[8].length() > 0)
				{
					fix.setBearing(Float.parseFloat(f[8]));
				}
				return fix;
			}
			if ("GGA".equals(type) && f.length > 9)
			{
				// GGA fields: 1 time, 2-5 position, 6 fix quality, 7 satellites, 8 HDOP, 9
				// altitude.
				if (f[6].length() == 0 || "0".equals(f[6]))
				{
					return null;	// no fix
				}
				m_Satellites = f[7].length() > 0 ? Integer.parseInt(f[7]) : -1;
				m_Hdop = f[8].length() > 0 ? Float.parseFloat(f[8]) : -1;
				m_Altitude = f[9].length() > 0 ? Double.parseDouble(f[9]) : Double.NaN;
				// GGA has no date, so toMillis falls back to today's UTC date.
				return m_RmcSeen ? null : newFix(f[1], "", f[2], f[3], f[4], f[5]);
			}
		}
		catch (RuntimeException e)
		{
			// An empty or malformed number, e.g. an empty latitude field, lands here; the sentence
			// is logged and dropped.
			RMLogger.getInstance().g(this, "Bad NMEA sentence: " + sentence);
		}
		return null;
	}

	private Location newFix(String time, String date, String lat, String ns, String lon, String ew)
	{
		Location fix = new Location("nmea");
		fix.setLatitude(toDegrees(lat, 2) * ("S".equals(ns) ? -1 : 1));
		fix.setLongitude(toDegrees(lon, 3) * ("W".equals(ew) ? -1 : 1));
		fix.setTime(toMillis(time, date));
		if (!Double.isNaN(m_Altitude))
		{
			fix.setAltitude(m_Altitude);
		}
		if (m_Hdop > 0)
		{
			// E.g. HDOP 1.2 gives an accuracy of 6 m.
			fix.setAccuracy(m_Hdop * METRES_PER_HDOP);
		}
		if (m_Satellites >= 0)
		{
			Bundle extras = new Bundle();
			extras.putInt("satellites", m_Satellites);
			fix.setExtras(extras);
		}
		return fix;
	}

	/** "ddmm.mmmm" (latitude) or "dddmm.mmmm" (longitude) to decimal degrees. */
	private static double toDegrees(String value, int degreeDigits)
	{
		double degrees = Double.parseDouble(value.substring(0, degreeDigits));
		double minutes = Double.parseDouble(value.substring(degreeDigits));
		// E.g. "4807.038" with 2 degree digits gives 48 + 7.038/60 = 48.1173 degrees.
		return degrees + minutes / 60.0;
	}

	/** UTC "hhmmss(.sss)" and "ddmmyy" to epoch milliseconds; without a date, today (UTC). */
	private static long toMillis(String time, String date)
	{
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		if (date.length() >= 6)
		{
			int year = Integer.parseInt(date.substring(4, 6));
			// Two-digit years below 80 map to 20yy, others to 19yy; Calendar months are 0-based,
			// hence the minus one.
			utc.set(year < 80 ? 2000 + year : 1900 + year, Integer.parseInt(date.substring(2, 4)) - 1,
					Integer.parseInt(date.substring(0, 2)));
		}
		if (time.length() >= 6)
		{
			utc.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
			utc.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
			utc.set(Calendar.SECOND, Integer.parseInt(time.substring(4, 6)));
			// E.g. "123519.25": "0" + ".25" parses to 0.25, giving 250 ms; "123519" or "123519."
			// gives 0.
			utc.set(Calendar.MILLISECOND, time.length() > 7 ? (int) Math.round(Double.parseDouble("0" + time.substring(6)) * 1000) : 0);
		}
		return utc.getTimeInMillis();
	}

	/** True without a checksum, or when "*hh" matches the XOR of the characters between $ and *. */
	private static boolean isChecksumValid(String sentence)
	{
		int star = sentence.indexOf('*');
		if (star < 0)
		{
			return true;
		}
		// Two hex digits must follow the star.
		if (star + 3 > sentence.length())
		{
			return false;
		}
		int sum = 0;
		// XOR of every character after $ and before *.
		for (int i = 1; i < star; i++)
		{
			sum ^= sentence.charAt(i);
		}
		try
		{
			return sum == Integer.parseInt(sentence.substring(star + 1, star + 3), 16);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
