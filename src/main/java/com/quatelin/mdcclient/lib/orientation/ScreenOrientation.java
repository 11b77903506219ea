package com.quatelin.mdcclient.lib.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.sun.lwuit.impl.android.LWUITActivity;

/**
 * Keeps the screen in landscape: the screens are laid out for a wide display (a button column of
 * one seventh of the width beside the content), either way up as the sensor says.
 */
public class ScreenOrientation
{
	private static ScreenOrientation m_Instance;

	public static synchronized ScreenOrientation getInstance()
	{
		if (m_Instance == null)
			m_Instance = new ScreenOrientation();
		return m_Instance;
	}

	private ScreenOrientation()
	{
	}

	/** Requests landscape for the current activity; nothing happens while there is none. */
	public void setOrientation()
	{
		Activity activity = LWUITActivity.currentActivity;
		if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
}
