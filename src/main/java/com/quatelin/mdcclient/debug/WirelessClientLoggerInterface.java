package com.quatelin.mdcclient.debug;

/**
 * The logging interface of the client: an entry is a message with one category bit (level), and
 * the logger's flags say which categories are on.
 */
public interface WirelessClientLoggerInterface
{
	void log(Class fromWho, String message, long debugLevel);

	void log(Object fromWho, String message, long debugLevel);

	long getLogFlags();

	void setLogFlags(long debugLevels);
}
