package com.milalia.eptt.android.common;

import android.os.Build;

/**
 * Device model checks for models that need special handling.
 */
public final class AndroidDevice
{
	private AndroidDevice()
	{
	}

	/** The XP5700 model keeps app files under a hand-built external path (see RealUtil). */
	public static boolean isSonimXP5700()
	{
		return Build.MODEL != null && Build.MODEL.toUpperCase(java.util.Locale.US).contains("XP5700");
	}
}
