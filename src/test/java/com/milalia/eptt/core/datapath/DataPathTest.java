/*
 * Runs a PttServer on loopback before each test and stops it after, with every Unit opening its
 * own DataPath and EventQueue to the server. Each listener callback becomes a string in the unit's
 * event queue, and expect waits on that queue. Tests cover floor control between two units (grant,
 * location in the grant ack, taken, deny, release to idle) and the receive side, where
 * out-of-order frames play in sequence, missing ones become holes and late ones are dropped.
 */
package com.milalia.eptt.core.datapath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milalia.eptt.core.call.DataEndpoint;
import com.milalia.eptt.core.common.LocationInfo;
import com.milalia.eptt.core.event.EventQueue;
import com.milalia.eptt.core.platform.Network;
import com.milalia.eptt.core.platform.Voice;
import com.milalia.eptt.core.platform.VoicePrivacy;
import com.milalia.eptt.server.PttServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DataPath against the PTT server stand-in: the floor between two units, and received voice put in order. */
public class DataPathTest
{
	/**
	 * Caps each expect, awaitPlayed and server waitFor call, so a missing event fails the test
	 * instead of hanging it.
	 */
	private static final long WAIT_MS = 15000;
	private PttServer m_Server;
	/**
	 * Holds every unit made by joined, so tearDown can stop each one's path and queue.
	 */
	private final List<Unit> m_Units = new ArrayList<Unit>();

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port; units read it back through getPort.
		m_Server = new PttServer("127.0.0.1", 0);
		m_Server.start();
	}

	@After
	public void tearDown()
	{
		// Paths and queues stop before the server does.
		for (Unit u : m_Units)
		{
			u.path.stop();
			u.queue.stop();
		}
		m_Server.stop();
	}

	/** A unit in a call with the server: Ringing answered by RingingAck and Ok. */
	private Unit joined() throws InterruptedException
	{
		Unit u = new Unit(m_Server.getPort());
		m_Units.add(u);
		// The Ringing uses sequence number 1, and the server's RingingAck and Ok must carry the
		// same number.
		assertTrue(u.path.sendRinging(1));
		u.expect("RingingAck 1");
		u.expect("Ok 1");
		return u;
	}

	@Test
	public void floorGoesToTheFirstAskerAndIsIdleAfterRelease() throws Exception
	{
		Unit talker = joined();
		Unit listener = joined();
		// The listener starts playing and the talker starts recording before any floor is held, so
		// the talker's voice has somewhere to go.
		listener.path.startPlaying();
		talker.path.startRecording();
		talker.startRecording(1);
		assertTrue(talker.path.sendFloorRequest(2));
		// Sequence 2 from the request comes back with a grant value of 60.
		talker.expect("FloorGrant 2 60");
		LocationInfo here = new LocationInfo();
		here.valid = 1;
		// The server reports these as lat=45.5 and lon=-122.6, so the fields hold degrees times
		// 1,000,000.
		here.latitude = 45500000;
		here.longitude = -122600000;
		assertTrue(talker.path.sendFloorGrantAck(2, here));
		assertTrue(m_Server.waitFor("Unit 1 location valid=1 lat=45.5 lon=-122.6", WAIT_MS));
		// The listener learns the talker by name; its own request with seq 2 is then denied.
		listener.expect("FloorTakenNamed Unit 1");
		assertTrue(listener.path.sendFloorRequest(2));
		listener.expect("FloorDeny 2");

		talker.path.startSending();
		assertTrue(m_Server.waitFor("Unit 1 VOICE seq=1 ", WAIT_MS));
		talker.stopRecording(1);
		talker.expect("Stopped");
		// Once Stopped arrives, the path's state reads 0.
		assertEquals(0, talker.path.getState());
		assertTrue(talker.path.sendFloorRelease(3));
		talker.expect("FloorIdle");
		listener.expect("FloorIdle");
		assertTrue(listener.played.size() >= 2);
		// readInput always yields the sample 1000, so the first byte played is its u-law value,
		// masked to 0..255 just as playVoiceBlob masks it.
		assertEquals("frame " + (Voice.linearToUlaw(1000) & 0xFF), listener.played.get(0));
	}

	@Test
	public void voiceOutOfOrderIsPlayedInOrder() throws Exception
	{
		Unit u = joined();
		u.path.startPlaying();
		// The five frames leave in the order 0, 2, 1, 4, 3 but must play as 0 to 4.
		assertTrue(m_Server.talk("Dispatch", frames(5), new int[] { 0, 2, 1, 4, 3 }));
		u.awaitPlayed(5);
		assertEquals(Arrays.asList("frame 0", "frame 1", "frame 2", "frame 3", "frame 4"), u.played);
	}

	@Test
	public void lostVoiceIsFilledAndLateVoiceDropped() throws Exception
	{
		Unit u = joined();
		u.path.startPlaying();
		// Frame 1 never comes; frame 3 comes after 4, then 0 again, too late.
		assertTrue(m_Server.talk("Dispatch", frames(5), new int[] { 0, 2, 4, 3, 0 }));
		// Two frames are dropped: frame 3, which arrived after 4 and is played as a hole, and the
		// repeated frame 0.
		u.expect("Dropped 2");
		u.expect("FloorIdle");
		assertEquals(Arrays.asList("frame 0", "hole", "frame 2", "hole", "frame 4"), u.played);
	}

	private static byte[][] frames(int n)
	{
		// Each 20-byte frame is filled with its own index, so the first byte that playVoiceBlob
		// reads tells which frame played.
		byte[][] frames = new byte[n][20];
		for (int i = 0; i < n; i++)
		{
			Arrays.fill(frames[i], (byte) i);
		}
		return frames;
	}

	/** One device: its data path, a microphone of a steady tone, what it played and what it was told. */
	private static final class Unit extends Voice implements DataPath.DataPathListener
	{
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * The list is copy-on-write because the playback callbacks add to it while the test thread
		 * reads its size.
		 */
		final List<String> played = new CopyOnWriteArrayList<String>();
		final EventQueue queue = new EventQueue("DataPathTest");
		final DataPath path;

		Unit(int port)
		{
			// The unit passes itself in as the Voice, and setCallback registers it as the
			// listener.
			path = new DataPath(1, queue, new Network(), this, new VoicePrivacy());
			path.setCallback(this);
			assertTrue(path.start(new DataEndpoint(DataEndpoint.ADDRESS_IPV4, new byte[] { 127, 0, 0, 1 }, port), 7, false));
		}

		/** Waits for the event, passing over others. */
		void expect(String event) throws InterruptedException
		{
			long end = System.currentTimeMillis() + WAIT_MS;
			List<String> seen = new ArrayList<String>();
			// Each poll waits for the time left, but at least 1 ms. A timeout returns null, which
			// ends the loop and fails the test with every event seen. Events before the match are
			// consumed and lost to later calls.
			for (String e; (e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null;)
			{
				seen.add(e);
				// Prefix matching lets "FloorIdle" match "FloorIdle 3" whatever the sequence
				// number.
				if (e.startsWith(event))
				{
					return;
				}
			}
			fail("No " + event + " after " + seen);
		}

		void awaitPlayed(int n) throws InterruptedException
		{
			// Checks every 20 ms until enough frames have played or the time runs out, then
			// asserts the count.
			for (long end = System.currentTimeMillis() + WAIT_MS; played.size() < n && System.currentTimeMillis() < end;)
			{
				Thread.sleep(20);
			}
			assertTrue("played " + played, played.size() >= n);
		}

		@Override
		public void playVoiceBlob(int sessionId, VoiceBlob blob)
		{
			played.add("frame " + (blob.data[0] & 0xFF));
			// The blob is handed back through freeVoiceBlob once its first byte has been recorded.
			freeVoiceBlob(blob);
		}

		@Override
		public void fillHole(int sessionId)
		{
			played.add("hole");
		}

		@Override
		protected Object openInput()
		{
			return this;
		}

		@Override
		protected int readInput(Object input, short[] buf, int off, int len)
		{
			// The microphone fills the whole request with the constant 1000 and always reports len
			// samples read.
			Arrays.fill(buf, off, off + len, (short) 1000);
			return len;
		}

		@Override
		protected void closeInput(Object input)
		{
		}

		/**
		 * Callbacks no test waits on, such as onActivity, onDataReceived and onSent, add no event.
		 */
		public void onAck(int seq) { events.add("Ack " + seq); }
		public void onActivity() { }
		public void onBye(int seq, boolean flag, int reason) { events.add("Bye " + seq + " " + reason); }
		public void onByeAck(int seq) { events.add("ByeAck " + seq); }
		public void onCancel(int seq, int reason) { events.add("Cancel " + seq + " " + reason); }
		public void onCancelAck(int seq) { events.add("CancelAck " + seq); }
		public void onDataReceived() { }
		public void onDroppedFrames(int count) { events.add("Dropped " + count); }
		public void onError(int code) { events.add("Error " + code); }
		public void onFloorDeny(int seq) { events.add("FloorDeny " + seq); }
		public void onFloorGrant(int seq, int grantValue) { events.add("FloorGrant " + seq + " " + grantValue); }
		public void onFloorIdle(int seq) { events.add("FloorIdle " + seq); }
		public void onFloorRevoke(int seq) { events.add("FloorRevoke " + seq); }
		public void onFloorTaken(int talkerId, int heard, int group, boolean hasDataConn) { events.add("FloorTaken " + talkerId); }
		public void onFloorTakenNamed(int seq, int talkerId, int count, String name, int group, boolean hasDataConn) { events.add("FloorTakenNamed " + name); }
		public void onLocation(int origin, int locationSeq, LocationInfo info) { events.add("Location " + locationSeq); }
		public void onNotify(int seq, int secureState, int[] keyPad) { events.add("Notify " + seq); }
		public void onOk(int seq) { events.add("Ok " + seq); }
		public void onRinging(int seq) { events.add("Ringing " + seq); }
		public void onRingingAck(int seq) { events.add("RingingAck " + seq); }
		public void onSent() { }
		public void onStopped() { events.add("Stopped"); }
	}
}
