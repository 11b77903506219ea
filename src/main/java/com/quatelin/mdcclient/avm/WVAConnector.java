package com.quatelin.mdcclient.avm;

import com.digi.wva.WVA;
import com.digi.wva.async.WvaCallback;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;

/**
 * Connection to the vehicle bus adapter (Digi WVA) at the configured WVA address, used for the
 * odometer ("TotalDistance"). RMMobileActivity.setupWVA sets the data listener; a connector stays
 * "dead" (its events ignored) until the adapter has answered the isWVA probe.
 */
public class WVAConnector
{
	/** The vehicle data endpoint carrying the odometer. */
	private static final String ODOMETER_ENDPOINT = "TotalDistance";
	/** Seconds between odometer values sent by the adapter. */
	private static final int ODOMETER_INTERVAL_SECONDS = 10;

	private final WVA		m_WVA;
	private volatile boolean m_Dead = true;

	public WVAConnector()
	{
		String host = MainAnchorPoint.getAnchor().getConfigData().getWVAIP();
		RMLogger.getInstance().f(this, "Connecting to the WVA at " + host);
		m_WVA = new WVA(host);
	}

	public WVA getWVA()
	{
		return m_WVA;
	}

	public void setDead(boolean dead)
	{
		m_Dead = dead;
	}

	/**
	 * True until the adapter answered the probe, and after stopWVA.
	 */
	public boolean isWVAdead()
	{
		return m_Dead;
	}

	/**
	 * Asks the adapter to send the odometer every ODOMETER_INTERVAL_SECONDS; a refusal marks the
	 * connector dead.
	 */
	public void subscribeToOdometer()
	{
		m_WVA.subscribeToVehicleData(ODOMETER_ENDPOINT, ODOMETER_INTERVAL_SECONDS, new WvaCallback<Void>()
		{
			@Override
			public void onResponse(Throwable error, Void response)
			{
				if (error != null)
				{
					RMLogger.getInstance().e(WVAConnector.this, "Odometer subscription failed: " + error);
					m_Dead = true;
				}
				else
				{
					RMLogger.getInstance().f(WVAConnector.this, "Subscribed to " + ODOMETER_ENDPOINT + " every " + ODOMETER_INTERVAL_SECONDS + " s");
				}
			}
		});
	}

	public void removeDataListener()
	{
		m_WVA.removeVehicleDataListener(ODOMETER_ENDPOINT);
	}
}
