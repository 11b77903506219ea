package com.milalia.eptt.core.platform;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.milalia.eptt.core.platform.Network.Packet;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Voice for the data path: records the microphone into 20 ms frames (8 kHz, G.711 mu-law, 160
 * bytes each) and plays received frames. Frames travel in pooled VoiceBlobs. Each session's
 * observer receives its recorded blobs, a burst-complete after each, recordComplete when recording
 * stops, and errors (0 player, 2 recorder).
 */
public class Voice
{
	public static final int SAMPLE_RATE = 8000;
	public static final int FRAME_SAMPLES = 160;
	/** One mu-law byte per sample. */
	public static final int FRAME_BYTES = FRAME_SAMPLES;
	private static final long FRAME_MS = 1000L * FRAME_SAMPLES / SAMPLE_RATE;
	private static final int POOL_SIZE = 64;

	/** One voice frame; data has room for a frame of up to 255 bytes plus cipher padding. */
	public static class VoiceBlob
	{
		public byte[] data = new byte[272];
		public int length = 0;
		public int padLength = 0;
		private boolean free = true;

		/** Copies len bytes from the packet's read position into data. */
		public void unpack(Packet packet, int len)
		{
			if (len < 0 || len > data.length || packet.loc + len > packet.len)
			{
				throw new IndexOutOfBoundsException("voice frame of " + len + " at " + packet.loc + " of " + packet.len);
			}
			System.arraycopy(packet.data, packet.loc, data, 0, len);
			packet.loc += len;
			length = len;
		}
	}

	public interface Observer
	{
		/** @param code 0 player failed, 1 player underflow, 2 recorder failed */
		void error(int code, String message);

		void recordComplete();

		void recordedVoiceBlob(VoiceBlob blob);

		void voiceBlobBurstComplete();
	}

	private final Vector<VoiceBlob> pool = new Vector<VoiceBlob>();
	private final Hashtable<Integer, Observer> observers = new Hashtable<Integer, Observer>();
	private Recorder recorder = null;
	private AudioTrack track = null;
	private final byte[] pcm = new byte[272 * 2];

	public Voice()
	{
		for (int i = 0; i < POOL_SIZE; i++)
		{
			pool.add(new VoiceBlob());
		}
	}

	public void registerObserver(int sessionId, Observer observer)
	{
		observers.put(Integer.valueOf(sessionId), observer);
	}

	/** @return a blob with length and padLength 0, or null when all are in use */
	public VoiceBlob allocateVoiceBlob()
	{
		synchronized (pool)
		{
			if (pool.isEmpty())
			{
				return null;
			}
			VoiceBlob blob = pool.remove(pool.size() - 1);
			blob.free = false;
			blob.length = 0;
			blob.padLength = 0;
			return blob;
		}
	}

	public void freeVoiceBlob(VoiceBlob blob)
	{
		synchronized (pool)
		{
			if (blob != null && !blob.free)
			{
				blob.free = true;
				pool.add(blob);
			}
		}
	}

	/** Starts recording frames for the session (a running recording is kept). */
	public synchronized void startRecording(int sessionId)
	{
		if (recorder != null && recorder.sessionId == sessionId && recorder.running)
		{
			return;
		}
		stopRecording(-1);
		recorder = new Recorder(sessionId);
		recorder.start();
	}

	/**
	 * Stops recording; the session's observer gets recordComplete once the last frame is out.
	 * @param sessionId the recording session, -1 for any
	 */
	public synchronized void stopRecording(int sessionId)
	{
		if (recorder != null && (sessionId == -1 || recorder.sessionId == sessionId))
		{
			recorder.running = false;
			recorder = null;
		}
	}

	public boolean isRecording()
	{
		Recorder r = recorder;
		return r != null && r.running;
	}

	/** Plays the frame (mu-law, blob.length bytes) and frees the blob. */
	public void playVoiceBlob(int sessionId, VoiceBlob blob)
	{
		int n = Math.min(blob.length, pcm.length / 2);
		synchronized (pcm)
		{
			for (int i = 0; i < n; i++)
			{
				int s = ulawToLinear(blob.data[i]);
				pcm[2 * i] = (byte) s;
				pcm[2 * i + 1] = (byte) (s >> 8);
			}
			freeVoiceBlob(blob);
			play(sessionId, pcm, 2 * n);
		}
	}

	/** Plays one frame of silence in place of a lost frame. */
	public void fillHole(int sessionId)
	{
		synchronized (pcm)
		{
			java.util.Arrays.fill(pcm, 0, FRAME_SAMPLES * 2, (byte) 0);
			play(sessionId, pcm, FRAME_SAMPLES * 2);
		}
	}

	/** Ends the session's recording and releases the player. */
	public synchronized void cleanup(int sessionId)
	{
		stopRecording(sessionId);
		if (track != null)
		{
			try
			{
				track.stop();
			}
			catch (IllegalStateException e)
			{
				// never started
			}
			track.release();
			track = null;
		}
	}

	private void play(int sessionId, byte[] data, int len)
	{
		try
		{
			output(data, len);
		}
		catch (RuntimeException e)
		{
			Observer o = observers.get(Integer.valueOf(sessionId));
			if (o != null)
			{
				o.error(0, "player: " + e);
			}
		}
	}

	/**
	 * Plays len bytes of 16-bit little-endian mono PCM at SAMPLE_RATE on the voice call stream
	 * without blocking (what does not fit the player's buffer is dropped).
	 */
	protected void output(byte[] data, int len)
	{
		AudioTrack t;
		synchronized (this)
		{
			if (track == null)
			{
				int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
				track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME_SAMPLES * 2 * 8), AudioTrack.MODE_STREAM);
				if (track.getState() == AudioTrack.STATE_INITIALIZED)
				{
					track.play();
				}
			}
			t = track;
		}
		if (t.getState() == AudioTrack.STATE_INITIALIZED)
		{
			t.write(data, 0, len, AudioTrack.WRITE_NON_BLOCKING);
		}
	}

	/** Opens the microphone source; null when it cannot be used. */
	protected Object openInput()
	{
		int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME_SAMPLES * 2 * 10));
		if (record.getState() != AudioRecord.STATE_INITIALIZED)
		{
			record.release();
			return null;
		}
		record.startRecording();
		return record;
	}

	/** Reads up to len samples into buf at off; a negative result is a device error. */
	protected int readInput(Object input, short[] buf, int off, int len)
	{
		return ((AudioRecord) input).read(buf, off, len);
	}

	protected void closeInput(Object input)
	{
		AudioRecord record = (AudioRecord) input;
		try
		{
			record.stop();
		}
		catch (IllegalStateException e)
		{
			// not recording
		}
		record.release();
	}

	/** Reads frames at most in real time (a source that returns at once is paced). */
	private final class Recorder extends Thread
	{
		final int sessionId;
		volatile boolean running = true;

		Recorder(int sessionId)
		{
			super("VoiceRecorder");
			setDaemon(true);
			this.sessionId = sessionId;
		}

		public void run()
		{
			Observer o = observers.get(Integer.valueOf(sessionId));
			Object input = null;
			try
			{
				input = openInput();
			}
			catch (RuntimeException e)
			{
				Debug.exception(e);
			}
			if (input == null)
			{
				running = false;
				if (o != null)
				{
					o.error(2, "microphone unavailable");
				}
				return;
			}
			short[] samples = new short[FRAME_SAMPLES];
			long next = System.currentTimeMillis();
			int failures = 0;
			while (running)
			{
				int n = 0;
				while (running && n < FRAME_SAMPLES)
				{
					int got = readInput(input, samples, n, FRAME_SAMPLES - n);
					if (got < 0 && ++failures > 3)
					{
						running = false;
						if (o != null)
						{
							o.error(2, "microphone read failed: " + got);
						}
					}
					else if (got <= 0)
					{
						// No data yet: wait a frame instead of spinning.
						pause(FRAME_MS);
					}
					else
					{
						n += got;
					}
				}
				if (n < FRAME_SAMPLES)
				{
					break;
				}
				next += FRAME_MS;
				long wait = next - System.currentTimeMillis();
				if (wait > 0)
				{
					pause(wait);
				}
				else if (wait < -FRAME_MS * 10)
				{
					next = System.currentTimeMillis();
				}
				VoiceBlob blob = allocateVoiceBlob();
				if (blob == null)
				{
					Debug.debug2(2, "VOICE[", Integer.valueOf(sessionId), "]: out of blobs, frame dropped");
					continue;
				}
				for (int i = 0; i < FRAME_SAMPLES; i++)
				{
					blob.data[i] = linearToUlaw(samples[i]);
				}
				blob.length = FRAME_BYTES;
				if (o != null)
				{
					o.recordedVoiceBlob(blob);
					o.voiceBlobBurstComplete();
				}
				else
				{
					freeVoiceBlob(blob);
				}
			}
			closeInput(input);
			if (o != null)
			{
				o.recordComplete();
			}
		}

		private void pause(long ms)
		{
			try
			{
				Thread.sleep(ms);
			}
			catch (InterruptedException e)
			{
				running = false;
			}
		}
	}

	/** G.711 mu-law encoding of one 16-bit sample. */
	public static byte linearToUlaw(int sample)
	{
		int sign = (sample >> 8) & 0x80;
		if (sign != 0)
		{
			sample = -sample;
		}
		if (sample > 32635)
		{
			sample = 32635;
		}
		sample += 0x84;
		int exponent = 7;
		for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1)
		{
			exponent--;
		}
		int mantissa = (sample >> (exponent + 3)) & 0x0F;
		return (byte) ~(sign | (exponent << 4) | mantissa);
	}

	/** G.711 mu-law decoding to a 16-bit sample. */
	public static int ulawToLinear(byte code)
	{
		int u = ~code & 0xFF;
		int t = (((u & 0x0F) << 3) + 0x84) << ((u & 0x70) >> 4);
		return ((u & 0x80) != 0) ? (0x84 - t) : (t - 0x84);
	}
}
