package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;

/**
 * A unit of background work run on its own thread (new Thread(task).start()): run() calls
 * onPreExecute, then execute, then onFinished. An exception from execute is kept for onFinished
 * to read with getException(); onFinished runs either way. Runs of one task are one at a time: a
 * task started again while it runs waits for the first run to end (so a progress dialog is shown
 * and dismissed once per run).
 */
public abstract class Task implements Runnable
{
	private Exception m_Exception = null;
	private final Object m_RunLock = new Object();

	/** The work itself. */
	public abstract void execute() throws Exception;

	/** Called before execute, on the running thread. */
	public void onPreExecute()
	{
	}

	/** Called after execute, also when it threw; subclasses call super.onFinished(). */
	public void onFinished()
	{
	}

	/** @return the exception execute threw in the last run, or null */
	public Exception getException()
	{
		return m_Exception;
	}

	public void run()
	{
		synchronized (m_RunLock)
		{
			m_Exception = null;
			onPreExecute();
			try
			{
				execute();
			}
			catch (Exception e)
			{
				m_Exception = e;
				RMLogger.getInstance().e(this, "Task failed: " + UsefulTools.getExceptionStackTrace(e));
			}
			finally
			{
				onFinished();
			}
		}
	}
}
