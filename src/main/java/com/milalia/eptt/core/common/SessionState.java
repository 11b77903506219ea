package com.milalia.eptt.core.common;

/**
 * States of the core's session with the PTT service, as reported to
 * CoreObserver.sessionStateChange. Only ACTIVE (8) lets calls be made or received.
 */
public final class SessionState
{
	public static final int IDLE = 0;
	public static final int ACTIVATING = 1;
	public static final int ACTIVATION_FAILED = 2;
	public static final int ACTIVE = 8;

	private SessionState()
	{
	}

	public static String getName(int state)
	{
		switch (state)
		{
			case IDLE:
				return "IDLE";
			case ACTIVATING:
				return "ACTIVATING";
			case ACTIVATION_FAILED:
				return "ACTIVATION_FAILED";
			case ACTIVE:
				return "ACTIVE";
			default:
				return "UNKNOWN(" + state + ")";
		}
	}
}
