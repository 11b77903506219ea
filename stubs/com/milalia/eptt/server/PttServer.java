// Stand-in for the PTT service's server (a host that can't be had): a small UDP server for the
// call data path, speaking the uplink as DataPath writes it ([callId8][seq][len][voice][elements])
// and the downlink as DataPath parses it ([callId16][seq][len][voice][elements], element =
// [L][type][L-1 bytes]). It learns each client from its first datagram, answers registration
// (Ok -> Ack), call setup (Ringing -> RingingAck + Ok), floor requests (FloorGrant or FloorDeny),
// releases (FloorIdle to all in the call), Bye (ByeAck) and Cancel (CancelAck), relays the floor
// holder's voice to the others, and plays a dispatcher (call, talk, end call). It prints each
// packet it receives. Start: java com.milalia.eptt.server.PttServer <host> <port>, then type
// "call", "talk <name> <frames>", "bye" or "quit".
package com.milalia.eptt.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PttServer implements Runnable
{
	static final int NOTIFY_ACK = 5, TRYING_ACK = 6, ACK = 7, FLOOR_GRANT_ACK = 8, FLOOR_TAKEN_NAME = 9, HMAC = 11,
			FLOOR_TAKEN_PING = 12, FLOOR_REQUEST = 13, FLOOR_GRANT = 14, FLOOR_TAKEN_ACK = 15, FLOOR_RELEASE = 16,
			FLOOR_IDLE = 17, FLOOR_IDLE_ACK = 18, FLOOR_DENY_ACK = 19, FLOOR_REVOKE_ACK = 21, CANCEL = 22, CANCEL_ACK = 23,
			BYE = 24, BYE_ACK = 25, OK = 26, RINGING = 28, RINGING_ACK = 29, LOCATION = 30, FLOOR_DENY = 2, FLOOR_TAKEN = 4;
	/** Reason sent in a dispatcher's Bye: the other party ended the call. */
	static final int REASON_REMOTE = 2;
	/** Seconds of talk a floor grant allows. */
	static final int TALK_SECONDS = 60;

	private static final String[] NAMES = { "Unknown", "Notify", "FloorDeny", "Hello", "FloorTaken", "NotifyAck", "TryingAck",
			"Ack", "FloorGrantAck", "FloorTakenName", "HelloAck", "HmacSignature", "FloorTakenPing", "FloorRequest", "FloorGrant",
			"FloorTakenAck", "FloorRelease", "FloorIdle", "FloorIdleAck", "FloorDenyAck", "FloorRevoke", "FloorRevokeAck",
			"Cancel", "CancelAck", "Bye", "ByeAck", "Ok", "Location", "Ringing", "RingingAck", "LocationV9", "NotifyV11" };

	/** One device, known by its address. */
	static final class Client
	{
		final SocketAddress address;
		final int id;
		int callId;
		boolean inCall;
		/** A call was offered (Ringing sent) and not yet answered. */
		boolean offered;
		int sigSeq;
		/** Next voice sequence this client expects from us. */
		int voiceSeq;
		/** Offset from the current talker's sequence to this client's, fixed per burst. */
		int relayOffset = -1;

		Client(SocketAddress address, int id, int callId)
		{
			this.address = address;
			this.id = id;
			this.callId = callId;
		}

		String name()
		{
			return "Unit " + id;
		}
	}

	private final String m_Host;
	private int m_Port;
	private DatagramSocket m_Socket;
	private Thread m_Thread;
	private final Map<SocketAddress, Client> m_Clients = new LinkedHashMap<SocketAddress, Client>();
	private final List<String> m_Log = new ArrayList<String>();
	/** The floor holder: a client, or null with m_DispatcherTalking for the dispatcher. */
	private Client m_Talker;
	private boolean m_DispatcherTalking;

	public PttServer(String host, int port)
	{
		m_Host = host;
		m_Port = port;
	}

	/** Binds host:port (port 0 picks a free one, see getPort) and starts receiving. */
	public synchronized void start() throws IOException
	{
		m_Socket = new DatagramSocket(new InetSocketAddress(m_Host, m_Port));
		m_Port = m_Socket.getLocalPort();
		m_Thread = new Thread(this, "PttServer");
		m_Thread.setDaemon(true);
		m_Thread.start();
		System.out.println("PTT server listening on " + m_Host + ":" + m_Port);
	}

	public synchronized void stop()
	{
		if (m_Socket != null)
		{
			m_Socket.close();
			m_Socket = null;
		}
	}

	public int getPort()
	{
		return m_Port;
	}

	/** @return a copy of the lines printed for received packets, e.g. "Unit 1 FloorRequest(13) [5]" */
	public List<String> getLog()
	{
		synchronized (m_Log)
		{
			return new ArrayList<String>(m_Log);
		}
	}

	/** Waits until a received packet's line contains text; @return whether it came in time. */
	public boolean waitFor(String text, long timeoutMs) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (m_Log)
		{
			while (true)
			{
				for (String line : m_Log)
				{
					if (line.contains(text))
					{
						return true;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
				{
					return false;
				}
				m_Log.wait(left);
			}
		}
	}

	public synchronized int getClientCount()
	{
		return m_Clients.size();
	}

	public void run()
	{
		byte[] buf = new byte[2048];
		while (true)
		{
			DatagramSocket s = m_Socket;
			if (s == null)
			{
				return;
			}
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try
			{
				s.receive(dp);
			}
			catch (IOException e)
			{
				return;
			}
			byte[] data = new byte[dp.getLength()];
			System.arraycopy(dp.getData(), dp.getOffset(), data, 0, data.length);
			synchronized (this)
			{
				handle(dp.getSocketAddress(), data);
			}
		}
	}

	private void log(String line)
	{
		System.out.println("PTT server <- " + line);
		synchronized (m_Log)
		{
			m_Log.add(line);
			m_Log.notifyAll();
		}
	}

	private static String name(int type)
	{
		return (type > 0 && type < NAMES.length ? NAMES[type] : "Unknown") + "(" + type + ")";
	}

	/** Parses one uplink datagram: [callId8][seq][len][len voice bytes][elements]. */
	private void handle(SocketAddress from, byte[] d)
	{
		if (d.length < 3)
		{
			log(from + " short packet of " + d.length + " bytes");
			return;
		}
		Client c = m_Clients.get(from);
		if (c == null)
		{
			c = new Client(from, m_Clients.size() + 1, d[0] & 0xFF);
			m_Clients.put(from, c);
		}
		c.callId = d[0] & 0xFF;
		int seq = d[1] & 0xFF;
		int len = d[2] & 0xFF;
		if (3 + len > d.length)
		{
			log(c.name() + " voice length " + len + " exceeds packet of " + d.length);
			return;
		}
		if (len > 0)
		{
			log(c.name() + " VOICE seq=" + seq + " len=" + len);
			relayVoice(c, seq, d, 3, len);
		}
		int at = 3 + len;
		while (at < d.length)
		{
			int l = d[at] & 0xFF;
			if (l < 1 || at + 1 + l > d.length)
			{
				log(c.name() + " bad element length " + l + " at " + at);
				return;
			}
			int type = d[at + 1] & 0xFF;
			int v0 = (l > 1) ? d[at + 2] & 0xFF : 0;
			int v1 = (l > 2) ? d[at + 3] & 0xFF : 0;
			StringBuilder line = new StringBuilder(c.name() + " " + name(type) + " [");
			for (int i = 2; i <= l; i++)
			{
				line.append(i > 2 ? " " : "").append(d[at + i] & 0xFF);
			}
			log(line.append("]").toString());
			element(c, type, v0, v1, d, at + 2, l - 1);
			at += 1 + l;
		}
	}

	private void element(Client c, int type, int v0, int v1, byte[] d, int valueAt, int valueLen)
	{
		switch (type)
		{
			case OK:
				// Registration, or the device answering a call we offered.
				send(c, ACK, v0);
				if (c.offered)
				{
					c.offered = false;
					c.inCall = true;
				}
				break;
			case RINGING:
				// A call from the device: alert the dispatcher, who answers at once.
				send(c, RINGING_ACK, v0);
				c.inCall = true;
				send(c, OK, v0);
				break;
			case FLOOR_REQUEST:
				if ((m_Talker == null && !m_DispatcherTalking) || m_Talker == c)
				{
					m_Talker = c;
					for (Client other : m_Clients.values())
					{
						other.relayOffset = -1;
					}
					send(c, FLOOR_GRANT, v0, TALK_SECONDS >> 8, TALK_SECONDS & 0xFF);
					for (Client other : m_Clients.values())
					{
						if (other != c && other.inCall)
						{
							sendFloorTakenName(other, c.id, c.name());
						}
					}
				}
				else
				{
					send(c, FLOOR_DENY, v0);
				}
				break;
			case FLOOR_RELEASE:
				if (m_Talker == c)
				{
					floorIdle();
				}
				break;
			case FLOOR_TAKEN_PING:
				if (m_Talker != null)
				{
					send(c, FLOOR_TAKEN, m_Talker.id & 0xFF, 1, 0, 1);
				}
				else if (!m_DispatcherTalking)
				{
					send(c, FLOOR_IDLE, v0);
				}
				break;
			case BYE:
				send(c, BYE_ACK, v0);
				leave(c);
				break;
			case CANCEL:
				send(c, CANCEL_ACK, v0);
				if (c.offered)
				{
					// The device refused the call we offered.
					c.offered = false;
				}
				else
				{
					leave(c);
				}
				break;
			case ACK:
			case RINGING_ACK:
			case FLOOR_GRANT_ACK:
			case FLOOR_IDLE_ACK:
				// An optional location element follows; it is printed by handle().
			case FLOOR_DENY_ACK:
			case FLOOR_REVOKE_ACK:
			case FLOOR_TAKEN_ACK:
			case NOTIFY_ACK:
			case TRYING_ACK:
			case BYE_ACK:
			case CANCEL_ACK:
				break;
			case LOCATION:
				if (valueLen == 19)
				{
					int lat = ((d[valueAt + 3] & 0xFF) << 24) | ((d[valueAt + 4] & 0xFF) << 16) | ((d[valueAt + 5] & 0xFF) << 8) | (d[valueAt + 6] & 0xFF);
					int lon = ((d[valueAt + 7] & 0xFF) << 24) | ((d[valueAt + 8] & 0xFF) << 16) | ((d[valueAt + 9] & 0xFF) << 8) | (d[valueAt + 10] & 0xFF);
					log(c.name() + " location valid=" + (d[valueAt + 2] & 0xFF) + " lat=" + lat / 1e6 + " lon=" + lon / 1e6);
				}
				break;
			case HMAC:
				log(c.name() + " signed packet (signature not checked)");
				break;
			default:
				break;
		}
	}

	private void leave(Client c)
	{
		c.inCall = false;
		if (m_Talker == c)
		{
			floorIdle();
		}
	}

	/** Ends the current burst: FloorIdle to everyone in the call. */
	private void floorIdle()
	{
		m_Talker = null;
		m_DispatcherTalking = false;
		for (Client other : m_Clients.values())
		{
			if (other.inCall)
			{
				send(other, FLOOR_IDLE, ++other.sigSeq & 0xFF);
			}
		}
	}

	/**
	 * Passes the talker's frame to the other clients in the call, renumbered onto each listener's
	 * own sequence with an offset fixed for the burst, so out-of-order frames stay out of order.
	 */
	private void relayVoice(Client from, int seq, byte[] d, int off, int len)
	{
		if (from != m_Talker)
		{
			log(from.name() + " voice dropped: not the floor holder");
			return;
		}
		for (Client to : m_Clients.values())
		{
			if (to != from && to.inCall)
			{
				if (to.relayOffset < 0)
				{
					to.relayOffset = (to.voiceSeq - seq) & 0xFF;
				}
				sendVoice(to, (seq + to.relayOffset) & 0xFF, d, off, len);
			}
		}
	}

	private void sendVoice(Client to, int seq, byte[] voice, int off, int len)
	{
		byte[] p = new byte[4 + len];
		p[0] = (byte) (to.callId >> 8);
		p[1] = (byte) to.callId;
		p[2] = (byte) seq;
		p[3] = (byte) len;
		System.arraycopy(voice, off, p, 4, len);
		if (((seq - to.voiceSeq) & 0xFF) < 128)
		{
			to.voiceSeq = (seq + 1) & 0xFF;
		}
		transmit(to, p);
	}

	private void sendFloorTakenName(Client to, int talkerId, String talker)
	{
		byte[] n = talker.getBytes();
		int nl = Math.min(16, Math.max(1, n.length));
		int[] v = new int[7 + nl];
		v[0] = ++to.sigSeq & 0xFF;
		v[1] = talkerId >> 8;
		v[2] = talkerId & 0xFF;
		v[3] = 0;
		v[4] = 0;
		v[5] = 1;
		v[6] = 1;
		for (int i = 0; i < nl; i++)
		{
			v[7 + i] = (i < n.length) ? n[i] & 0xFF : 0;
		}
		send(to, FLOOR_TAKEN_NAME, v);
	}

	/** A signalling-only downlink packet: [callId16][0][0][L][type][values]. */
	private void send(Client to, int type, int... values)
	{
		byte[] p = new byte[6 + values.length];
		p[0] = (byte) (to.callId >> 8);
		p[1] = (byte) to.callId;
		p[4] = (byte) (1 + values.length);
		p[5] = (byte) type;
		for (int i = 0; i < values.length; i++)
		{
			p[6 + i] = (byte) values[i];
		}
		System.out.println("PTT server -> " + to.name() + " " + name(type));
		transmit(to, p);
	}

	private void transmit(Client to, byte[] p)
	{
		DatagramSocket s = m_Socket;
		if (s == null)
		{
			return;
		}
		try
		{
			s.send(new DatagramPacket(p, p.length, to.address));
		}
		catch (IOException e)
		{
			System.out.println("PTT server: send to " + to.name() + " failed: " + e);
		}
	}

	/** The dispatcher calls every registered device not in a call (Ringing; each answers with Ok). */
	public synchronized void call()
	{
		for (Client c : m_Clients.values())
		{
			if (!c.inCall)
			{
				c.offered = true;
				send(c, RINGING, ++c.sigSeq & 0xFF);
			}
		}
	}

	/**
	 * The dispatcher takes the floor, sends the frames to every device in the call and releases.
	 * @param order the order to send the frames in (indexes into frames), null for as given;
	 *            frame i carries the listener's sequence base + i either way
	 * @return false when a device holds the floor
	 */
	public synchronized boolean talk(String name, byte[][] frames, int[] order)
	{
		if (m_Talker != null || m_DispatcherTalking)
		{
			return false;
		}
		m_DispatcherTalking = true;
		for (Client c : m_Clients.values())
		{
			if (c.inCall)
			{
				sendFloorTakenName(c, 0, name);
				int base = c.voiceSeq;
				for (int i = 0; i < frames.length; i++)
				{
					int k = (order == null) ? i : order[i];
					sendVoice(c, (base + k) & 0xFF, frames[k], 0, frames[k].length);
				}
				c.voiceSeq = (base + frames.length) & 0xFF;
			}
		}
		floorIdle();
		return true;
	}

	/** The dispatcher ends the call with every device in it (Bye; each answers ByeAck). */
	public synchronized void endCall()
	{
		for (Client c : m_Clients.values())
		{
			if (c.inCall)
			{
				send(c, BYE, ++c.sigSeq & 0xFF, REASON_REMOTE << 1);
				c.inCall = false;
			}
		}
		m_Talker = null;
		m_DispatcherTalking = false;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.out.println("usage: PttServer <host> <port>");
			return;
		}
		PttServer server = new PttServer(args[0], Integer.parseInt(args[1]));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("call"))
			{
				server.call();
			}
			else if (w[0].equals("talk") && w.length > 2)
			{
				byte[][] frames = new byte[Integer.parseInt(w[2])][160];
				for (byte[] f : frames)
				{
					// mu-law silence
					java.util.Arrays.fill(f, (byte) 0xFF);
				}
				System.out.println(server.talk(w[1], frames, null) ? "talked" : "floor busy");
			}
			else if (w[0].equals("bye"))
			{
				server.endCall();
			}
			else if (w[0].equals("quit"))
			{
				break;
			}
		}
		server.stop();
	}
}
