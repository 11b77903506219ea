package com.quatelin.mdcclient.lib.utils;

/**
 * The application clock: device time corrected by the offset learned from the server's time
 * sync. Until the first sync the offset is 0 and the clock reads device time.
 */
public class AppClock
{
	private static volatile long m_OffsetMillis = 0L;
	private static volatile boolean m_Synchronized = false;

	/** @return the server-corrected time in epoch milliseconds */
	public static long getCurrentMiliseconds()
	{
		return System.currentTimeMillis() + m_OffsetMillis;
	}

	/**
	 * Called by the time sync with the server's time; the difference to the device clock becomes
	 * the offset and the clock counts as synchronised.
	 *
	 * @param serverMillis the server's epoch milliseconds at the moment of the call
	 */
	public static void setServerTime(long serverMillis)
	{
		m_OffsetMillis = serverMillis - System.currentTimeMillis();
		m_Synchronized = true;
	}

	/** @return true once a server time has been applied */
	public static boolean isSynchronized()
	{
		return m_Synchronized;
	}
}
