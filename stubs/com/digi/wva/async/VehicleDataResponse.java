// Stand-in for the Digi WVA library (vehicle bus adapter): one value of a vehicle data endpoint.
package com.digi.wva.async;

import java.util.Date;

public class VehicleDataResponse
{
	private final double m_value;
	private final Date m_time;

	public VehicleDataResponse(double value, Date time)
	{
		m_value = value;
		m_time = time;
	}

	public double getValue()
	{
		return m_value;
	}

	/** When the WVA read the value. */
	public Date getTime()
	{
		return m_time;
	}
}
