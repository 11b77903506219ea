/*
 * Routes log messages from the whole client to a set of named debug channels held by one shared,
 * lazily created instance. Each channel is registered under a name. The logger keeps m_debugFlag
 * as the union of the category bits that its channels accept. The short category helpers check
 * that mask first and call log only when the bit is set. log then stamps one time value and hands
 * the message to each channel whose interestedInLogging accepts it. The time comes from either the
 * server-synchronized AppClock or the system clock. Static helpers also save top output to a file
 * and show debug toasts.
 */
package com.quatelin.mdcclient.debug;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobileActivity;
import com.quatelin.mdcclient.framework.extensions.ExtensionLoggerInterface;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.UsefulTools;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/////////////////////////////////////////////////////////////////////////////
/**
 * The standard logging class. A single log entry logs only a single log message with its category.
 * @see ExtensionLoggerInterface interface
 * @see DebugManager class
 */
@SuppressLint("SimpleDateFormat")
public final class RMLogger implements WirelessClientLoggerInterface, ExtensionLoggerInterface
{

	/* *** DEBUG_CAT_xxx = Debug Categories, used as bits of the logging level bitmask (keys use "DBG_" in name) */
	public final static long DEBUG_CAT_CALL_FLOW             = 0x0000000000000001L;
	/**
	 * Each category from DEBUG_CAT_CALL_FLOW down to DEBUG_CAT_RFIDREADER is a distinct single
	 * bit, though they are not listed in bit order. Together they fill bits 0 to 39, and
	 * DEBUG_CAT_CATASTROPHIC takes bit 63. A new category needs a bit outside that set so masks
	 * stay unambiguous.
	 */
	public final static long DEBUG_CAT_INFO                  = 0x0000000000000002L;
	public final static long DEBUG_CAT_WARN                  = 0x0000000000000004L;
	public final static long DEBUG_CAT_ERROR                 = 0x0000000000000008L;
	public final static long DEBUG_CAT_DG_INCOMING           = 0x0000000000000010L;     // datagrams coming 	-  <--
	public final static long DEBUG_CAT_DG_OUTGOING           = 0x0000000000000020L;     // datagrams going 	-  -->
	public final static long DEBUG_CAT_MW_DEVICE_INCOMING    = 0x0000000000000040L;     // messages coming to us from the wireless device  <--
	public final static long DEBUG_CAT_MW_SERVER_INCOMING    = 0x0000000000000080L;     // messages coming to us from the server  <--
	public final static long DEBUG_CAT_UI                    = 0x0000000000001000L;     // ONLY user interface messages/interactions (such as the GUI)
	public final static long DEBUG_CAT_MSG_INCOMING          = 0x0000000000000400L;     // any business object message coming for user (<--)
	public final static long DEBUG_CAT_MSG_OUTGOING          = 0x0000000000000800L;     // any business object messages going to server (-->)
	public final static long DEBUG_CAT_TARGET_DETAIL         = 0x0000000010000000L;
	public final static long DEBUG_CAT_TARGET_ANALYSIS       = 0x0000000000020000L;
	public final static long DEBUG_CAT_THREAD_TIMING         = 0x0000000008000000L;
	public final static long DEBUG_CAT_J17                   = 0x0000000001000000L; 	 // used for J1708/7 timing and message detail		, 				top level
	public final static long DEBUG_CAT_J17_IN                = 0x0000000004000000L; 	 // used for J1708/7 timing and message detail	<-- ,				middle level
	public final static long DEBUG_CAT_J17_OUT               = 0x0000000002000000L; 	 // used for J1708/7 timing and message detail	-->	,				middle level
	public final static long DEBUG_CAT_J17_DETAIL            = 0x0000000020000000L; 	 // used for J17 messages, most detailed
	public final static long DEBUG_CAT_GPS                   = 0x0000000000000200L;     // used for all messages regarding gps reads and receipt
	public final static long DEBUG_CAT_GPS_ANALYSIS          = 0x0000000000040000L;     // used for timing, distance, etc.
	public final static long DEBUG_CAT_NMEA_PARSER           = 0x0000000000800000L;     // used for nmea gps parsing
	public final static long DEBUG_CAT_LOCATION              = 0x0000000000400000L;
	public final static long DEBUG_CAT_APC                   = 0x0000000000080000L;     // used for APC information
	public final static long DEBUG_CAT_CUBIC                 = 0x0000002000000000L;
	public final static long DEBUG_CAT_BIN                   = 0x0000008000000000L;     // displays binary in hex
	public final static long DEBUG_CAT_ADB                   = 0x0000000100000000L;     // used to display adb logging
	public final static long DEBUG_CAT_ACK                   = 0x0000000000010000L;     // used to display acknowledgements

	public final static long DEBUG_CAT_VIMA_LOG_FLUSH        = 0x0000000000004000L;
	public final static long DEBUG_CAT_DEV_ONLY              = 0x0000000000008000L;
	public final static long DEBUG_CAT_PERIPHERALS           = 0x0000000000200000L;     // used for all messages regarding serial readers, etc.
	public final static long DEBUG_CAT_MW_DEVICE_OUTGOING    = 0x0000000000100000L;     // messages going from us to the wireless device -->
	public final static long DEBUG_CAT_MW_SERVER_OUTGOING    = 0x0000000040000000L;     // messages going from us to the server -->
	public final static long DEBUG_CAT_MUW_TREE              = 0x0000000000002000L;
	public final static long DEBUG_CAT_TOAST_GPS             = 0x0000000080000000L;     // used for debug toast messages
	public final static long DEBUG_CAT_SYSTEM                = 0x0000000200000000L;
	public final static long DEBUG_CAT_FLOW                  = 0x0000000000000100L;
	public final static long DEBUG_CAT_NO_BUFFERED_LOG       = 0x0000000400000000L;
	public final static long DEBUG_CAT_MEMORY                = 0x0000000800000000L;     // used for memory states/transitions
	public final static long DEBUG_CAT_PTT                   = 0x0000004000000000L;     // PTT logging control
	public final static long DEBUG_CAT_CATASTROPHIC          = 0x8000000000000000L;
	public final static long DEBUG_CAT_RFIDREADER            = 0x0000001000000000L;

	/**
	 * Covers bits 0 to 55, so it keeps every category above except DEBUG_CAT_CATASTROPHIC, the
	 * sign bit.
	 */
	public final static long DEBUG_CAT_MASK                  = 0x00FFFFFFFFFFFFFFL;

	/**
	 * Long.MAX_VALUE sets bits 0 to 62, so it enables every category except DEBUG_CAT_CATASTROPHIC
	 * at bit 63.
	 */
	public final static long EVERYTHING_ON             = Long.MAX_VALUE;
	public final static long EVERYTHING_OFF            = 0;

	public final static String KEY_LOG_CHANNEL_FILE    = "file";
	public final static String KEY_LOG_CHANNEL_CONSOLE = "console";

	/**
	 * All 64 bits set, which equals -1 as a long.
	 */
	public final static long NEVER_USE                 = 0xFFFFFFFFFFFFFFFFL;

	/**
	 * The four named categories all lie inside 0xFF, so the OR works out to exactly 0xFF.
	 */
	public final static long DBG_CONTROL               = DEBUG_CAT_CALL_FLOW|DEBUG_CAT_INFO|DEBUG_CAT_ERROR|DEBUG_CAT_WARN|0xFF;
	/**
	 * These DBG_ values reuse the bit positions of categories: 0x2 is DEBUG_CAT_INFO, 0x4 WARN,
	 * 0x8 ERROR, 0x10 DG_INCOMING and 0x40 MW_DEVICE_INCOMING. They have meaning only in a mask
	 * that is read as DBG_ flags.
	 */
	public final static long DBG_GPS_EMULATE_MODE      = 0x00000002L;
	public final static long DBG_ECHO2RMGATE           = 0x00000004L;
	public final static long DBG_WRITE2FILE            = 0x00000008L;
	public final static long DBG_ADB_LOGCAT2FILE       = 0x00000010L;
	public final static long DBG_ADB_ERR2FILE          = 0x00000040L;


	/**
	 * Shared by every instance and call; getFormattedDateTime resets its time zone each time
	 * before formatting.
	 */
	private static SimpleDateFormat                              df                           = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Gets its two-digit setting only in the constructor, so formatting through it before the
	 * first getInstance call is not padded.
	 */
	private static NumberFormat                                  nf                           = NumberFormat.getInstance();	
	private static RMLogger m_TheLoggerInstance = null;                                                              

	/**
	 * Keyed by channel name; a second registration under the same name replaces the earlier
	 * channel in the map.
	 */
	private Map<String, AbstractDebugChannel>					m_Channels					= new HashMap<String, AbstractDebugChannel>();

	/**
	 * Selects the clock used by getTime for every log time stamp.
	 */
	private boolean												m_isAppTimeSynchronizedWithServer	= false;
	private String												m_TimeZone					= "US/Eastern";

	/**
	 * Union of the accepted levels of the registered channels, unless setLogFlags has overwritten
	 * it since the last register or rebuild.
	 */
	private long												m_debugFlag					= EVERYTHING_OFF;


	/**
	 * Cached copies of single bits of m_debugFlag, refreshed only by checkFlags.
	 */
	private Boolean m_isFlow 											= false;
	private Boolean m_isInfo 											= false;
	private Boolean m_isUI 												= false;
	private Boolean m_isError 											= false;
	private Boolean m_isWarn  											= false;
	private Boolean m_isGPS  											= false;
	private Boolean m_isGPSAnalysis  									= false;
	private Boolean m_isMsgOutgoing 										= false;
	private Boolean m_isMsgIncoming 									= false;
	private Boolean m_isCallFlow 										= false;
	private Boolean m_isPtt 											= false;
	private Boolean m_isTA 												= false;
	private Boolean m_isTD 												= false;
	private Boolean m_isTT 												= false;

	/**
	 * implement singleton pattern for public accessibility everywhere quickly using one line of code
	 */
	public static RMLogger getInstance()
	{
		// If the Singleton has already been initialized, then we can return the instance
		// immediately with no locking
		if (m_TheLoggerInstance == null)
		{
			// The second null check inside the lock stops two threads that both saw null from each
			// building an instance.
			synchronized(RMLogger.class) 
			{
				// Check again before creating the instance
				if (m_TheLoggerInstance == null)
				{
					m_TheLoggerInstance = new RMLogger();
				}
			}
		}
		return m_TheLoggerInstance;
	}	

	/**
	 * constructor - singleton class - use getInstance
	 */
	@SuppressWarnings("deprecation")
	private RMLogger()
	{
		// With minimum and maximum both at 2, 7 formats as "07" and 123 as "23", which fits the
		// hour, minute and second fields.
		nf.setMinimumIntegerDigits (2);
		nf.setMaximumIntegerDigits (2);
	}


	@Override
	public synchronized void log(Class fromWho, String message, long debugLevel)
	{
		// One time value is taken per call, so every channel receiving this message records the
		// same instant.
		long						time = getTime();

		for (AbstractDebugChannel adc : m_Channels.values())
		{
			if (adc.interestedInLogging(fromWho, debugLevel))
			{
				adc.log (fromWho, message, debugLevel, time);
			}
		}
	}

	@Override
	public synchronized void log(Object fromWho, String message, long debugLevel)
	{
		// Same fan-out as the Class overload, but it passes the calling object itself to the
		// channels.
		long						time = getTime();
		for (AbstractDebugChannel adc : m_Channels.values())
		{
			if (adc.interestedInLogging(fromWho, debugLevel))
			{
				adc.log (fromWho, message, debugLevel, time);
			}
		}
	}

	/**
	 * Writes to all interested channels except the one passed as the sender.
	 * 
	 * @param fromWho
	 * @param message
	 * @param debugLevel
	 */
	protected synchronized void logForAllChannelsButMe(Object fromWho, String message, long debugLevel)
	{
		// Lets a channel log through the logger while passing itself as fromWho, so the message
		// reaches the other channels and not the one that sent it.
		long						time = getTime();
		for (AbstractDebugChannel adc : m_Channels.values())
		{
			if (adc.interestedInLogging(fromWho, debugLevel) && !adc.equals(fromWho))
			{
				adc.log (fromWho, message, debugLevel, time);
			}
		}
	}


	public synchronized void registerChannel(String name, AbstractDebugChannel anAbstractDebugChannel)
	{
		// A channel that was already under this name is dropped from the map without flush or
		// close, and its bits stay in m_debugFlag until the next rebuild.
		m_Channels.put (name, anAbstractDebugChannel);
		anAbstractDebugChannel.setName (name);
		// Registration only widens the mask: with a channel accepting 0x3 already present, adding
		// one that accepts 0xC gives 0xF. checkFlags is not called here, so the cached Booleans
		// keep their old values.
		m_debugFlag |= anAbstractDebugChannel.getLevelsAccepted();
	}

	public synchronized AbstractDebugChannel deregisterChannel(AbstractDebugChannel adc)
	{
		if(adc != null)
		{
			// channels are stored by name, so find the key of the given channel
			AbstractDebugChannel chan = null;
			// The map is keyed by name, so the channel is found by a linear scan using equals, and
			// only the first match is removed. Breaking right after remove leaves the loop before
			// the iterator can see the changed map.
			for (Map.Entry<String, AbstractDebugChannel> entry : m_Channels.entrySet())
			{
				if (adc.equals(entry.getValue()))
				{
					chan = m_Channels.remove(entry.getKey());
					break;
				}
			}
			
			// When the channel was not registered, it is neither flushed nor closed, the mask is
			// left alone, and null is returned.
			if( chan != null)
			{
				chan.flush();
				chan.close();

				// Recomputes the mask from the remaining channels: removing the 0xC channel from
				// the 0xF example leaves 0x3.
				rebuildDebugFlags();
			}
			return(chan);

		}
		else
		{
			return(null);
		}
	
	}
		
		public synchronized AbstractDebugChannel deregisterChannel(String name)
		{
			// Unlike the object overload, this one uses the removed channel without a null check,
			// so the name has to be registered.
			AbstractDebugChannel channel =m_Channels.remove(name);
			channel.flush();
			channel.close();
			
			// Any bits set through setLogFlags are replaced by the union of the channels that
			// remain.
			rebuildDebugFlags();
			
			return channel;
		}

		/**
		 * Not synchronized, unlike log and the register methods; it only asks each channel to
		 * flush.
		 */
		public void flush()
		{	for (AbstractDebugChannel adc : m_Channels.values())
			{adc.flush();}
		}
		

			/**
			 * Each channel is flushed before it is closed but stays in the map, so later log calls
			 * still reach it.
			 */
			public void close()
			{	for (AbstractDebugChannel adc : m_Channels.values())
				{adc.flush();adc.close();}
			}			
			

			private void rebuildDebugFlags()
			{
				// With no channels left the mask is 0, so every category helper becomes a no-op.
				m_debugFlag = 0;
				for (AbstractDebugChannel adc : m_Channels.values())
				{m_debugFlag |= adc.getLevelsAccepted();

				}
			}

		public void dumpLogBufferToFile()
		{
			for (AbstractDebugChannel adc : m_Channels.values())
			{
				// Written to every channel directly, without interestedInLogging, so each channel
				// gets the farewell line whatever levels it accepts.
				adc.log (this, "Good Bye!", RMLogger.DEBUG_CAT_INFO, getTime());
			}
				
			close();
		}

			public long getTime()
			{
				long time;
				// Both branches give milliseconds since the epoch; only the source changes.
				if(m_isAppTimeSynchronizedWithServer)
				{
					time =  AppClock.getCurrentMiliseconds();
				}
				else 
				{time = System.currentTimeMillis();}
				return(time);
			}

			public String  getFormattedDateTime()
			{
				// The date, hour, minute and second all come from m_TimeZone; each field is two
				// digits, so 7:05:09 gives "yyyy-MM-dd_07-05-09".
				RMLogger.df.setTimeZone (TimeZone.getTimeZone (m_TimeZone));
				// The date part comes from df formatted with a fresh Date, and each following
				// field reads its own Calendar in the same zone.
				String 							s = RMLogger.df.format (new Date()) + 
						"_" + RMLogger.nf.format (Calendar.getInstance (TimeZone.getTimeZone (m_TimeZone)).get (Calendar.HOUR_OF_DAY)) + 
						"-" + RMLogger.nf.format (Calendar.getInstance (TimeZone.getTimeZone (m_TimeZone)).get (Calendar.MINUTE)) + 
						"-" + RMLogger.nf.format (Calendar.getInstance (TimeZone.getTimeZone (m_TimeZone)).get (Calendar.SECOND));
				return s;
			}

		

			protected ArrayList<String> getLogFilePaths()
			{
				ArrayList<String> paths = new ArrayList<String>();
				// Channels that report no folder are skipped. Duplicate folders are kept, and with
				// no channels the list is empty.
				for (AbstractDebugChannel adc : m_Channels.values())
				{
					if (adc.getPathToLogFolder() != null)
					{paths.add (adc.getPathToLogFolder());}
				}
				return(paths);
			}

			protected ArrayList<String> getLogFilePathsOfOtherProgms()
			{
				ArrayList<String> paths = new ArrayList<String>();
				for (AbstractDebugChannel adc : m_Channels.values())
				{
					// Channels returning a null array are skipped, and null or empty entries
					// inside an array are dropped, so only non-empty paths are returned.
					if (adc.getPathsToLogFoldersFromOtherPgms() != null)
					{
						String[] tPaths = adc.getPathsToLogFoldersFromOtherPgms();
						for(String tPath:tPaths)
						{
							if(tPath!=null && tPath.length()>0)
							{paths.add (tPath);}
						}
					}
				}
				return(paths);
			}


			public boolean setFileDebugBits(long debugLevels)
			{
				boolean loggingChanged = false;
				// Only FileDebugChannel instances are changed, and the result is true when at
				// least one was found.
				for (AbstractDebugChannel adc : m_Channels.values())
				{
					if (adc instanceof FileDebugChannel)
					{
						// a fixed category set is applied, whatever levels are requested
						adc.setLevelsAccepted(0x000000421F223F3FL);
						loggingChanged = true;
					}
				}

				// The mask becomes the union of all channels, so a value set earlier with
				// setLogFlags is lost.
				rebuildDebugFlags();
				return loggingChanged;
			}



			
			public boolean setEchoDebugBits(long debugLevels)
			{
				boolean loggingChanged = false;
				return loggingChanged;
			}

			public boolean setConsoleDebugBits(long debugLevels)
			{
				boolean loggingChanged = false;
				// Same as setFileDebugBits, but it applies to ConsoleDebugChannel instances.
				for (AbstractDebugChannel adc : m_Channels.values())
				{
					if (adc instanceof ConsoleDebugChannel)
					{
						// a fixed category set is applied, whatever levels are requested
						adc.setLevelsAccepted(0x000000421F223F3FL);
						loggingChanged = true;
					}
				}

				// Rebuilt for the same reason as in setFileDebugBits, after the console levels
				// change.
				rebuildDebugFlags();
				return loggingChanged;
			}
			

			protected void warnOfLoggingIssues(AbstractDebugChannel adc)
			{
			}

			/**
			 * @param anAppTimeSynchronizedWithServer
			 *            the anAppTimeSynchronizedWithServer to set
			 */
			public void setAppTimeSynchronizedWithServer(boolean anAppTimeSynchronizedWithServer)
			{
				// Takes effect on the next getTime call, so entries already written keep the clock
				// they were stamped with.
				m_isAppTimeSynchronizedWithServer = anAppTimeSynchronizedWithServer;
			}

			/**
			 * @param ts
			 *            the time zone ID used for the log time stamps
			 */
			public void setLogTimeStampZone(String ts)
			{
				// Used by getFormattedDateTime through TimeZone.getTimeZone, which falls back to
				// GMT for an ID it doesn't recognize.
				m_TimeZone = ts;
			}

			public String getLogTimeStampZoneStringID()
			{
				return m_TimeZone;
			}

	/**
	 * Writes the output of top to a new file under /rmwagent/logs/mem/.
	 * @return the path of the file, or an empty string on error
	 */
	public static String captureTOPoutput()
	{
		try
		{

			// The zone comes from the device configuration, not from m_TimeZone, so these file
			// names can use a different zone than getFormattedDateTime.
			TimeZone				tz = TimeZone.getTimeZone (
					MainAnchorPoint.getAnchor().getConfigData().getDeviceTimeZone ());
			SimpleDateFormat df = new SimpleDateFormat (
					"yyyy-MM-dd");
			df.setTimeZone (tz);
			String topFileDir = "/rmwagent/logs/mem/";
			// The hour is padded through nf, but the minute and second are joined as plain
			// integers. At 7:05:09 the name starts with the date then "_07-5-9".
			String topFileName = df.format (new Date()) + 
								 "_" + RMLogger.nf.format (Calendar.getInstance (tz).get (
																																	Calendar.HOUR_OF_DAY)) + 
								 "-" + Calendar.getInstance (tz).get (Calendar.MINUTE) + 
								 "-" + Calendar.getInstance (tz).get (Calendar.SECOND);
			// The bracketed number comes from DebugManager.getNextLongInPath for this folder and
			// is placed between the time and the fixed suffix.
			topFileName += "_["+DebugManager.getNextLongInPath (topFileDir)+"]";
			topFileName += "_topOutput-log.txt";
			topFileName = topFileDir + topFileName;

			// top -b -n 3 writes three refreshes in batch mode. The ">" redirection works only
			// because the command is run by a shell.
			String processCmd = "top -n 3 -b > " + topFileName;
			RMLogger.getInstance().log(RMLogger.class, "Executing: "+processCmd, RMLogger.DEBUG_CAT_MEMORY);
			Runtime run = Runtime.getRuntime();

			// exec starts the process and returns without waiting, so the file at the returned
			// path may still be empty or partly written.
			Runtime.getRuntime().exec(
					new String[] { "/bin/sh", "-c", processCmd });
			return topFileName;
		} catch (Exception e)
		{
			// Any exception, including one from reading the configuration, is logged under
			// DEBUG_CAT_ERROR, and the method falls through to return an empty string.
			RMLogger.getInstance().log(RMLogger.class, "*** Error executing TOP command *** \n"+
					UsefulTools.getExceptionStackTrace (e),  RMLogger.DEBUG_CAT_ERROR);
		}
		return "";
	}

	/**
	 * Both getter and setter come from the logger interfaces, so other components can read or
	 * replace the whole mask.
	 */
	@Override public long getLogFlags() { return m_debugFlag;}
	/**
	 * Replaces the whole mask, including bits that registered channels added, and then refreshes
	 * the cached Booleans.
	 */
	@Override public void setLogFlags(long debugLevels)
	{m_debugFlag = debugLevels; checkFlags();}

	public void  checkFlags()
	{
		// Each field is true exactly when its category bit is set in the current mask; after
		// registerChannel or rebuildDebugFlags this has to be called again to bring them up to
		// date.
		m_isFlow =  (getLogFlags() & RMLogger.DEBUG_CAT_FLOW) 						!= 0;
		m_isInfo  =  (getLogFlags() & RMLogger.DEBUG_CAT_INFO) 						!= 0;
		m_isUI 	  =  (getLogFlags() & RMLogger.DEBUG_CAT_UI) 							 != 0;
		m_isError =  (getLogFlags() & RMLogger.DEBUG_CAT_ERROR) 						!= 0;
		m_isWarn 	=  (getLogFlags() & RMLogger.DEBUG_CAT_WARN) 						!= 0;
		m_isGPS 	=  (getLogFlags() & RMLogger.DEBUG_CAT_GPS) 							!= 0;
		m_isGPSAnalysis 	=  (getLogFlags() & RMLogger.DEBUG_CAT_GPS_ANALYSIS) 	!= 0;
		m_isMsgOutgoing 	=  (getLogFlags() & RMLogger.DEBUG_CAT_MSG_OUTGOING) 		!= 0;
		m_isMsgIncoming 	=  (getLogFlags() & RMLogger.DEBUG_CAT_MSG_INCOMING) 		!= 0;
		m_isCallFlow 			=  (getLogFlags() & RMLogger.DEBUG_CAT_CALL_FLOW) 				!= 0;
		m_isPtt 	=  (getLogFlags() & RMLogger.DEBUG_CAT_PTT) 							!= 0;
		m_isTA 	=  (getLogFlags() & RMLogger.DEBUG_CAT_GPS_ANALYSIS) 			!= 0;
		m_isTD 	=  (getLogFlags() & RMLogger.DEBUG_CAT_TARGET_DETAIL)					!= 0;
		m_isTT 	=  (getLogFlags() & RMLogger.DEBUG_CAT_THREAD_TIMING) 		!= 0;
	}




	/**
	 * The mask is tested before log is called, so a message whose category bit is clear is dropped
	 * without taking the lock. The entry is logged as who.getClass(), so passing a Class object
	 * logs it as java.lang.Class, and a null who throws once the bit is set.
	 */
	public void f(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_FLOW) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_FLOW);}}

	/** Like f, but who may also be the Class itself. */
	public void flow(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_FLOW) != 0){log(who instanceof Class ? (Class) who : who.getClass(),message,RMLogger.DEBUG_CAT_FLOW);}}

	/**
	 * The same gate-then-log pattern for DEBUG_CAT_INFO; the helpers below differ only in the
	 * category they test and pass on.
	 */
	public void i(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_INFO) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_INFO);}}

	public void u(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_UI) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_UI);}}

	/**
	 * A call is dropped unless some channel accepts DEBUG_CAT_ERROR, because only then is that bit
	 * in the mask.
	 */
	public void e(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_ERROR) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_ERROR);}}

	public void w(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_WARN) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_WARN);}}

	public void g(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_GPS) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_GPS);}}

	public void ga(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_GPS_ANALYSIS) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_GPS_ANALYSIS);}}

	public void mo(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_MSG_OUTGOING) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_MSG_OUTGOING);}}

	public void mi(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_MSG_INCOMING) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_MSG_INCOMING);}}

	public void cf(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_CALL_FLOW) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_CALL_FLOW);}}

	public void ptt(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_PTT) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_PTT);}}

	/**
	 * Gated on and logged as DEBUG_CAT_TARGET_ANALYSIS.
	 */
	public void ta(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_TARGET_ANALYSIS) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_TARGET_ANALYSIS);}}

	public void td(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_TARGET_DETAIL) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_TARGET_DETAIL);}}

	/**
	 * Gated on and logged as DEBUG_CAT_THREAD_TIMING, the last of the single-category helpers.
	 */
	public void tt(Object who,String message)
	{if((getLogFlags() & RMLogger.DEBUG_CAT_THREAD_TIMING) != 0){log(who.getClass(),message,RMLogger.DEBUG_CAT_THREAD_TIMING);}}

	public void logDebugToast(Object source, String logMsg, long logLvl)
    {

		boolean m_debugToasts;
		// Showing the toast depends on the debug bits in the device configuration, not on this
		// logger's mask, so toasts can appear with file and console logging off.
		if((MainAnchorPoint.getAnchor().getConfigData().getDebugBits() & RMLogger.DEBUG_CAT_TOAST_GPS)== RMLogger.DEBUG_CAT_TOAST_GPS )
		{m_debugToasts = true;}
		else {m_debugToasts = false;}	

	    if (m_debugToasts)
	    {
	      final RMMobileActivity activity = MainAnchorPoint.getAnchor().getRMMobileActivity();
	      
          // Uses the device's default time zone; a message at 14:03:07 shows as "14:03:07  "
          // followed by the text.
          DateFormat m_dateFormatter     = new SimpleDateFormat("HH:mm:ss");                                  
          Date lastUpdate = new Date();
          final String displayTime = m_dateFormatter.format(lastUpdate);

          // Android toasts must be created on the UI thread, so the toast is posted to the
          // activity; logMsg and displayTime are effectively final, which lets the lambda capture
          // them.
          activity.runOnUiThread(() -> Toast.makeText(activity, displayTime + "  " + logMsg, Toast.LENGTH_SHORT).show());

	    }	   	    
		RMLogger logger = RMLogger.getInstance();
		
		// Levels are matched by exact equality, so a combined value such as INFO|WARN matches
		// nothing. Only FLOW, INFO, WARN, ERROR, GPS and NMEA_PARSER are logged, and any other
		// level, e.g. DEBUG_CAT_UI, is shown as a toast at most. NMEA_PARSER messages are logged
		// under INFO, and only when the configuration debug bits include NMEA_PARSER.
		if(logLvl == RMLogger.DEBUG_CAT_FLOW) logger.f(source, logMsg);
		else if(logLvl == RMLogger.DEBUG_CAT_INFO) logger.i(source, logMsg);
		else if(logLvl == RMLogger.DEBUG_CAT_WARN) logger.w(source, logMsg);
		else if(logLvl == RMLogger.DEBUG_CAT_ERROR) logger.e(source, logMsg);
		else if(logLvl == RMLogger.DEBUG_CAT_GPS) logger.g(source, logMsg);	
		else if(logLvl == RMLogger.DEBUG_CAT_NMEA_PARSER && (MainAnchorPoint.getAnchor().getConfigData().getDebugBits() & RMLogger.DEBUG_CAT_NMEA_PARSER)== RMLogger.DEBUG_CAT_NMEA_PARSER ) logger.i(source, logMsg);
		
	}



}
