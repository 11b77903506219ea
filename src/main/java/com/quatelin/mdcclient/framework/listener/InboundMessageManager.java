package com.quatelin.mdcclient.framework.listener;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.EchoDebugIgnore;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receives the server's frames and queues them for the InboundMessageHandler thread.
 * <p>
 * The listener thread receives on the outbound sender's own socket: the server answers the
 * address and port a frame came from, which is that socket's. The anchor starts this listener
 * before it creates the outbound manager, and a restarted sender gets a new socket, so the
 * listener looks the socket up again on every pass and waits while there is none.
 * <p>
 * Each datagram must be one whole frame: SOM first, EOM last, a header of five HSP-separated
 * pieces, and LEN equal to the datagram's byte count; anything else is logged and dropped.
 * This is the one place where the trailing EOM is removed: the handler and the message parsers
 * get {@code SOM LEN HSP TAG HSP UNIT HSP CODE HSP FLAGS SOX INFO}, so a last field never ends
 * in EOM. The server sends no split pieces (code 0x600); a piece would be dropped by the handler.
 */
public class InboundMessageManager implements EchoDebugIgnore
{
	/** Largest datagram accepted (UDP payload limit). */
	private static final int RECEIVE_BUFFER_SIZE = 65535;
	/** How long one receive waits before the listener looks at its stop flag and the socket again. */
	private static final int RECEIVE_TIMEOUT_MS = 500;
	/** Pause while there is no sender socket yet. */
	private static final long NO_SOCKET_WAIT_MS = 100;

	private final MainAnchorPoint m_AnchorPt;
	private final LinkedBlockingQueue<byte[]> m_InboundQueue = new LinkedBlockingQueue<byte[]>();
	private final RMLogger m_Logger = RMLogger.getInstance();

	private InboundMessageHandler m_Handler;
	private ListenerThread m_Listener;

	private volatile long m_TimeLastMsgListener = 0;
	private volatile long m_TimeLastMsgHandler = 0;

	public InboundMessageManager(MainAnchorPoint anchor)
	{
		m_AnchorPt = anchor;
	}

	/**
	 * Blocks until a frame is queued.
	 * @return the frame without its EOM, or null when the waiting thread was interrupted
	 */
	public byte[] receive()
	{
		try
		{
			return m_InboundQueue.take();
		}
		catch (InterruptedException e)
		{
			return null;
		}
	}

	public synchronized void startInboundMessageHandlerThread()
	{
		if (m_Handler == null || !m_Handler.isAlive())
		{
			m_Handler = new InboundMessageHandler(m_AnchorPt, this);
			m_Handler.start();
			m_Logger.f(this, "inbound message handler thread started.");
		}
	}

	public synchronized void stopInboundMessageHandlerThread()
	{
		if (m_Handler != null)
		{
			m_Handler.terminate();
			m_Handler = null;
			m_Logger.f(this, "inbound message handler thread stopped.");
		}
	}

	public synchronized void startInboundMessageListenerThread()
	{
		if (m_Listener == null || !m_Listener.isAlive())
		{
			m_Listener = new ListenerThread();
			m_Listener.start();
			m_Logger.f(this, "inbound message listener thread started.");
		}
	}

	public synchronized void stopInboundMessageListenerThread()
	{
		if (m_Listener != null)
		{
			m_Listener.kill();
			m_Listener = null;
			m_Logger.f(this, "inbound message listener thread stopped.");
		}
	}

	public synchronized void restartInboundMessageListenerThread()
	{
		stopInboundMessageListenerThread();
		startInboundMessageListenerThread();
	}

	public void clearInboundMessageQueue()
	{
		m_InboundQueue.clear();
	}

	/** @return when the listener last queued a frame (epoch ms, 0 = never). */
	public long getTimeLastMsgListener()
	{
		return m_TimeLastMsgListener;
	}

	/** @return when the handler last took a frame (epoch ms, 0 = never). */
	public long getTimeLastMsgHandler()
	{
		return m_TimeLastMsgHandler;
	}

	public void setTimeLastMsgHandler(long time)
	{
		m_TimeLastMsgHandler = time;
	}

	/**
	 * @return the socket of the anchor's current outbound sender, or null while there is none.
	 */
	private DatagramSocket getSenderSocket()
	{
		// getOutboundMsgMgr() would start the listeners itself when they are not started, so ask
		// only once the anchor has finished starting them.
		if (!m_AnchorPt.areCommunicationListenersStarted())
		{
			return null;
		}
		OutboundMessageManager manager = m_AnchorPt.getOutboundMsgMgr();
		OutboundMessageSender sender = (manager == null) ? null : manager.getOutboundMessageSender();
		return (sender == null) ? null : sender.getDatagramSocket();
	}

	/**
	 * Checks a datagram against the frame rules.
	 * @return the frame without its EOM, or null when it is not a valid frame
	 */
	byte[] validateFrame(byte[] data)
	{
		String frame;
		try
		{
			frame = new String(data, MainAnchorPoint.getCharset());
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
		String reason = null;
		int sox = frame.indexOf(MessageFormatter.SOX_StartOfInfo);
		if (frame.length() < 2 || frame.charAt(0) != MessageFormatter.SOM_StartOfMsg)
		{
			reason = "no SOM at the start";
		}
		else if (frame.charAt(frame.length() - 1) != MessageFormatter.EOM_EndOfMsg)
		{
			reason = "no EOM at the end";
		}
		else if (sox < 0)
		{
			reason = "no SOX";
		}
		else
		{
			String[] header = frame.substring(1, sox).split(String.valueOf(MessageFormatter.HSP_HeaderFieldSep), -1);
			if (header.length != 5)
			{
				reason = "header has " + header.length + " pieces instead of 5";
			}
			else
			{
				try
				{
					int len = Integer.parseInt(header[0]);
					Integer.parseInt(header[1]);
					Integer.parseInt(header[3], 16);
					Integer.parseInt(header[4], 16);
					if (len != data.length)
					{
						reason = "length field says " + len + " but the datagram has " + data.length + " bytes";
					}
				}
				catch (NumberFormatException e)
				{
					reason = "bad number in header: " + e.getMessage();
				}
			}
		}
		if (reason != null)
		{
			if ((m_Logger.getLogFlags() & 4L) != 0)
			{
				m_Logger.log(this, "Dropping invalid inbound frame (" + reason + "): " + frame, 4L);
			}
			return null;
		}
		return Arrays.copyOf(data, data.length - 1);
	}

	/**
	 * Receives datagrams on the sender's socket and queues the valid frames.
	 */
	private class ListenerThread extends Thread implements EchoDebugIgnore
	{
		private volatile boolean m_Kill = false;

		ListenerThread()
		{
			setName("InboundMessageListener");
			setDaemon(true);
		}

		void kill()
		{
			m_Kill = true;
			interrupt();
		}

		@Override
		public void run()
		{
			byte[] buffer = new byte[RECEIVE_BUFFER_SIZE];
			DatagramSocket socket = null;
			while (!m_Kill)
			{
				DatagramSocket current = getSenderSocket();
				if (current == null || current.isClosed())
				{
					try
					{
						Thread.sleep(NO_SOCKET_WAIT_MS);
					}
					catch (InterruptedException e)
					{
						// the kill flag is checked at the top of the loop
					}
					continue;
				}
				if (current != socket)
				{
					socket = current;
					try
					{
						socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
					}
					catch (SocketException e)
					{
						m_Logger.w(InboundMessageManager.this, "Could not set the receive timeout: " + e.getMessage());
					}
					m_Logger.f(InboundMessageManager.this, "listening on local port " + socket.getLocalPort());
				}
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try
				{
					socket.receive(packet);
				}
				catch (SocketTimeoutException e)
				{
					continue;
				}
				catch (IOException e)
				{
					if ((m_Logger.getLogFlags() & 4L) != 0)
					{
						m_Logger.log(InboundMessageManager.this, "receive failed: " + UsefulTools.getExceptionStackTrace(e), 4L);
					}
					try
					{
						Thread.sleep(NO_SOCKET_WAIT_MS);
					}
					catch (InterruptedException ie)
					{
						// the kill flag is checked at the top of the loop
					}
					continue;
				}
				byte[] frame = validateFrame(Arrays.copyOf(packet.getData(), packet.getLength()));
				if (frame != null)
				{
					m_TimeLastMsgListener = System.currentTimeMillis();
					m_InboundQueue.offer(frame);
				}
			}
		}
	}
}
