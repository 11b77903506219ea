package com.milalia.eptt.core.platform;

/**
 * Platform timers and clock for the core. A timer that expires is reported to the registered
 * observer, which calls its {@link Timer#expired()}.
 */
public interface Util
{
	/** A named one-shot timer; scheduling it again restarts it. */
	abstract class Timer
	{
		public String name = null;

		public abstract void expired();

		public String toString()
		{
			return (name != null) ? name : super.toString();
		}
	}

	interface Observer
	{
		void timerExpired(Timer timer);
	}

	boolean scheduleTimer(Timer timer, long timeoutMs);

	void cancelTimer(Timer timer);

	boolean isTimerRunning(Timer timer);

	void stopAllTimers();

	long getTimeMs();

	void registerObserver(Observer observer);
}
