// Stand-in for Google Play services (com.google.android.gms.common): the outcome of a failed
// connection. The stand-in client always connects, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult
{
	private ConnectionResult()
	{
	}
}
