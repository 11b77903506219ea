package com.quatelin.mdcclient.lib.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.TimeSyncRequestMessage;
import com.quatelin.mdcclient.protocol.messages.TimeSyncResponseMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.Date;

/**
 * Synchronises the application clock with the server: a time sync request (0x400) answered by a
 * time sync response (0x500) carrying the server's epoch milliseconds; AppClock takes the server
 * time plus half the round trip. As a connectivity check (TimeSync(true)) it also records the
 * result the login screen shows (100 ok, 1 no network, 2 server unreachable, -1 settings
 * incomplete) and rebuilds the login screen when it is showing, or shows within 3 s.
 */
public class TimeSync implements Runnable
{
	public static final int RESULT_OK = 100;
	public static final int RESULT_NO_NETWORK = 1;
	public static final int RESULT_SERVER_UNREACHABLE = 2;
	public static final int RESULT_CONFIG_INCOMPLETE = -1;

	private static final int REFRESH_TRIES = 15;
	private static final long REFRESH_WAIT_MS = 200;

	private final boolean m_ConnectivityCheck;

	public TimeSync()
	{
		this(false);
	}

	/**
	 * @param connectivityCheck also record the connectivity result for the login screen
	 */
	public TimeSync(boolean connectivityCheck)
	{
		m_ConnectivityCheck = connectivityCheck;
	}

	@Override
	public void run()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		if (!m_ConnectivityCheck)
		{
			try
			{
				perform();
			}
			catch (Exception e)
			{
				RMLogger.getInstance().w(this, "Time sync failed: " + e.getMessage());
			}
			return;
		}
		int result;
		if (!anchor.getConfigData().isConfigurationComplete())
		{
			result = RESULT_CONFIG_INCOMPLETE;
		}
		else if (!isNetworkAvailable())
		{
			result = RESULT_NO_NETWORK;
		}
		else
		{
			try
			{
				perform();
				result = RESULT_OK;
			}
			catch (Exception e)
			{
				RMLogger.getInstance().w(this, "Server connectivity check failed: " + e.getMessage());
				result = RESULT_SERVER_UNREACHABLE;
			}
		}
		anchor.setConnectivityTestResult(result);
		// the login screen shows the result it finds when built: rebuild it once it is (or is
		// about to be) showing; the start-up shows it while this check runs
		for (int i = 0; i < REFRESH_TRIES; i++)
		{
			if (UIController.getInstance().getCurrentDisplay() instanceof LoginPane)
			{
				UIController.getInstance().show(new LoginPane());
				return;
			}
			try
			{
				Thread.sleep(REFRESH_WAIT_MS);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/**
	 * Sends one time sync request and applies the server's time.
	 * @throws Exception when there is no answer within TTL x retry limit or it carries no time
	 */
	public void perform() throws Exception
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		String deviceID = anchor.getConfigData().getDeviceID();
		if (deviceID == null || deviceID.length() == 0)
		{
			throw new WirelessClientException("No device ID; time sync not sent.");
		}
		long sent = System.currentTimeMillis();
		TimeSyncRequestMessage request = new TimeSyncRequestMessage(new HeaderInfo(deviceID, MessageFormatter.CMD_TIMESYNC_REQUEST_MSGCODE,
			MessageFormatter.getNextMessageTag(), true), new EventTimeInfo(new Date(sent)));
		AbstractMessage response = LoginTask.sendImmediate(request, getClass().getSimpleName(), true, false);
		if (!(response instanceof TimeSyncResponseMessage) || ((TimeSyncResponseMessage) response).getServerTime() <= 0)
		{
			throw new WirelessClientException("The time sync response carried no server time.");
		}
		long roundTrip = System.currentTimeMillis() - sent;
		AppClock.setServerTime(((TimeSyncResponseMessage) response).getServerTime() + roundTrip / 2);
		anchor.setTimeSynchronizedWithServer(true);
		anchor.setRMConnected(true);
	}

	private static boolean isNetworkAvailable()
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) LWUITActivity.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		catch (Exception e)
		{
			// without a way to ask, let the server check decide
			return true;
		}
	}
}
