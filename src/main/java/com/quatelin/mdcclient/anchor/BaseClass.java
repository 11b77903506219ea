package com.quatelin.mdcclient.anchor;

/**
 * The application's entry object, as seen by the code that ends it.
 */
public interface BaseClass
{
	/** Ends the application. */
	void exitMyApplication();
}
