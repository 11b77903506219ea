package com.quatelin.mdcclient.debug;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Log file housekeeping: purging old log files and numbering new ones.
 */
public class DebugManager
{
	public static final long oneDay = 24L * 60L * 60L * 1000L;
	public static long threeDays = 3L * oneDay;

	/**
	 * Deletes the log files (*.txt, *.log, *.hprof) older than the given age from the log folders
	 * of the registered channels and the external log folder. Subfolders and other files are left
	 * alone.
	 *
	 * @param ageMillis files last changed more than this many milliseconds ago are deleted
	 * @return the number of files deleted
	 */
	public static int purgeLogFilesBefore(long ageMillis)
	{
		long cutoff = System.currentTimeMillis() - ageMillis;
		Set<String> folders = new LinkedHashSet<String>(RMLogger.getInstance().getLogFilePaths());
		folders.addAll(RMLogger.getInstance().getLogFilePathsOfOtherProgms());
		folders.add(MainAnchorPoint.getExternalLogDir());
		int deleted = 0;
		for (String folder : folders)
		{
			File[] files = new File(folder).listFiles();
			if (files == null)
				continue;
			for (File f : files)
			{
				String name = f.getName();
				boolean isLog = name.endsWith(".txt") || name.endsWith(".log") || name.endsWith(".hprof");
				if (isLog && f.isFile() && f.lastModified() < cutoff && f.delete())
					deleted++;
			}
		}
		if (deleted > 0 && (RMLogger.getInstance().getLogFlags() & RMLogger.DEBUG_CAT_INFO) != 0)
			RMLogger.getInstance().log(DebugManager.class, "Purged " + deleted + " log files older than " + ageMillis + " ms", RMLogger.DEBUG_CAT_INFO);
		return deleted;
	}

	/**
	 * Numbers for new files in a folder: the largest number that ends a name in it (the last run
	 * of digits, e.g. 12 in "rmmobile-log12.txt" or 3 in "..._[3]_topOutput-log.txt") plus one.
	 *
	 * @return 1 for an empty or missing folder
	 */
	public static long getNextLongInPath(String folder)
	{
		long max = 0;
		File[] files = folder == null ? null : new File(folder).listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				String name = f.getName();
				int end = name.length();
				while (end > 0 && !Character.isDigit(name.charAt(end - 1)))
					end--;
				int start = end;
				while (start > 0 && Character.isDigit(name.charAt(start - 1)))
					start--;
				if (start < end && end - start < 18)
					max = Math.max(max, Long.parseLong(name.substring(start, end)));
			}
		}
		return max + 1;
	}
}
