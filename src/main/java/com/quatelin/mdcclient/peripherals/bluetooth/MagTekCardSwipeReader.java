package com.quatelin.mdcclient.peripherals.bluetooth;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;

/**
 * The Bluetooth magnetic card reader. The reader hands each swipe over as its track data; the
 * last swipe is kept until the next one (or until it is taken).
 */
public class MagTekCardSwipeReader
{
	private final MainAnchorPoint	m_Anchor;
	private String					m_LastSwipe;

	public MagTekCardSwipeReader(MainAnchorPoint anchor)
	{
		m_Anchor = anchor;
	}

	/**
	 * A card was swiped: the reader's track data.
	 */
	public synchronized void onCardSwiped(String trackData)
	{
		m_LastSwipe = trackData;
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
		{
			RMLogger.getInstance().log(this, "Card swiped on device " + m_Anchor.getConfigData().getDeviceID(), 256L);
		}
	}

	/**
	 * @return the track data of the last swipe, or null when none is waiting; the swipe is taken.
	 */
	public synchronized String takeLastSwipe()
	{
		String swipe = m_LastSwipe;
		m_LastSwipe = null;
		return swipe;
	}
}
