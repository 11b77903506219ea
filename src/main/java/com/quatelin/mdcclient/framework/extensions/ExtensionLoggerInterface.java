package com.quatelin.mdcclient.framework.extensions;

/**
 * The logging an extension gets from the client: log an entry under a category bit, and read
 * which categories are on.
 */
public interface ExtensionLoggerInterface
{
	void log(Object fromWho, String message, long debugLevel);

	long getLogFlags();
}
