package com.milalia.eptt.core.common;

/**
 * A position carried in a call's location element (17 bytes on the wire): latitude and longitude
 * in millionths of a degree, altitude in metres, heading in degrees, speed in km/h, accuracy in
 * metres; valid is 1 when the position is a real fix.
 */
public class LocationInfo
{
	public int valid;
	public int latitude;
	public int longitude;
	public int altitude;
	public int heading;
	public int speed;
	public int accuracy;

	public String toString()
	{
		return "valid=" + valid + " lat=" + latitude / 1e6 + " lon=" + longitude / 1e6 + " alt=" + altitude + " hdg=" + heading
				+ " spd=" + speed + " acc=" + accuracy;
	}
}
