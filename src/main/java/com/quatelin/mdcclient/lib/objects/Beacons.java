package com.quatelin.mdcclient.lib.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A BLE beacon seen during one scan window, with the RSSI samples received for it.
 */
public class Beacons
{
	private final String		m_BeaconId;
	private final List<Integer>	m_Signals = new ArrayList<Integer>();

	public Beacons(String beaconId)
	{
		m_BeaconId = beaconId;
	}

	public String getBeaconId()
	{
		return m_BeaconId;
	}

	public synchronized void addToSignalList(int rssi)
	{
		m_Signals.add(rssi);
	}

	/**
	 * The RSSI samples (dBm) in arrival order; the live list.
	 */
	public List<Integer> getBeaconSignals()
	{
		return m_Signals;
	}
}
