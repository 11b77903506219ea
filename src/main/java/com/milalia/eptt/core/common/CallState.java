package com.milalia.eptt.core.common;

/**
 * States of the current call as reported to CoreObserver.callStateChange.
 */
public final class CallState
{
	public static final int IDLE = 0;
	/** Mobile-originated call sent to the server. */
	public static final int DIALING = 1;
	/** The called party is being alerted. */
	public static final int ALERTING = 2;
	/** An incoming call is being offered to this device. */
	public static final int OFFERED = 3;
	public static final int ESTABLISHED = 4;

	private static final String[] NAMES = { "IDLE", "DIALING", "ALERTING", "OFFERED", "ESTABLISHED" };

	private CallState()
	{
	}

	public static String getName(int state)
	{
		return (state >= 0 && state < NAMES.length) ? NAMES[state] : "UNKNOWN(" + state + ")";
	}
}
