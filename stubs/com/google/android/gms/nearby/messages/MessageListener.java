// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): receives what a
// subscription finds.
package com.google.android.gms.nearby.messages;

/**
 * Every callback does nothing unless overridden.
 */
public abstract class MessageListener
{
	/** A message is found for the first time, or again after it was lost. */
	public void onFound(Message message)
	{
	}

	/** A found message is no longer nearby. */
	public void onLost(Message message)
	{
	}

	/** A new signal reading of a found message. */
	public void onBleSignalChanged(Message message, BleSignal bleSignal)
	{
	}
}
