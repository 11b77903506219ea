// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): which messages a
// subscription receives.
package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.List;

public class MessageFilter
{
	/** Each entry is {namespace, instance}; a null instance matches every instance of the namespace. */
	private final List<String[]> m_eddystoneUids;

	private MessageFilter(List<String[]> eddystoneUids)
	{
		m_eddystoneUids = eddystoneUids;
	}

	/**
	 * Whether the Eddystone UID (hex namespace and instance) passes this filter.
	 */
	boolean matchesEddystoneUid(String namespace, String instance)
	{
		for (String[] uid : m_eddystoneUids)
		{
			if (uid[0].equalsIgnoreCase(namespace) && (uid[1] == null || uid[1].equalsIgnoreCase(instance)))
				return true;
		}
		return false;
	}

	public static final class Builder
	{
		private final List<String[]> m_eddystoneUids = new ArrayList<String[]>();

		/**
		 * Includes the beacons of a namespace (20 hex digits), or only one instance (12 hex digits)
		 * of it when instance is not null.
		 */
		public Builder includeEddystoneUids(String hexNamespace, String hexInstance)
		{
			m_eddystoneUids.add(new String[] { hexNamespace, hexInstance });
			return this;
		}

		public MessageFilter build()
		{
			return new MessageFilter(new ArrayList<String[]>(m_eddystoneUids));
		}
	}
}
