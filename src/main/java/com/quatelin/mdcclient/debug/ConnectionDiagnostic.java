package com.quatelin.mdcclient.debug;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.ConfigData;

import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * The login screen's connection diagnostic: the device's IP addresses and whether the dispatch
 * server's machine and an internet host answer. A host answers when a TCP connection to it is
 * accepted or refused; only silence or a routing error counts as unreachable.
 * <p>
 * The internet host is a setting: the system properties {@value #PROP_INTERNET_HOST} and
 * {@value #PROP_INTERNET_PORT} (default {@value #DEFAULT_INTERNET_HOST}:{@value #DEFAULT_INTERNET_PORT}).
 */
public class ConnectionDiagnostic
{
	public static final String PROP_INTERNET_HOST = "mdcclient.internet.check.host";
	public static final String PROP_INTERNET_PORT = "mdcclient.internet.check.port";
	public static final String DEFAULT_INTERNET_HOST = "connectivitycheck.gstatic.com";
	public static final int DEFAULT_INTERNET_PORT = 80;
	public static final int TIMEOUT_MS = 3000;

	public enum TestResult
	{
		REACHABLE, CONNECTION_REFUSED, TIMED_OUT, UNKNOWN_HOST, UNREACHABLE, NOT_CONFIGURED
	}

	/** @return the IPv4 addresses of the device's active interfaces, loopback excluded, or "none" */
	public static String getIPAddresses()
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
				{
					if (a instanceof Inet4Address)
						sb.append(sb.length() > 0 ? ", " : "").append(a.getHostAddress());
				}
			}
		}
		catch (Exception e)
		{
			RMLogger.getInstance().w(ConnectionDiagnostic.class, "Cannot list network interfaces: " + e);
		}
		return sb.length() > 0 ? sb.toString() : "none";
	}

	/** Tests the server address and port of the device settings. */
	public static TestResult canReachRMGateAddress()
	{
		ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		String host = config.getServerIP();
		int port;
		try
		{
			port = Integer.parseInt(config.getServerPort().trim());
		}
		catch (RuntimeException e)
		{
			return TestResult.NOT_CONFIGURED;
		}
		if (host == null || host.trim().length() == 0)
			return TestResult.NOT_CONFIGURED;
		return testConnection(host.trim(), port);
	}

	/** Tests the internet-check host of the settings. */
	public static TestResult canReachRouteMatchDotCom()
	{
		int port = DEFAULT_INTERNET_PORT;
		try
		{
			port = Integer.parseInt(System.getProperty(PROP_INTERNET_PORT, String.valueOf(DEFAULT_INTERNET_PORT)).trim());
		}
		catch (NumberFormatException e)
		{
			RMLogger.getInstance().w(ConnectionDiagnostic.class, "Bad " + PROP_INTERNET_PORT + "; using " + port);
		}
		return testConnection(System.getProperty(PROP_INTERNET_HOST, DEFAULT_INTERNET_HOST).trim(), port);
	}

	/** Opens and closes a TCP connection to host:port. */
	public static TestResult testConnection(String host, int port)
	{
		Socket s = new Socket();
		TestResult result;
		try
		{
			s.connect(new InetSocketAddress(InetAddress.getByName(host), port), TIMEOUT_MS);
			result = TestResult.REACHABLE;
		}
		catch (ConnectException e)
		{
			String msg = String.valueOf(e.getMessage()).toLowerCase();
			result = msg.contains("refused") ? TestResult.CONNECTION_REFUSED : TestResult.UNREACHABLE;
		}
		catch (SocketTimeoutException e)
		{
			result = TestResult.TIMED_OUT;
		}
		catch (UnknownHostException e)
		{
			result = TestResult.UNKNOWN_HOST;
		}
		catch (Exception e)
		{
			result = TestResult.UNREACHABLE;
		}
		finally
		{
			try
			{
				s.close();
			}
			catch (Exception ignored)
			{
				// closing an unconnected socket has nothing to report
			}
		}
		if ((RMLogger.getInstance().getLogFlags() & RMLogger.DEBUG_CAT_INFO) != 0)
			RMLogger.getInstance().log(ConnectionDiagnostic.class, "Connection test " + host + ":" + port + " -> " + result, RMLogger.DEBUG_CAT_INFO);
		return result;
	}
}
