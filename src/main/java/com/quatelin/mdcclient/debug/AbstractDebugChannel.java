package com.quatelin.mdcclient.debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One output of RMLogger (file, console). A channel takes the entries whose category bit is among
 * its accepted levels.
 */
public abstract class AbstractDebugChannel
{
	private String m_Name = "";
	private volatile long m_LevelsAccepted;

	protected AbstractDebugChannel(long levelsAccepted)
	{
		m_LevelsAccepted = levelsAccepted;
	}

	/** @return true when any bit of level is accepted by this channel */
	public boolean interestedInLogging(Object from, long level)
	{
		return (level & m_LevelsAccepted) != 0;
	}

	/** Writes one entry; time is in epoch milliseconds. */
	public abstract void log(Object from, String message, long level, long time);

	/** Writes what is buffered. */
	public abstract void flush();

	/** Flushes and releases the output; a later entry opens it again. */
	public abstract void close();

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public long getLevelsAccepted()
	{
		return m_LevelsAccepted;
	}

	public void setLevelsAccepted(long levels)
	{
		m_LevelsAccepted = levels;
	}

	/** @return the folder this channel writes log files to, or null */
	public String getPathToLogFolder()
	{
		return null;
	}

	/** @return log folders of other programs that this channel knows of, or null */
	public String[] getPathsToLogFoldersFromOtherPgms()
	{
		return null;
	}

	/** @return the simple class name of the source (a Class or an object) */
	protected static String getSourceName(Object from)
	{
		if (from == null)
			return "?";
		Class<?> c = (from instanceof Class) ? (Class<?>) from : from.getClass();
		String name = c.getSimpleName();
		return name.length() > 0 ? name : c.getName();
	}

	/** @return "yyyy-MM-dd HH:mm:ss.SSS" of the time */
	protected static String formatTime(long time)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
	}
}
