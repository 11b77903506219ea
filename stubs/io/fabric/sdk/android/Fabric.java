// Stand-in for the Fabric SDK (crash-reporting service): starts the kits. No reporting service
// exists here, so starting them does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric
{
	private static final Fabric s_instance = new Fabric();

	private Fabric()
	{
	}

	/**
	 * Starts the given kits for the app; the stand-in has no service to start them with.
	 */
	public static Fabric with(Context context, Kit... kits)
	{
		return s_instance;
	}
}
