package com.quatelin.mdcclient.debug;

/**
 * Marker for classes whose log entries must not be echoed to the server: they are part of the
 * message path themselves, so echoing them would log the echo again.
 */
public interface EchoDebugIgnore
{
}
