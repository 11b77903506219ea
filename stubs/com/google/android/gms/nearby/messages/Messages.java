// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): subscribing to
// messages, here the IDs of Eddystone-UID beacons. No Bluetooth scan runs: a test or a run reports
// beacon sightings through reportBeacon and reportBeaconLost, and they reach the subscriptions whose
// filter matches, on the main thread as Nearby delivers them.
package com.google.android.gms.nearby.messages;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Messages
{
	/** A subscription keeps its client, listener, filter and the beacon IDs it has found. */
	private static final class Subscription
	{
		final GoogleApiClient m_client;
		final MessageListener m_listener;
		final MessageFilter m_filter;
		final Set<String> m_found = new HashSet<String>();

		Subscription(GoogleApiClient client, MessageListener listener, MessageFilter filter)
		{
			m_client = client;
			m_listener = listener;
			m_filter = filter;
		}
	}

	private static final List<Subscription> s_subscriptions = new ArrayList<Subscription>();

	public Messages()
	{
	}

	/**
	 * Subscribes the listener with the options' filter (a subscription without filter receives no
	 * beacons). The client must be connected with Nearby.MESSAGES_API.
	 */
	public void subscribe(GoogleApiClient client, MessageListener listener, SubscribeOptions options)
	{
		checkConnected(client);
		synchronized (s_subscriptions)
		{
			s_subscriptions.add(new Subscription(client, listener, options.getFilter()));
		}
	}

	/**
	 * Ends the client's subscriptions made with this listener.
	 */
	public void unsubscribe(GoogleApiClient client, MessageListener listener)
	{
		checkConnected(client);
		synchronized (s_subscriptions)
		{
			for (int i = s_subscriptions.size() - 1; i >= 0; i--)
			{
				Subscription sub = s_subscriptions.get(i);
				if (sub.m_client == client && sub.m_listener == listener)
					s_subscriptions.remove(i);
			}
		}
	}

	/**
	 * Drops every subscription of a client; called when it disconnects.
	 */
	public void unsubscribeAll(GoogleApiClient client)
	{
		synchronized (s_subscriptions)
		{
			for (int i = s_subscriptions.size() - 1; i >= 0; i--)
			{
				if (s_subscriptions.get(i).m_client == client)
					s_subscriptions.remove(i);
			}
		}
	}

	/**
	 * Stand-in beacon feed: an Eddystone-UID beacon (namespace 20 hex digits, instance 12) is seen
	 * with the given RSSI (dBm). Each matching subscription gets onFound the first time, then
	 * onBleSignalChanged with the reading.
	 */
	public static void reportBeacon(String namespace, String instance, final int rssi)
	{
		final String id = new EddystoneUid(namespace + instance).getHex();
		final Message message = eddystoneMessage(id);
		for (final Subscription sub : matching(namespace, instance))
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (!isActive(sub))
						return;
					if (sub.m_found.add(id))
						sub.m_listener.onFound(message);
					sub.m_listener.onBleSignalChanged(message, new BleSignal()
					{
						@Override
						public int getRssi()
						{
							return rssi;
						}
					});
				}
			});
		}
	}

	/**
	 * Stand-in beacon feed: a beacon is no longer seen. Each subscription that had found it gets
	 * onLost.
	 */
	public static void reportBeaconLost(String namespace, String instance)
	{
		final String id = new EddystoneUid(namespace + instance).getHex();
		final Message message = eddystoneMessage(id);
		for (final Subscription sub : matching(namespace, instance))
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (isActive(sub) && sub.m_found.remove(id))
						sub.m_listener.onLost(message);
				}
			});
		}
	}

	private static void checkConnected(GoogleApiClient client)
	{
		if (!client.hasConnectedApi(Nearby.MESSAGES_API))
			throw new IllegalStateException("GoogleApiClient is not connected with Nearby.MESSAGES_API");
	}

	private static List<Subscription> matching(String namespace, String instance)
	{
		List<Subscription> result = new ArrayList<Subscription>();
		synchronized (s_subscriptions)
		{
			for (Subscription sub : s_subscriptions)
			{
				if (sub.m_filter != null && sub.m_filter.matchesEddystoneUid(namespace, instance))
					result.add(sub);
			}
		}
		return result;
	}

	private static boolean isActive(Subscription sub)
	{
		synchronized (s_subscriptions)
		{
			return s_subscriptions.contains(sub);
		}
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * The message a beacon broadcasts: its 16-byte ID (given as hex), typed as an Eddystone UID.
	 */
	private static Message eddystoneMessage(String hex)
	{
		byte[] content = new byte[EddystoneUid.LENGTH];
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new Message(content, Message.MESSAGE_TYPE_EDDYSTONE_UID);
	}
}
