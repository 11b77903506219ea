package com.quatelin.mdcclient.lib.utils;

import com.quatelin.mdcclient.protocol.sections.GPSInfo;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * Distances on the WGS84 ellipsoid and the radius checks done when a stop button is pressed.
 * Stop radii are in yards, like the server sends them.
 */
public class MathFunctions
{
	public static final double YARDS_PER_METER = 1.09361;

	/** Result of isCurrentLocatonWithInRadiusDestination. */
	public static final int INSIDE_RADIUS = 0;
	public static final int OUTSIDE_RADIUS = 1;
	public static final int UNDETERMINED = -1;

	/** @return value rounded half up to the given number of decimals, e.g. (12.345, 2) gives 12.35 */
	public static double RoundDecimal(double value, int decimals)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
	}

	/** @return the ellipsoidal distance in meters between two points given in degrees */
	public static double getDistanceInMeters(double lat1, double lon1, double lat2, double lon2)
	{
		return new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.WGS84,
				new GlobalCoordinates(lat1, lon1), new GlobalCoordinates(lat2, lon2)).getEllipsoidalDistance();
	}

	/**
	 * @return the distance in yards between two points given as decimal-degree text
	 * @throws NumberFormatException when a coordinate is not a number
	 */
	public double getDistanceInYards(String lat1, String lon1, String lat2, String lon2)
	{
		return getDistanceInMeters(Double.parseDouble(lat1.trim()), Double.parseDouble(lon1.trim()),
				Double.parseDouble(lat2.trim()), Double.parseDouble(lon2.trim())) * YARDS_PER_METER;
	}

	/**
	 * @param radius the target radius, in meters when metric, else in yards
	 * @return true when the current position is within the radius of the target
	 */
	public static boolean isTargetInRange(Double currentLat, Double currentLon, Double targetLat, Double targetLon,
			Double radius, boolean metric)
	{
		double meters = getDistanceInMeters(currentLat, currentLon, targetLat, targetLon);
		double distance = metric ? meters : meters * YARDS_PER_METER;
		return distance <= radius;
	}

	/**
	 * Whether the latest GPS position lies within a stop's radius (yards).
	 *
	 * @return INSIDE_RADIUS (0), OUTSIDE_RADIUS (1), or UNDETERMINED (-1) when there is no fix or a
	 *         value cannot be read
	 */
	public static int isCurrentLocatonWithInRadiusDestination(GPSInfo gps, String destLat, String destLon, String radius)
	{
		if (gps == null || gps.getLatitude() == null || gps.getLongitude() == null)
			return UNDETERMINED;
		try
		{
			double yards = new MathFunctions().getDistanceInYards(gps.getLatitude(), gps.getLongitude(), destLat, destLon);
			return yards <= Double.parseDouble(radius.trim()) ? INSIDE_RADIUS : OUTSIDE_RADIUS;
		}
		catch (RuntimeException e)
		{
			return UNDETERMINED;
		}
	}
}
