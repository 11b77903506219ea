// Stand-in for the Digi WVA library (vehicle bus adapter): the client of one WVA device. No device
// is on a network here: a WVA answers at the configured address, and a test or a run plays the
// device through feedVehicleData. Answers and events arrive on the main thread.
package com.digi.wva;

import android.os.Handler;
import android.os.Looper;

import com.digi.wva.async.EventFactory;
import com.digi.wva.async.VehicleDataEvent;
import com.digi.wva.async.VehicleDataListener;
import com.digi.wva.async.VehicleDataResponse;
import com.digi.wva.async.WvaCallback;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WVA
{
	/** The WVAs with a data listener, which the stand-in device feeds. */
	private static final Set<WVA> s_listening = new HashSet<WVA>();

	private final String m_hostname;
	private final Set<String> m_subscriptions = new HashSet<String>();
	private final Map<String, VehicleDataListener> m_listeners = new HashMap<String, VehicleDataListener>();

	/**
	 * @param hostname the WVA's host name or IP address
	 */
	public WVA(String hostname)
	{
		m_hostname = hostname;
	}

	/**
	 * Asks whether the device at the host name is a WVA: true for a configured address, an error
	 * when there is none.
	 */
	public void isWVA(final WvaCallback<Boolean> callback)
	{
		final IOException error = deviceError();
		post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onResponse(error, error == null ? Boolean.TRUE : null);
			}
		});
	}

	/**
	 * Subscribes to an endpoint (e.g. "TotalDistance"): the WVA then sends its value as SUBSCRIPTION
	 * events to the endpoint's listener.
	 *
	 * @param interval seconds between values
	 */
	public void subscribeToVehicleData(String endpoint, int interval, final WvaCallback<Void> callback)
	{
		final IOException error = deviceError();
		if (error == null)
		{
			synchronized (s_listening)
			{
				m_subscriptions.add(endpoint);
			}
		}
		if (callback != null)
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					callback.onResponse(error, null);
				}
			});
		}
	}

	public void setVehicleDataListener(String endpoint, VehicleDataListener listener)
	{
		synchronized (s_listening)
		{
			m_listeners.put(endpoint, listener);
			s_listening.add(this);
		}
	}

	public void removeVehicleDataListener(String endpoint)
	{
		synchronized (s_listening)
		{
			m_listeners.remove(endpoint);
			if (m_listeners.isEmpty())
				s_listening.remove(this);
		}
	}

	/**
	 * Stand-in device feed: the vehicle reports a value of an endpoint (e.g. "TotalDistance") now.
	 * It reaches the listener of each WVA that subscribed to the endpoint as a SUBSCRIPTION event.
	 */
	public static void feedVehicleData(String endpoint, double value)
	{
		VehicleDataEvent event = new VehicleDataEvent(EventFactory.Type.SUBSCRIPTION, endpoint, new VehicleDataResponse(value, new Date()));
		synchronized (s_listening)
		{
			for (WVA wva : s_listening)
			{
				if (wva.m_subscriptions.contains(endpoint))
					wva.deliver(event);
			}
		}
	}

	private void deliver(final VehicleDataEvent event)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				VehicleDataListener listener;
				synchronized (s_listening)
				{
					listener = m_listeners.get(event.getEndpoint());
				}
				if (listener != null)
					listener.onEvent(event);
			}
		});
	}

	private IOException deviceError()
	{
		return m_hostname == null || m_hostname.trim().length() == 0 ? new IOException("No WVA address configured") : null;
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
