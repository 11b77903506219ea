package com.quatelin.mdcclient.debug;

import com.quatelin.mdcclient.lib.objects.AndroidFileRefresher;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * Writes entries to a log file in a folder. The file is named by filling {0} of the name pattern
 * (e.g. "rmmobile-log{0}.txt") with the next free number from DebugManager. Buffered output is
 * written on flush and close; unbuffered output after each entry.
 */
public class FileDebugChannel extends AbstractDebugChannel
{
	private final String m_Folder;
	private final boolean m_Buffered;
	private final AndroidFileRefresher m_Refresher;
	private final File m_File;
	private Writer m_Writer;

	/**
	 * @param folder the log folder (created when missing)
	 * @param namePattern the file name, with {0} for the file number
	 * @param buffered true to buffer entries until flush or close
	 * @param refresher announces the finished file to the system, may be null
	 */
	public FileDebugChannel(String folder, String namePattern, long levelsAccepted, boolean buffered,
			AndroidFileRefresher refresher)
	{
		super(levelsAccepted);
		m_Folder = folder;
		m_Buffered = buffered;
		m_Refresher = refresher;
		File dir = new File(folder);
		if (!dir.exists())
			dir.mkdirs();
		long n = DebugManager.getNextLongInPath(folder);
		File f = new File(dir, MessageFormat.format(namePattern, String.valueOf(n)));
		while (f.exists())
			f = new File(dir, MessageFormat.format(namePattern, String.valueOf(++n)));
		m_File = f;
	}

	public File getFile()
	{
		return m_File;
	}

	@Override
	public String getPathToLogFolder()
	{
		return m_Folder;
	}

	@Override
	public synchronized void log(Object from, String message, long level, long time)
	{
		try
		{
			if (m_Writer == null)
			{
				Writer w = new OutputStreamWriter(new FileOutputStream(m_File, true), "UTF-8");
				m_Writer = m_Buffered ? new BufferedWriter(w, 8192) : w;
			}
			m_Writer.write(formatTime(time) + " [" + Long.toHexString(level) + "] " + getSourceName(from) + ": " + message + "\n");
			if (!m_Buffered)
				m_Writer.flush();
		}
		catch (IOException e)
		{
			System.err.println("FileDebugChannel: cannot write " + m_File + ": " + e);
			closeQuietly();
		}
	}

	@Override
	public synchronized void flush()
	{
		try
		{
			if (m_Writer != null)
				m_Writer.flush();
		}
		catch (IOException e)
		{
			System.err.println("FileDebugChannel: cannot flush " + m_File + ": " + e);
		}
	}

	@Override
	public synchronized void close()
	{
		if (m_Writer == null)
			return;
		closeQuietly();
		if (m_Refresher != null)
			m_Refresher.refresh(m_File);
	}

	private void closeQuietly()
	{
		try
		{
			if (m_Writer != null)
				m_Writer.close();
		}
		catch (IOException e)
		{
			System.err.println("FileDebugChannel: cannot close " + m_File + ": " + e);
		}
		m_Writer = null;
	}
}
