package com.quatelin.mdcclient.lib.interfaces;

/** Told when the server's response to a request (MainAnchorPoint.sendRequest) has been handled. */
public interface ResponseListener
{
	void onResponseReceived();
}
