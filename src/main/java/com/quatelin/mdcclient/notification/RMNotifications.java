/*
 * Shows one status-bar notification at a time: every send reuses the same id, so the new
 * notification replaces the previous one and carries a running count. Dismissing cancels it and
 * resets that count, which both methods share as static state.
 */
package com.quatelin.mdcclient.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.anchor.RMMobile;

public class RMNotifications {

	
	private static final int m_id = 0;
	private static int m_numberOfNotifications = 0;
	/**
	 * Resolved once when the class loads, so RMMobile must already hold an Android activity before
	 * either method is first used.
	 */
	private static NotificationManager m_notificationManager = (NotificationManager) RMMobile.getInstance().getAndroidActivity().getSystemService(Context.NOTIFICATION_SERVICE);
	private static Notification m_notification;
	
	public static void SendNotification(String tickerText, String contentTitle, String contentText)
	{
		m_notification = new Notification.Builder(RMMobile.getInstance().getAndroidActivity())
			.setSmallIcon(R.drawable.icon)
			.setTicker(tickerText)
			.setContentTitle(contentTitle)
			.setContentText(contentText)
			.getNotification();
		m_notification.icon = R.drawable.icon;
		m_notification.tickerText = tickerText;
	
		// The count runs from the last dismissal, so three sends show 3.
		m_numberOfNotifications++;
		m_notification.number = m_numberOfNotifications;
	
		m_notificationManager.notify(m_id, m_notification);
		
	}
	
	public static void DismissNotification()
	{
		m_notificationManager.cancel(m_id);
		m_numberOfNotifications = 0;
	}
	
}
