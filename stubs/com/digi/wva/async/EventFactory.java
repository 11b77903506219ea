// Stand-in for the Digi WVA library (vehicle bus adapter): the kinds of event the WVA sends.
package com.digi.wva.async;

public final class EventFactory
{
	private EventFactory()
	{
	}

	/** SUBSCRIPTION: a periodic value of a subscribed endpoint; ALARM: a value that set off an alarm. */
	public enum Type
	{
		SUBSCRIPTION, ALARM
	}
}
