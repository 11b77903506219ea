package com.quatelin.mdcclient.peripherals.alc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.quatelin.mdcclient.debug.RMLogger;
import com.sun.lwuit.impl.android.LWUITActivity;

/**
 * The vehicle cradle and its audio line (ALC). Cradle state comes from the Android dock events,
 * the audio line from the wired headset/line plug events; routeAudio switches the output the PTT
 * calls use.
 */
public class ALCController
{
	/** Route to the connected audio line. */
	private static final int ROUTE_ALC = 0;
	/** Normal routing (earpiece or line as the system decides). */
	private static final int ROUTE_NORMAL = 1;
	/** Loudspeaker. */
	private static final int ROUTE_SPEAKER = 2;

	private static ALCController s_Instance;

	private Context				m_Context;
	private boolean				m_Started;
	private volatile boolean	m_Cradled;
	private volatile boolean	m_Connected;

	private final BroadcastReceiver m_Receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			update(intent);
		}
	};

	public static synchronized ALCController getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new ALCController();
		}
		return s_Instance;
	}

	/**
	 * Starts following dock and audio-line events (the current state comes with the sticky
	 * broadcasts).
	 */
	public synchronized void start()
	{
		if (m_Started || LWUITActivity.currentActivity == null)
		{
			return;
		}
		m_Context = LWUITActivity.currentActivity.getApplicationContext();
		IntentFilter filter = new IntentFilter(Intent.ACTION_DOCK_EVENT);
		filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
		update(m_Context.registerReceiver(m_Receiver, filter));
		m_Started = true;
		RMLogger.getInstance().f(this, "ALC started; cradled: " + m_Cradled + ", audio line: " + m_Connected);
	}

	public synchronized void stop()
	{
		if (!m_Started)
		{
			return;
		}
		m_Context.unregisterReceiver(m_Receiver);
		m_Started = false;
	}

	private void update(Intent intent)
	{
		if (intent == null)
		{
			return;
		}
		if (Intent.ACTION_DOCK_EVENT.equals(intent.getAction()))
		{
			m_Cradled = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED) != Intent.EXTRA_DOCK_STATE_UNDOCKED;
		}
		else if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction()))
		{
			m_Connected = intent.getIntExtra("state", 0) == 1;
		}
	}

	public boolean isCradled()
	{
		return m_Cradled;
	}

	/**
	 * True while an audio line is plugged in.
	 */
	public boolean isConnected()
	{
		return m_Connected;
	}

	/**
	 * @param route ROUTE_ALC (0), ROUTE_NORMAL (1) or ROUTE_SPEAKER (2)
	 */
	public void routeAudio(int route)
	{
		Context context = m_Context != null ? m_Context
				: (LWUITActivity.currentActivity != null ? LWUITActivity.currentActivity.getApplicationContext() : null);
		if (context == null)
		{
			return;
		}
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (route)
		{
			case ROUTE_ALC:
				audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audio.setSpeakerphoneOn(false);
				break;
			case ROUTE_SPEAKER:
				audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audio.setSpeakerphoneOn(true);
				break;
			default:
				audio.setMode(AudioManager.MODE_NORMAL);
				audio.setSpeakerphoneOn(false);
				break;
		}
		RMLogger.getInstance().ptt(this, "Audio routed to " + route);
	}
}
