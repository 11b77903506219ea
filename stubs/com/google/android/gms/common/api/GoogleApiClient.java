// Stand-in for Google Play services (com.google.android.gms.common.api): the client that connects
// an app to Play services. Plain: connect() always succeeds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.nearby.Nearby;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * connect() reports the connection to the callbacks on the main thread, as Play services does;
 * isConnected() is true from then until disconnect(), which also drops the client's Nearby
 * subscriptions.
 */
public class GoogleApiClient
{
	private final Set<Api<?>> m_apis;
	private final List<ConnectionCallbacks> m_callbacks;
	private boolean m_connecting;
	private boolean m_connected;

	private GoogleApiClient(Builder builder)
	{
		m_apis = new HashSet<Api<?>>(builder.m_apis);
		m_callbacks = new ArrayList<ConnectionCallbacks>(builder.m_callbacks);
	}

	public synchronized void connect()
	{
		if (m_connecting || m_connected)
			return;
		m_connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (GoogleApiClient.this)
				{
					if (!m_connecting)
						return;
					m_connecting = false;
					m_connected = true;
				}
				for (ConnectionCallbacks callbacks : m_callbacks)
					callbacks.onConnected(null);
			}
		});
	}

	public synchronized boolean isConnected()
	{
		return m_connected;
	}

	/**
	 * True while connected, for an API added to this client.
	 */
	public synchronized boolean hasConnectedApi(Api<?> api)
	{
		return m_connected && m_apis.contains(api);
	}

	public void disconnect()
	{
		synchronized (this)
		{
			m_connecting = false;
			m_connected = false;
		}
		Nearby.Messages.unsubscribeAll(this);
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private final Set<Api<?>> m_apis = new HashSet<Api<?>>();
		private final List<ConnectionCallbacks> m_callbacks = new ArrayList<ConnectionCallbacks>();

		/**
		 * @param context the app's context (the stand-in does not need it)
		 */
		public Builder(Context context)
		{
		}

		public <O extends Api.ApiOptions> Builder addApi(Api<O> api, O options)
		{
			m_apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			m_callbacks.add(callbacks);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
