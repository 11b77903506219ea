// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): options of a
// subscription.
package com.google.android.gms.nearby.messages;

/**
 * Holds a subscription's strategy and filter; in this stub an unset filter stays null and the
 * subscription receives no beacons, whereas Nearby defaults to the app's own message types.
 */
public final class SubscribeOptions
{
	private final Strategy m_strategy;
	private final MessageFilter m_filter;

	private SubscribeOptions(Strategy strategy, MessageFilter filter)
	{
		m_strategy = strategy;
		m_filter = filter;
	}

	public Strategy getStrategy()
	{
		return m_strategy;
	}

	public MessageFilter getFilter()
	{
		return m_filter;
	}

	public static final class Builder
	{
		private Strategy m_strategy = Strategy.BLE_ONLY;
		private MessageFilter m_filter;

		public Builder setStrategy(Strategy strategy)
		{
			m_strategy = strategy;
			return this;
		}

		public Builder setFilter(MessageFilter filter)
		{
			m_filter = filter;
			return this;
		}

		public SubscribeOptions build()
		{
			return new SubscribeOptions(m_strategy, m_filter);
		}
	}
}
