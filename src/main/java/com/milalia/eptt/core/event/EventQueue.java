package com.milalia.eptt.core.event;

import com.milalia.eptt.core.platform.Debug;

import java.util.LinkedList;

/**
 * Runs posted events one at a time, in the order posted, on its own thread, so the core's state
 * changes never run concurrently.
 */
public class EventQueue implements Runnable
{
	public static abstract class Event
	{
		public abstract void execute();
	}

	private final LinkedList<Event> events = new LinkedList<Event>();
	private final Thread thread;
	private boolean running = true;

	public EventQueue(String name)
	{
		thread = new Thread(this, name);
		thread.setDaemon(true);
		thread.start();
	}

	public void post(Event event)
	{
		synchronized (events)
		{
			if (running && event != null)
			{
				events.addLast(event);
				events.notify();
			}
		}
	}

	/** True when called from the queue's own thread. */
	public boolean isQueueThread()
	{
		return Thread.currentThread() == thread;
	}

	/** Drops what is still queued and ends the thread after the running event. */
	public void stop()
	{
		synchronized (events)
		{
			running = false;
			events.clear();
			events.notify();
		}
	}

	public void run()
	{
		while (true)
		{
			Event event;
			synchronized (events)
			{
				while (running && events.isEmpty())
				{
					try
					{
						events.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				if (!running)
				{
					return;
				}
				event = events.removeFirst();
			}
			try
			{
				event.execute();
			}
			catch (RuntimeException e)
			{
				// One failing event must not stop the queue.
				Debug.debug2(1, "EQ: event ", event.getClass().getName(), " failed");
				Debug.exception(e);
			}
		}
	}
}
