/*
 * Decides from the active network and the broadcast's no-connectivity extra whether the device is
 * online, then updates the anchor's connectivity state: a loss records the result right away,
 * while a regain only restarts the checks before login.
 */
package com.quatelin.mdcclient.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;

/**
 * Hears CONNECTIVITY_CHANGE. Losing the network marks the connectivity result "network
 * unavailable" (1); regaining it before login, with the settings complete, runs the time sync
 * and connectivity checks again.
 */
public class NetReceiver extends BroadcastReceiver
{
	/**
	 * Same value as TimeSync.RESULT_NO_NETWORK, so the login screen shows the same result
	 * whichever class records it.
	 */
	public static final int CONNECTIVITY_NO_NETWORK = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			return;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager or active network counts as disconnected, as does the
		// extra flagging no connectivity.
		boolean connected = info != null && info.isConnected()
				&& !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		RMLogger.getInstance().i(this, "Connectivity changed; connected=" + connected);
		// Logged before this check, so changes that arrive before the anchor exists are still
		// logged, but nothing is recorded.
		if (!MainAnchorPoint.isInitialized())
			return;
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		if (!connected)
		{
			anchor.setConnectivityTestResult(CONNECTIVITY_NO_NETWORK);
		}
		else if (!anchor.isDriverLoggedIn() && anchor.getConfigData().isConfigurationComplete())
		{
			anchor.startTimeSyncAndConnectivityChecks();
		}
	}
}
