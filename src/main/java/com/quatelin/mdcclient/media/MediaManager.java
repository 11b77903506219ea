package com.quatelin.mdcclient.media;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sound output: the call beep, and playback of PTT voice either through a play thread fed from a
 * queue (initializePlayAudioThread) or straight into an AudioTrack set by the caller
 * (setAudioTrack). Voice data reaches either through playAudioData.
 */
public class MediaManager
{
	private static final int CALL_BEEP_MS = 200;

	private static MediaManager s_Instance;

	private final BlockingQueue<byte[]> m_AudioQueue = new LinkedBlockingQueue<byte[]>();
	private AudioTrack	m_ThreadTrack;
	private PlayThread	m_PlayThread;
	private AudioTrack	m_DirectTrack;
	private int			m_Rate, m_Channels, m_Encoding, m_BufferSize;

	public static synchronized MediaManager getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new MediaManager();
		}
		return s_Instance;
	}

	/**
	 * Plays a short beep on the voice call stream, e.g. at the start of a dispatch broadcast call.
	 */
	public void playCallBeep()
	{
		try
		{
			final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP2, CALL_BEEP_MS);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					tone.release();
				}
			}, CALL_BEEP_MS * 2);
		}
		catch (RuntimeException e)
		{
			RMLogger.getInstance().e(this, "Call beep failed: " + UsefulTools.getExceptionStackTrace(e));
		}
	}

	/**
	 * Sets up the voice play thread for the given format (AudioFormat channel and encoding
	 * constants); a running thread with the same format is kept, with another format it is replaced.
	 */
	public synchronized void initializePlayAudioThread(int sampleRate, int channels, int encoding, int bufferSize)
	{
		if (m_PlayThread != null && m_PlayThread.isAlive() && sampleRate == m_Rate && channels == m_Channels
				&& encoding == m_Encoding && bufferSize <= m_BufferSize)
		{
			return;
		}
		stopPlayThread();
		int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channels, encoding);
		int size = Math.max(bufferSize, minBuffer > 0 ? minBuffer : 0);
		try
		{
			m_ThreadTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channels, encoding, size, AudioTrack.MODE_STREAM);
			m_ThreadTrack.play();
		}
		catch (RuntimeException e)
		{
			RMLogger.getInstance().e(this, "PTT audio track for " + sampleRate + " Hz could not be set up: " + UsefulTools.getExceptionStackTrace(e));
			if (m_ThreadTrack != null)
			{
				releaseTrack(m_ThreadTrack);
			}
			m_ThreadTrack = null;
			return;
		}
		m_Rate = sampleRate;
		m_Channels = channels;
		m_Encoding = encoding;
		m_BufferSize = size;
		m_AudioQueue.clear();
		m_PlayThread = new PlayThread(m_ThreadTrack);
		m_PlayThread.start();
		RMLogger.getInstance().ptt(this, "PTT play thread started: " + sampleRate + " Hz, channels " + channels + ", encoding " + encoding
				+ ", buffer " + size);
	}

	/**
	 * Plays voice through this track from now on (instead of the play thread); the previous one is
	 * released.
	 */
	public synchronized void setAudioTrack(AudioTrack track)
	{
		if (m_DirectTrack != null && m_DirectTrack != track)
		{
			releaseTrack(m_DirectTrack);
		}
		m_DirectTrack = track;
		stopPlayThread();
		if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED)
		{
			track.play();
		}
	}

	/**
	 * Plays a block of PCM voice in the current format: queued for the play thread when one runs,
	 * written to the AudioTrack set by setAudioTrack otherwise.
	 */
	public void playAudioData(byte[] data)
	{
		if (data == null || data.length == 0)
		{
			return;
		}
		AudioTrack direct;
		synchronized (this)
		{
			if (m_PlayThread != null && m_PlayThread.isAlive())
			{
				m_AudioQueue.offer(data);
				return;
			}
			direct = m_DirectTrack;
		}
		if (direct != null && direct.getState() == AudioTrack.STATE_INITIALIZED)
		{
			direct.write(data, 0, data.length);
		}
	}

	private void stopPlayThread()
	{
		if (m_PlayThread != null)
		{
			m_PlayThread.terminate();
			m_PlayThread = null;
		}
		if (m_ThreadTrack != null)
		{
			releaseTrack(m_ThreadTrack);
			m_ThreadTrack = null;
		}
		m_AudioQueue.clear();
	}

	private static void releaseTrack(AudioTrack track)
	{
		try
		{
			if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
			{
				track.stop();
			}
		}
		catch (IllegalStateException e)
		{
			// not initialized: nothing to stop
		}
		track.release();
	}

	/** Writes queued voice blocks to its track until terminated. */
	private class PlayThread extends Thread
	{
		private final AudioTrack	m_Track;
		private volatile boolean	m_Running = true;

		PlayThread(AudioTrack track)
		{
			super("PTTPlayThread");
			setDaemon(true);
			m_Track = track;
		}

		void terminate()
		{
			m_Running = false;
			interrupt();
		}

		@Override
		public void run()
		{
			while (m_Running)
			{
				try
				{
					byte[] block = m_AudioQueue.take();
					if (m_Running)
					{
						m_Track.write(block, 0, block.length);
					}
				}
				catch (InterruptedException e)
				{
					// terminate() interrupts the wait
				}
				catch (IllegalStateException e)
				{
					RMLogger.getInstance().e(MediaManager.this, "PTT audio write failed: " + e);
					m_Running = false;
				}
			}
		}
	}
}
