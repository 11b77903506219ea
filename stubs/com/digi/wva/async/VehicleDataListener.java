// Stand-in for the Digi WVA library (vehicle bus adapter): receives the events of a vehicle data
// endpoint.
package com.digi.wva.async;

public abstract class VehicleDataListener
{
	public abstract void onEvent(VehicleDataEvent event);
}
