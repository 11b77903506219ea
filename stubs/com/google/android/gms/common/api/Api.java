// Stand-in for Google Play services (com.google.android.gms.common.api): an API a client can add.
package com.google.android.gms.common.api;

/**
 * Names an API of Play services; O is the type of its options.
 */
public final class Api<O extends Api.ApiOptions>
{
	private final String m_name;

	public Api(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Options given when an API is added to a client.
	 */
	public interface ApiOptions
	{
	}
}
