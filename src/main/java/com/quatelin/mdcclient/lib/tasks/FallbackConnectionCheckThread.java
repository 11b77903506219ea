package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;

/**
 * While in fallback mode, keeps sending time sync requests, one per TTL, until killed. The
 * server's time sync response is the sign that the connection is back; the inbound handler then
 * stops this thread and offers to leave fallback mode. Outside fallback mode a successful sync
 * ends the thread.
 */
public class FallbackConnectionCheckThread extends Thread
{
	private volatile boolean m_Kill = false;
	private final String m_DeviceID;

	public FallbackConnectionCheckThread(String deviceID)
	{
		m_DeviceID = deviceID;
		setName("FallbackConnectionCheck " + deviceID);
		setDaemon(true);
	}

	public void kill()
	{
		m_Kill = true;
		interrupt();
	}

	@Override
	public void run()
	{
		if (m_DeviceID == null || m_DeviceID.length() == 0)
		{
			RMLogger.getInstance().w(this, "No device ID; fallback connection check not started.");
			return;
		}
		while (!m_Kill)
		{
			try
			{
				new TimeSync().perform();
				if (!MainAnchorPoint.getAnchor().isInFallbackMode())
				{
					return;
				}
			}
			catch (Exception e)
			{
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
				{
					RMLogger.getInstance().log(this, "No time sync in fallback mode yet; retrying.", 256L);
				}
			}
			try
			{
				Thread.sleep(Math.max(MainAnchorPoint.getAnchor().getConfigData().getTTL(), 1) * 1000L);
			}
			catch (InterruptedException e)
			{
				// kill() interrupts; the loop condition ends the thread
			}
		}
	}
}
