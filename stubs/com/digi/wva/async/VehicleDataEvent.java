// Stand-in for the Digi WVA library (vehicle bus adapter): an event of a vehicle data endpoint.
package com.digi.wva.async;

public class VehicleDataEvent
{
	private final EventFactory.Type m_type;
	private final String m_endpoint;
	private final VehicleDataResponse m_response;

	public VehicleDataEvent(EventFactory.Type type, String endpoint, VehicleDataResponse response)
	{
		m_type = type;
		m_endpoint = endpoint;
		m_response = response;
	}

	public EventFactory.Type getType()
	{
		return m_type;
	}

	public String getEndpoint()
	{
		return m_endpoint;
	}

	public VehicleDataResponse getResponse()
	{
		return m_response;
	}
}
