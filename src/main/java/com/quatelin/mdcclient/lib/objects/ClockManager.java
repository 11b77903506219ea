package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.ui.components.labels.UltraClockLabel;
import com.sun.lwuit.Display;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the screen clocks showing the application time (AppClock): the clock of the left button
 * panel and the one of the What's Next screen. A newly registered label replaces the previous one
 * of its kind. A timer checks every second and sets the text on the LWUIT event thread when the
 * minute changes; the format follows the 24-hour device property.
 */
public class ClockManager
{
	private static final long TICK_MS = 1000L;
	private static UltraClockLabel m_LeftPanelClock;
	private static UltraClockLabel m_NextStopClock;
	private static Timer m_Timer;
	private static String m_LastText = null;

	public static synchronized void registerLeftPanelClock(UltraClockLabel clock)
	{
		m_LeftPanelClock = clock;
		startAndShow();
	}

	public static synchronized void registerNextStopClock(UltraClockLabel clock)
	{
		m_NextStopClock = clock;
		startAndShow();
	}

	/** @return the application time as shown by the clocks, e.g. "14:05" or "2:05 PM" */
	public static String getTimeText()
	{
		boolean h24 = !MainAnchorPoint.isInitialized() || MainAnchorPoint.getAnchor().is24HourDisplay();
		return new SimpleDateFormat(h24 ? "HH:mm" : "h:mm a", Locale.US).format(new Date(AppClock.getCurrentMiliseconds()));
	}

	private static void startAndShow()
	{
		m_LastText = null;
		tick();
		if (m_Timer == null)
		{
			m_Timer = new Timer("ClockManager", true);
			m_Timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					tick();
				}
			}, TICK_MS, TICK_MS);
		}
	}

	private static synchronized void tick()
	{
		final String text = getTimeText();
		if (text.equals(m_LastText))
			return;
		m_LastText = text;
		final UltraClockLabel left = m_LeftPanelClock;
		final UltraClockLabel nextStop = m_NextStopClock;
		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				if (left != null)
					left.setText(text);
				if (nextStop != null)
					nextStop.setText(text);
			}
		});
	}
}
