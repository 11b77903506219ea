package com.quatelin.mdcclient.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import com.quatelin.mdcclient.debug.RMLogger;

/**
 * Watches the system sound settings. Volume changes are logged; the alert stream (the beeps for
 * manifest updates and dispatch messages) and the voice call stream (PTT) are never left muted:
 * when one is turned down to 0 it is set back to 1.
 */
public class AudioVolumeWatchdog extends ContentObserver
{
	private static final int[] WATCHED_STREAMS = { AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL };

	private final AudioManager	m_AudioManager;
	private final int[]			m_Volumes = new int[WATCHED_STREAMS.length];

	private AudioVolumeWatchdog(Context context, Handler handler)
	{
		super(handler);
		m_AudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		for (int i = 0; i < WATCHED_STREAMS.length; i++)
		{
			m_Volumes[i] = m_AudioManager.getStreamVolume(WATCHED_STREAMS[i]);
		}
	}

	/**
	 * Creates a watchdog and registers it for changes of the system settings, where the volumes
	 * live. The caller unregisters it with ContentResolver.unregisterContentObserver.
	 */
	public static AudioVolumeWatchdog create(Context context, Handler handler)
	{
		AudioVolumeWatchdog watchdog = new AudioVolumeWatchdog(context, handler);
		context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, watchdog);
		return watchdog;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		for (int i = 0; i < WATCHED_STREAMS.length; i++)
		{
			int volume = m_AudioManager.getStreamVolume(WATCHED_STREAMS[i]);
			if (volume == m_Volumes[i])
			{
				continue;
			}
			RMLogger.getInstance().i(this, "Volume of stream " + WATCHED_STREAMS[i] + " changed from " + m_Volumes[i] + " to " + volume);
			if (volume == 0)
			{
				m_AudioManager.setStreamVolume(WATCHED_STREAMS[i], 1, 0);
				volume = 1;
			}
			m_Volumes[i] = volume;
		}
	}
}
