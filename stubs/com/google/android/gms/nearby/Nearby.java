// Stand-in for Google Play services Nearby (com.google.android.gms.nearby): the entry point.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.Messages;
import com.google.android.gms.nearby.messages.MessagesOptions;

public final class Nearby
{
	public static final Api<MessagesOptions> MESSAGES_API = new Api<MessagesOptions>("Nearby.MESSAGES_API");

	public static final Messages Messages = new Messages();

	private Nearby()
	{
	}
}
