package com.quatelin.mdcclient.lib.interfaces;

/** Told how a login attempt ended. */
public interface LoginListener
{
	/** The login failed or could not be sent. */
	void onError();

	/** The driver is logged in. */
	void onLoggedIn();
}
