// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): the BLE signal
// a message was received with.
package com.google.android.gms.nearby.messages;

public interface BleSignal
{
	/**
	 * Received signal strength, in dBm.
	 */
	int getRssi();
}
