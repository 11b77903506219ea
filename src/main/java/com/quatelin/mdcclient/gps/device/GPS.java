package com.quatelin.mdcclient.gps.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.quatelin.mdcclient.debug.RMLogger;

/**
 * The device's own GPS receiver (Android LocationManager, GPS provider).
 */
public class GPS
{
	private final LocationManager m_LocationManager;

	public GPS(Context context)
	{
		m_LocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * True when the device has a GPS receiver that location updates can run on.
	 */
	public boolean isGPSThreadAvailable()
	{
		return m_LocationManager != null && m_LocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * True when the GPS is switched on in the system settings.
	 */
	public boolean isGPSEnabled()
	{
		return isGPSThreadAvailable() && m_LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Starts GPS location updates delivered on the looper's thread.
	 *
	 * @return false when there is no GPS or the location permission is missing
	 */
	public boolean startLocationUpdates(LocationListener listener, long minTimeMs, float minDistanceMetres, Looper looper)
	{
		if (!isGPSThreadAvailable())
		{
			return false;
		}
		try
		{
			m_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceMetres, listener, looper);
			return true;
		}
		catch (SecurityException e)
		{
			RMLogger.getInstance().e(this, "No permission for GPS updates: " + e.getMessage());
			return false;
		}
	}

	public void stopLocationUpdates(LocationListener listener)
	{
		if (m_LocationManager != null && listener != null)
		{
			m_LocationManager.removeUpdates(listener);
		}
	}

	/**
	 * @return the last fix the GPS provider knows, or null
	 */
	public Location getLastKnownLocation()
	{
		try
		{
			return isGPSThreadAvailable() ? m_LocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		}
		catch (SecurityException e)
		{
			return null;
		}
	}
}
