package com.quatelin.mdcclient.threadtasks.logging;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.TimeSensitiveMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes LoggingManager's write queue to its log file. The manager wakes the thread
 * (notifyAll on it) when entries are queued; the thread also looks every WAIT_MS. Each batch is
 * appended under the buffered-writer lock, so deleting the file never meets a write.
 */
public class LoggingWriterThread extends Thread
{
	private static final long WAIT_MS = 10000L;

	private final LoggingManager m_Manager;
	private final Object m_BufferedWriterLock = new Object();
	private volatile boolean m_Terminated = false;

	/**
	 * @param anchorPt the application's anchor; the file and the queue come from the manager
	 */
	public LoggingWriterThread(MainAnchorPoint anchorPt, LoggingManager manager)
	{
		super("LoggingWriterThread");
		setDaemon(true);
		m_Manager = manager;
	}

	/** @return the lock held while the log file is written */
	public Object getBufferedWriterLock()
	{
		return m_BufferedWriterLock;
	}

	/** Writes what is queued, then ends the thread. */
	public void terminate()
	{
		m_Terminated = true;
		synchronized (this)
		{
			notifyAll();
		}
	}

	@Override
	public void run()
	{
		while (!m_Terminated)
		{
			synchronized (this)
			{
				try
				{
					if (!m_Terminated && m_Manager.isWriteQueueEmpty())
						wait(WAIT_MS);
				}
				catch (InterruptedException e)
				{
					m_Terminated = true;
				}
			}
			writeQueued();
		}
	}

	private void writeQueued()
	{
		if (m_Manager.isWriteQueueEmpty())
			return;
		synchronized (m_BufferedWriterLock)
		{
			File file = m_Manager.getLogFile();
			if (file == null)
			{
				m_Manager.createLog();
				file = m_Manager.getLogFile();
			}
			BufferedWriter writer = null;
			try
			{
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), MainAnchorPoint.getCharset()));
				while (!m_Manager.isWriteQueueEmpty())
				{
					TimeSensitiveMessage msg = m_Manager.getNextElement();
					writer.write(msg.toString());
					writer.newLine();
				}
			}
			catch (IOException e)
			{
				System.err.println("LoggingWriterThread: cannot write " + file + ": " + e);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// the queue was emptied by deleteLogFile between the check and the take
			}
			finally
			{
				if (writer != null)
				{
					try
					{
						writer.close();
					}
					catch (IOException e)
					{
						System.err.println("LoggingWriterThread: cannot close " + file + ": " + e);
					}
				}
			}
		}
	}
}
