package com.quatelin.mdcclient.debug;

import android.util.Log;

/**
 * Writes entries to the Android log, tagged with the source class; errors and catastrophic
 * entries as errors, warnings as warnings, information as info, the rest as debug.
 */
public class ConsoleDebugChannel extends AbstractDebugChannel
{
	public ConsoleDebugChannel(long levelsAccepted)
	{
		super(levelsAccepted);
	}

	@Override
	public void log(Object from, String message, long level, long time)
	{
		int priority;
		if ((level & (RMLogger.DEBUG_CAT_ERROR | RMLogger.DEBUG_CAT_CATASTROPHIC)) != 0)
			priority = Log.ERROR;
		else if ((level & RMLogger.DEBUG_CAT_WARN) != 0)
			priority = Log.WARN;
		else if ((level & RMLogger.DEBUG_CAT_INFO) != 0)
			priority = Log.INFO;
		else
			priority = Log.DEBUG;
		Log.println(priority, getSourceName(from), message == null ? "null" : message);
	}

	@Override
	public void flush()
	{
		// Log.println writes through at once; nothing is buffered here.
	}

	@Override
	public void close()
	{
		// The Android log stays open for the process; nothing to release.
	}
}
