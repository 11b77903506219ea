package com.quatelin.paymodels.models;

/**
 * A ping to the peer. It carries the time it was made, in epoch milliseconds.
 */
public class PingMsg implements P2pModel
{
	public static final String DATA_TYPE_PING = "DATA_TYPE_PING";

	private final long timestamp = System.currentTimeMillis();

	@Override
	public String getDataType()
	{
		return DATA_TYPE_PING;
	}
}
