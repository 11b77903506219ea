package com.quatelin.mdcclient.framework;

import com.quatelin.mdcclient.gps.process.GPSEvent;

/**
 * Receives every new GPS fix through GPSEventDispatcher.
 */
public interface GPSEventListener
{
	void handleGPSEvent(GPSEvent e);
}
