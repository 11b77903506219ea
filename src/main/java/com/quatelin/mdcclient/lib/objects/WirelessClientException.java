package com.quatelin.mdcclient.lib.objects;

/**
 * A checked failure of the client's own work: a malformed message, a message that cannot be
 * queued or sent, a failed login step.
 */
public class WirelessClientException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WirelessClientException(String message)
	{
		super(message);
	}
}
