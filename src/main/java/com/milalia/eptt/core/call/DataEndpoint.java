package com.milalia.eptt.core.call;

/**
 * Where a call's data path (voice and in-call signalling) is sent: the PTT server's address and
 * UDP port, handed out by call setup.
 */
public class DataEndpoint
{
	public static final int ADDRESS_IPV4 = 1;
	public static final int ADDRESS_IPV6 = 2;

	public int addressType;
	public byte[] address;
	public int port;

	public DataEndpoint(int addressType, byte[] address, int port)
	{
		this.addressType = addressType;
		this.address = address;
		this.port = port;
	}
}
