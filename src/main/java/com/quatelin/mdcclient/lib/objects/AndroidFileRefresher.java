package com.quatelin.mdcclient.lib.objects;

import android.media.MediaScannerConnection;

import com.sun.lwuit.impl.android.LWUITActivity;

import java.io.File;

/**
 * Makes a finished file visible to other programs (e.g. over USB) by handing it to the media
 * scanner.
 */
public class AndroidFileRefresher
{
	/** Announces the file; does nothing while there is no activity. */
	public void refresh(File file)
	{
		if (file == null || LWUITActivity.currentActivity == null)
			return;
		MediaScannerConnection.scanFile(LWUITActivity.currentActivity.getApplicationContext(),
				new String[] { file.getAbsolutePath() }, null, null);
	}
}
