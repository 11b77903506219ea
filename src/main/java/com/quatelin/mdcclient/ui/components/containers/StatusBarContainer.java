/*
 * Fills a fixed-height dark bar from live app and device state. build() empties the bar and its
 * two horizontal rows, refills the west row with icons and small labels and the east row with
 * signal, battery and the shared clock, then docks both rows. The daemon timer started in the
 * constructor touches only the clock and hands each update to the LWUIT thread through
 * callSerially, so the clock moves on between builds while every other item keeps what the last
 * build read.
 */
package com.quatelin.mdcclient.ui.components.containers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.MailListModel;
import com.quatelin.mdcclient.lib.objects.NextStopHandler;
import com.quatelin.mdcclient.lib.objects.SAModel;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.labels.UltraClockLabel;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.util.Resources;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The bar above the tabs. Left: server connection, VLU, GPS fix, number of stops, unread mail,
 * schedule adherence and odometer, each shown when the logon response's status-bar bits ask for
 * it (no logon response: all). Right: phone signal, battery and a clock that updates itself.
 * Icons come from UIController's image resources; build() reads the current states again.
 */
public class StatusBarContainer extends Container
{
	private static final int STBAR_NUM_MUW = 1;
	private static final int STBAR_RM_CONN = 2;
	private static final int STBAR_VLU_CONN = 4;
	private static final int STBAR_MAIL = 8;
	private static final int STBAR_SA = 16;
	private static final int STBAR_ODOMETER = 32;
	/**
	 * The sum of the six bits above (1+2+4+8+16+32), so every optional item is shown.
	 */
	private static final int STBAR_ALL = 63;

	private final UltraClockLabel m_Clock = new UltraClockLabel(0xFFFFFFFF);
	/**
	 * Both rows are created once, emptied at the start of every build and docked again at its end.
	 */
	private final Container m_West = new Container(new BoxLayout(BoxLayout.X_AXIS));
	private final Container m_East = new Container(new BoxLayout(BoxLayout.X_AXIS));

	public StatusBarContainer()
	{
		super(new BorderLayout());
		setScrollableY(false);
		getStyle().setBgColor(0x202020);
		getStyle().setBgTransparency(255);
		setPreferredH(UIController.ScreenSize.getStatusBarHeight());
		// The clock moves on by itself; everything else is read on build.
		new Timer("StatusBarClock", true).scheduleAtFixedRate(new TimerTask()
		{
			// Runs on the timer's own thread every 30 s, first 30 s after construction; build()
			// sets the time itself, so the bar is never stale by more than that.
			public void run()
			{
				Display.getInstance().callSerially(new Runnable()
				{
					public void run()
					{
						m_Clock.setTime(AppClock.getCurrentMiliseconds());
						m_Clock.repaint();
					}
				});
			}
		}, 30000, 30000);
	}

	public void build()
	{
		// build() can run many times, so the bar and both rows start empty each time or items
		// would pile up.
		removeAll();
		m_West.removeAll();
		m_East.removeAll();
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		// With no logon response yet, every optional item is shown.
		int bits = STBAR_ALL;
		LogonResponseInfo logon = anchor.getConfigData().getLogonResponse();
		if(logon != null)
		{
			bits = logon.GetStatusBarBits();
		}
		// An exception skips the remaining items only; after the catch, the clock and both rows
		// are still added, so the bar never ends up empty.
		try
		{
			if((bits & STBAR_RM_CONN) != 0)
			{
				// Fallback mode wins over the connection state, so a fallback device shows
				// rm_fallback even while connected.
				String name = anchor.isInFallbackMode() ? "rm_fallback" : (anchor.isRMConnected() ? "rm_connected" : "rm_disconnected");
				addIcon(m_West, UIController.getInstance().getRMConnectionStatusImageResource(), name);
			}
			if((bits & STBAR_VLU_CONN) != 0 && anchor.isVLUPresent())
			{
				// Logged in gives connected; otherwise a live server connection gives connecting,
				// else disconnected.
				Image vlu = anchor.isDriverLoggedIn() ? UIController.getInstance().getVLUConnectedImage()
						: (anchor.isRMConnected() ? UIController.getInstance().getVLUConnectingImage() : UIController.getInstance().getVLUDisconnectedImage());
				addIcon(m_West, vlu);
			}
			GPSInfo gps = GPSManager.getLatestGPS();
			// The GPS icon ignores the status-bar bits; a fix means a non-empty latitude string,
			// so a null GPS or a latitude of "" shows gps_nofix.
			boolean fix = gps != null && gps.getLatitude() != null && gps.getLatitude().length() > 0;
			addIcon(m_West, UIController.getLabelImage(fix ? "gps_fix" : "gps_nofix"));
			if((bits & STBAR_NUM_MUW) != 0)
			{
				m_West.addComponent(new SmallLabel("Stops: " + MUW_RecordManager.getInstance().getOrderedActiveEndPoints().size(), 1, 0xFFFFFFFF));
			}
			if((bits & STBAR_MAIL) != 0)
			{
				m_West.addComponent(new SmallLabel("Mail: " + MailListModel.getInstance().getNumMessagesUnread(), 1, 0xFFFFFFFF));
			}
			if((bits & STBAR_SA) != 0)
			{
				String sa = new NextStopHandler().getSALabel(SAModel.getInstance().getScheduleAdherence()).getText();
				// An empty adherence text adds no label at all rather than a blank one.
				if(sa != null && sa.length() > 0)
				{
					m_West.addComponent(new SmallLabel(sa, 1, 0xFFFFFFFF));
				}
			}
			if((bits & STBAR_ODOMETER) != 0)
			{
				m_West.addComponent(new SmallLabel("Odo: " + anchor.getLastOdometerString(), 1, 0xFFFFFFFF));
			}
			// getSignalLevel() gives 0 to 4, so the image names run from signal_0 to signal_4.
			addIcon(m_East, UIController.getInstance().getSignalStrengthImageResource(), "signal_" + getSignalLevel());
			addIcon(m_East, UIController.getInstance().getBatteryImageResource(), getBatteryImageName());
		}
		catch(Exception e)
		{
			RMLogger.getInstance().e(this, "status bar build failed: " + UsefulTools.getExceptionStackTrace(e));
		}
		m_Clock.setTime(AppClock.getCurrentMiliseconds());
		m_East.addComponent(m_Clock);
		addComponent(BorderLayout.WEST, m_West);
		addComponent(BorderLayout.EAST, m_East);
	}

	private static void addIcon(Container target, Resources resource, String name)
	{
		// A missing resource set gives a null image, which the other overload skips, so that icon
		// is left out.
		addIcon(target, resource != null ? resource.getImage(name) : null);
	}

	private static void addIcon(Container target, Image image)
	{
		if(image != null)
		{
			Label icon = new Label(image);
			icon.setFocusable(false);
			target.addComponent(icon);
		}
	}

	/**
	 * @return "battery_charging", or "battery_0" (empty) to "battery_4" (full) from the Android
	 * battery state
	 */
	private static String getBatteryImageName()
	{
		// With a null receiver, registerReceiver only returns the last sticky battery broadcast
		// and registers nothing, so there is nothing to unregister.
		Intent battery = LWUITActivity.currentActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(battery == null)
		{
			return "battery_0";
		}
		int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		if(status == BatteryManager.BATTERY_STATUS_CHARGING)
		{
			return "battery_charging";
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Rounds the charge to quarters, e.g. level 37 of scale 100: 4*37/100 = 1.48, giving
		// battery_1; level 63 gives 2.52, giving battery_3. A scale of 0 gives 0, and the clamp
		// below keeps odd extras within 0 to 4.
		int quarters = scale > 0 ? Math.round(4f * level / scale) : 0;
		return "battery_" + Math.max(0, Math.min(4, quarters));
	}

	/**
	 * @return 0 (no network) to 4 (full) for the active connection: Wi-Fi strength, the cell
	 * signal level, or 4 for a wired link
	 */
	private static int getSignalLevel()
	{
		Context context = LWUITActivity.currentActivity;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm != null ? cm.getActiveNetworkInfo() : null;
		if(active == null || !active.isConnected())
		{
			return 0;
		}
		if(active.getType() == ConnectivityManager.TYPE_WIFI)
		{
			WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Asking for 5 levels makes the result 0 to 4, the same range as the cell branch.
			return wifi != null ? WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5) : 0;
		}
		if(active.getType() != ConnectivityManager.TYPE_MOBILE)
		{
			// Any other connected type, such as a wired link, counts as full strength.
			return 4;
		}
		TelephonyManager phone = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		SignalStrength strength = phone != null ? phone.getSignalStrength() : null;
		// The clamp keeps the platform's level within the 0 to 4 image names.
		return strength != null ? Math.max(0, Math.min(4, strength.getLevel())) : 0;
	}
}
