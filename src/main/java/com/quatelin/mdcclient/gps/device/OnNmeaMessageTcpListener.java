package com.quatelin.mdcclient.gps.device;

import android.location.Location;

/**
 * Receives what NmeaTcpClient reads from the external NMEA GPS.
 */
public interface OnNmeaMessageTcpListener
{
	/**
	 * A position fix parsed from the NMEA sentences (provider "nmea"); speed in m/s, bearing in
	 * degrees when the receiver reports a course.
	 */
	void onNmeaFix(Location fix);

	/**
	 * The TCP connection to the NMEA source was established (true) or lost (false).
	 */
	void onNmeaConnectionChanged(boolean connected);
}
