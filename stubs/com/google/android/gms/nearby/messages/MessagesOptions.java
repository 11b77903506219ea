// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): options of
// Nearby.MESSAGES_API.
package com.google.android.gms.nearby.messages;

import com.google.android.gms.common.api.Api;

public final class MessagesOptions implements Api.ApiOptions
{
	private final int m_permissions;

	private MessagesOptions(int permissions)
	{
		m_permissions = permissions;
	}

	public static final class Builder
	{
		private int m_permissions;

		/**
		 * @param permissions the Nearby permission bits (2 = BLE)
		 */
		public Builder setPermissions(int permissions)
		{
			m_permissions = permissions;
			return this;
		}

		public MessagesOptions build()
		{
			return new MessagesOptions(m_permissions);
		}
	}
}
