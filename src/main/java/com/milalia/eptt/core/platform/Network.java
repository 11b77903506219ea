package com.milalia.eptt.core.platform;

import com.milalia.eptt.core.call.DataEndpoint;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * The core's network: a bounded pool of packets and UDP sockets whose receive thread hands each
 * datagram to the socket's listener as one packet (the listener frees it).
 */
public class Network
{
	/** Packets in use at once, counting those queued for the core. */
	private static final int MAX_PACKETS = 128;
	private static final int PACKET_SIZE = 512;

	private final Vector<Packet> freePackets = new Vector<Packet>();
	private int allocated = 0;
	private int packetCounter = 0;

	/**
	 * A packet buffer. Packing appends at len; unpacking reads from loc and throws
	 * IndexOutOfBoundsException past len. Multi-byte values are big-endian.
	 */
	public static class Packet
	{
		public byte[] data;
		public int len = 0;
		public int loc = 0;
		public int pktNum = 0;
		public boolean signed = false;
		private boolean free = false;

		public Packet(int size)
		{
			data = new byte[size];
		}

		public void reset()
		{
			loc = 0;
		}

		public boolean room()
		{
			return loc < len;
		}

		private void need(int n)
		{
			if (n < 0 || loc + n > len)
			{
				throw new IndexOutOfBoundsException("unpack " + n + " at " + loc + " of " + len);
			}
		}

		public int unpack8()
		{
			need(1);
			return data[loc++] & 0xFF;
		}

		public int unpack16()
		{
			need(2);
			int v = ((data[loc] & 0xFF) << 8) | (data[loc + 1] & 0xFF);
			loc += 2;
			return v;
		}

		public int unpack32()
		{
			need(4);
			int v = ((data[loc] & 0xFF) << 24) | ((data[loc + 1] & 0xFF) << 16) | ((data[loc + 2] & 0xFF) << 8) | (data[loc + 3] & 0xFF);
			loc += 4;
			return v;
		}

		public byte[] unpackData(int n)
		{
			need(n);
			byte[] out = new byte[n];
			System.arraycopy(data, loc, out, 0, n);
			loc += n;
			return out;
		}

		/** Reads n bytes; the text ends at the first zero byte. */
		public String unpackFixedString(int n)
		{
			byte[] raw = unpackData(n);
			int end = 0;
			while (end < n && raw[end] != 0)
			{
				end++;
			}
			return new String(raw, 0, end, Charset.forName("UTF-8"));
		}

		private void grow(int n)
		{
			if (len + n > data.length)
			{
				byte[] bigger = new byte[Math.max(data.length * 2, len + n)];
				System.arraycopy(data, 0, bigger, 0, len);
				data = bigger;
			}
		}

		public void pack8(int v)
		{
			grow(1);
			data[len++] = (byte) v;
		}

		public void pack16(int v)
		{
			grow(2);
			data[len++] = (byte) (v >> 8);
			data[len++] = (byte) v;
		}

		public void pack32(int v)
		{
			grow(4);
			data[len++] = (byte) (v >> 24);
			data[len++] = (byte) (v >> 16);
			data[len++] = (byte) (v >> 8);
			data[len++] = (byte) v;
		}

		public void packData(byte[] src, int off, int n)
		{
			grow(n);
			System.arraycopy(src, off, data, len, n);
			len += n;
		}
	}

	/** A connection whose events go to one listener. */
	public interface Socket
	{
		interface Listener
		{
			/** @param status 1 connected, 0 no longer usable */
			void asyncStatusInd(int status);

			void error(int code, String message);

			/** One received datagram; the listener frees the packet. */
			void packetInd(Packet packet);
		}

		void registerListener(Listener listener);

		void close();
	}

	/** A connected UDP socket over a DatagramSocket, with its own receive thread. */
	public static class UdpSocket implements Socket, Runnable
	{
		private final Network network;
		private Listener listener = null;
		private DatagramSocket socket = null;
		private volatile boolean closed = false;

		UdpSocket(Network network)
		{
			this.network = network;
		}

		public void registerListener(Listener listener)
		{
			this.listener = listener;
		}

		/**
		 * @param addressType DataEndpoint.ADDRESS_IPV4 (4-byte address) or ADDRESS_IPV6 (16 bytes)
		 * @param precedence IP precedence for the socket's traffic (5 = voice)
		 * @return false when the address is unusable or the socket cannot be opened
		 */
		public boolean connect(int addressType, byte[] address, int port, int precedence)
		{
			int expected = (addressType == DataEndpoint.ADDRESS_IPV6) ? 16 : 4;
			if (address == null || address.length != expected || port <= 0 || port > 65535 || closed)
			{
				Debug.debug2(1, "NET: bad endpoint, port ", Integer.toString(port), "");
				return false;
			}
			try
			{
				socket = new DatagramSocket();
				try
				{
					socket.setTrafficClass((precedence & 7) << 5);
				}
				catch (Exception e)
				{
					// Traffic class is a hint some platforms refuse.
				}
				socket.connect(InetAddress.getByAddress(address), port);
			}
			catch (IOException e)
			{
				Debug.exception(e);
				if (socket != null)
				{
					socket.close();
				}
				socket = null;
				return false;
			}
			Thread receiver = new Thread(this, "UdpSocket:" + port);
			receiver.setDaemon(true);
			receiver.start();
			if (listener != null)
			{
				listener.asyncStatusInd(1);
			}
			return true;
		}

		public boolean sendPacket(Packet packet)
		{
			DatagramSocket s = socket;
			if (s == null || closed || packet == null)
			{
				return false;
			}
			try
			{
				s.send(new DatagramPacket(packet.data, 0, packet.len));
				return true;
			}
			catch (IOException e)
			{
				Debug.debug2(1, "NET: send failed: ", e.toString(), "");
				return false;
			}
		}

		public void close()
		{
			closed = true;
			if (socket != null)
			{
				socket.close();
			}
		}

		/**
		 * Receives until closed; an unexpected failure is reported as error 1 and status 0. An
		 * unreachable peer is not a failure: UDP keeps working when it comes back.
		 */
		public void run()
		{
			byte[] buffer = new byte[2048];
			DatagramSocket s = socket;
			while (!closed)
			{
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
				try
				{
					s.receive(dp);
				}
				catch (PortUnreachableException e)
				{
					// The server's port was closed for a moment (ICMP): the socket still works.
					Debug.debug2(2, "NET: peer unreachable: ", e.toString(), "");
					continue;
				}
				catch (IOException e)
				{
					if (!closed && listener != null)
					{
						listener.error(1, e.toString());
						listener.asyncStatusInd(0);
					}
					return;
				}
				Packet packet = network.allocatePacket();
				if (packet == null)
				{
					Debug.debug2(2, "NET: no free packet, datagram of ", Integer.toString(dp.getLength()), " bytes dropped");
					continue;
				}
				packet.packData(dp.getData(), dp.getOffset(), dp.getLength());
				if (listener != null && !closed)
				{
					listener.packetInd(packet);
				}
				else
				{
					network.freePacket(packet);
				}
			}
		}
	}

	public UdpSocket createUdpSocket()
	{
		return new UdpSocket(this);
	}

	public void freeUdpSocket(UdpSocket socket)
	{
		if (socket != null)
		{
			socket.close();
		}
	}

	/** @return an empty packet, or null when all packets are in use */
	public synchronized Packet allocatePacket()
	{
		Packet packet;
		if (!freePackets.isEmpty())
		{
			packet = freePackets.remove(freePackets.size() - 1);
		}
		else if (allocated < MAX_PACKETS)
		{
			packet = new Packet(PACKET_SIZE);
			allocated++;
		}
		else
		{
			return null;
		}
		packet.free = false;
		packet.len = 0;
		packet.loc = 0;
		packet.signed = false;
		packet.pktNum = ++packetCounter;
		return packet;
	}

	/** Returns a packet to the pool; a packet already free is left as it is. */
	public synchronized void freePacket(Packet packet)
	{
		if (packet != null && !packet.free)
		{
			packet.free = true;
			freePackets.add(packet);
		}
	}
}
