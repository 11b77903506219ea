package com.milalia.eptt.core.common;

/**
 * Why a call ended, as reported to CoreObserver.callEnded. NO_ANSWER and FAILED count as failed
 * calls; LOST means the data path to the server broke.
 */
public final class CallEndReason
{
	public static final int LOCAL = 1;
	public static final int REMOTE = 2;
	public static final int NO_ANSWER = 3;
	public static final int FAILED = 4;
	public static final int BUSY = 5;
	public static final int LOST = 15;

	private CallEndReason()
	{
	}

	public static String getName(int reason)
	{
		switch (reason)
		{
			case LOCAL:
				return "LOCAL";
			case REMOTE:
				return "REMOTE";
			case NO_ANSWER:
				return "NO_ANSWER";
			case FAILED:
				return "FAILED";
			case BUSY:
				return "BUSY";
			case LOST:
				return "LOST";
			default:
				return "UNKNOWN(" + reason + ")";
		}
	}
}
