package com.quatelin.mdcclient.gps.process;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.GPSEventListener;
import com.quatelin.mdcclient.lib.utils.UsefulTools;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Hands each GPS fix to the registered listeners, in registration order, on one dispatch thread
 * of its own, so a slow listener (the lock screen) never holds up the location updates.
 */
public class GPSEventDispatcher
{
	private static GPSEventDispatcher s_Instance;

	private final CopyOnWriteArrayList<GPSEventListener> m_Listeners = new CopyOnWriteArrayList<GPSEventListener>();
	private final ExecutorService m_Executor = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "GPSEventDispatcher");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized GPSEventDispatcher getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new GPSEventDispatcher();
		}
		return s_Instance;
	}

	/** A listener already registered is not added twice. */
	public void addGPSEventListener(GPSEventListener listener)
	{
		if (listener != null)
		{
			m_Listeners.addIfAbsent(listener);
		}
	}

	public void removeGPSEventListener(GPSEventListener listener)
	{
		m_Listeners.remove(listener);
	}

	/**
	 * Queues the event for all listeners; a failing listener is logged and the others still get it.
	 */
	public void dispatchGPSEvent(final GPSEvent event)
	{
		m_Executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				for (GPSEventListener listener : m_Listeners)
				{
					try
					{
						listener.handleGPSEvent(event);
					}
					catch (RuntimeException e)
					{
						RMLogger.getInstance().e(GPSEventDispatcher.this, "GPS listener " + listener.getClass().getName() + " failed: "
								+ UsefulTools.getExceptionStackTrace(e));
					}
				}
			}
		});
	}
}
