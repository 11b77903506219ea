package com.quatelin.mdcclient.ui.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quatelin.mdcclient.debug.RMLogger;
import com.sun.lwuit.impl.android.LWUITActivity;

/**
 * Native Android dialogs, shown on the Android UI thread over the LWUIT surface.
 */
public class AndroidDialog
{
	private AndroidDialog()
	{
	}

	/**
	 * Tells the driver that location (GPS) is off and offers the system's location settings.
	 */
	public static void showGPSEnableDialogAndroid()
	{
		final Activity activity = LWUITActivity.currentActivity;
		if(activity == null)
		{
			RMLogger.getInstance().e(AndroidDialog.class, "No activity to show the GPS dialog on.");
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(activity)
					.setTitle("GPS")
					.setMessage("GPS is turned off. The app needs the location to report stops. Open the location settings?")
					.setPositiveButton("Settings", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton("Cancel", null)
					.show();
			}
		});
	}
}
