// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): how a
// subscription scans.
package com.google.android.gms.nearby.messages;

public class Strategy
{
	/** Scan with Bluetooth Low Energy only, as beacons need. */
	public static final Strategy BLE_ONLY = new Strategy();

	private Strategy()
	{
	}
}
