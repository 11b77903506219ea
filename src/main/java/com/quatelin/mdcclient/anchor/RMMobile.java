package com.quatelin.mdcclient.anchor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.device.GPS;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.tasks.SplashLoadTask;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.notification.RMNotifications;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.permanentstorage.device.ListMessageHelper;
import com.quatelin.mdcclient.permanentstorage.device.StoreForwardHelper;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.ui.UIController;
import com.sun.lwuit.Display;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * RMMobile, a class extending MIDlet, starts and stops the RMMobile Application,
 * and also manages the RMMobile graphical user interface.
 */
public class RMMobile extends MIDlet implements BaseClass
{
    public static final boolean APPLICATION_HAS_BEEN_SIGNED = false;

    /**
     * 5 minutes x 60 seconds x 1000 ms = 300000.
     */
    public static final long FIVE_MINUTES_IN_MILLISECONDS = 300000L;

	private boolean m_isAppPaused = false;

	private boolean m_phoneHorizontal = false;

	private boolean m_phoneTilted = false;

	/** Android: flag indicating whether we have a USB NFC reader connected. */
	private boolean m_usbNFCreaderConnected = false;

    /**
     * RMMobile Singleton
     */
    private static RMMobile myInstance = null;

    /**
     * Thread that will run the SplashLoadTask.
     */
    private Thread m_spashThread = null;

    /**
     * Holds on to Android RMMobile application activity
     * so that we can always get a connection around here
     */
    private Activity m_RMMobileActivity;

    private RMLogger logger;

	/**
     * Start the RMMobile Application.  It will make sure that the MainAnchorPoint has been initialized
     * and if not, will perform the initialization.
	 * @throws MIDletStateChangeException
	 */
	@Override
	protected void startApp()
    	                throws MIDletStateChangeException
    {
        // Only the first started instance becomes the singleton. A later instance starting does
        // not replace it.
        if (myInstance == null)
        {
            myInstance = this;
        }

        // Runs on every start, including a resume after pause, before anything else uses the
        // display.
        Display.init(this);

        // The logger field is set only here. exitMyApplication, exitApp, initialize and the
        // SecurityException handler in pauseApp use it, so they need startApp to have run first.
        logger = RMLogger.getInstance();

        // Cleared on every start and set again in pauseApp, so isAppPaused follows the lifecycle.
        m_isAppPaused = false;

    	// Full initialization happens only while MainAnchorPoint is uninitialized. A resume after
    	// pause only logs.
    	if (!MainAnchorPoint.isInitialized())
    	{
    		initialize();
    	}
    	else if ((logger.getLogFlags() & 0x100L) != 0)
    	{
    		// Write to the log...
    		logger.log(this, "RMMobile was paused - it is now in startApp", 256L);
    	}

        // A GPS failure must not abort startup. Any exception is logged under flag 8 and startApp
        // returns normally.
        try
        {
            GPS gps = GPSManager.getInstance().getGPS();
            // The system GPS setting is enabled only when a GPS object exists and reports its
            // thread available.
            if (gps != null && gps.isGPSThreadAvailable())
            {
                GPSManager.getInstance().enableSystemGPSSetting();
            }
        }
        catch (Exception e)
        {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
            {
                RMLogger.getInstance().log(this, "GPS threw an exception " + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
    }

    /**
     * This method is called when the RMMobile application has been backgrounded (pressed Home button but it hasn't been destroyed).
     */
    @Override
    protected void pauseApp( boolean isFinishing )
    {
        // Each log call is guarded by the same bit it logs under, for example 0x100 equals 256, so
        // the message string is built only when that bit is set.
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
        {
            RMLogger.getInstance().log(this, "pause App - isFinishing() = " + (isFinishing ? "true" : "false"), 256L);
        }

        m_isAppPaused = true;

        // Unsent outbound messages are stored only when the app is finishing. A plain
        // backgrounding does not store them here.
        if( isFinishing )
        {
            RMLogger.getInstance().close();
            MainAnchorPoint.getAnchor().getOutboundMsgMgr().storeUnsentMessages();
        }

        String tasks = "";

        try
        {
        	// Listing running tasks is diagnostic only. A SecurityException is caught and logged
        	// under flag 4, while any other exception propagates out of pauseApp.
        	ActivityManager actvityManager= (ActivityManager)//
        		getAndroidActivity().getBaseContext().getSystemService( Context.ACTIVITY_SERVICE );

        	List<ActivityManager.RunningTaskInfo> runningTasks = actvityManager.getRunningTasks( Integer.MAX_VALUE );

        	for( ActivityManager.RunningTaskInfo rti : runningTasks )
            {
            	// One class name per line. The string stays empty when no tasks are returned.
            	tasks += rti.topActivity.getClassName() + "\n";
            }

            RMLogger.getInstance().f(this, "The following apps are running:\n" + tasks);
        } catch ( SecurityException e ) {
            if ((logger.getLogFlags() & 4L) != 0)
            	logger.log(this, "Security exception on getting running tasks in onPause: " + e.getMessage(), 4L);
        }
    }

    /*
     * @see com.quatelin.mdcclient.anchor.BaseClass#exitMyApplication()
     */
    @Override
    public void exitMyApplication()
    {
        // Log
        if ((logger.getLogFlags() & 0x100L) !=0)
            logger.log(this, "exitMyApplication", 256L);

        notifyDestroyed();
    }


    /**
     * Returns the RMMobile singleton.
     *
     * @return The RMMobile singleton, or null if the MIDlet has not been started yet.
     */
    public static RMMobile getInstance()
    {
        return myInstance;
    }

/*
 * Initialize RMMobile: migrate old configuration files, load the configuration data,
 * create the UI controller and start the splash load task.
 */
	private void initialize()
	{
		// Migration must finish before the configuration is loaded, so setAppConfigurationData
		// sees any config copied from the old file.
		checkConfigFileForOldVersion();
		
		MainAnchorPoint.getAnchor().getConfigData().setAppConfigurationData();
		
		
		// Log
        if ((logger.getLogFlags() & 2L) != 0)
        	logger.log(this, "New instance of RMMobile; " + ConfigData.getAppVersionNum() + " - Platform: " +//
				ConfigData.getPlatformName() + " - Code Version: " + ConfigData.getCodeVersion() + " - RMPv: " + ConfigData.getProtocolVersion(), 2L);

        if ((logger.getLogFlags() & 2L) != 0)
        {
        	String deviceInfo = "Device Android version: " + Build.VERSION.RELEASE + " - Code Name: " + Build.VERSION.CODENAME;
        	deviceInfo += " - Incremental: " + Build.VERSION.INCREMENTAL + " - SDK Version: " + Build.VERSION.SDK_INT;

        	logger.log(this, deviceInfo, 2L);
        }

        // Creates the UIController singleton on this thread before the splash thread starts.
        UIController.getInstance();

        // Create a new SplashLoadTask and tell it to start itself
        if (m_spashThread == null)
        {
            // The null check means the splash task starts at most once per RMMobile instance, even
            // if initialize() is reached again.
            m_spashThread = new Thread(new SplashLoadTask());

            // Log
            if ((logger.getLogFlags() & 0x100L) != 0)
            {
                logger.log(this, "RMMobile: initialize() - m_spashThread.start()", 256L);
            }

            m_spashThread.start();
        }

        // For debugging
        if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0)
        {
            logger.log(this, "Screen Height: " + UIController.ScreenSize.getDisplayHeight(), 4096L);
            // Log
            logger.log(this, "Screen Width: " + UIController.ScreenSize.getDisplayWidth(), 4096L);
        }

        if ((logger.getLogFlags() & 2L) != 0)//
        		logger.log(this, "About to get Configuration instance", 2L);

        // The returned value is discarded. Only the call itself is made here.
        MainAnchorPoint.getAnchor().getConfigData();

        if ((logger.getLogFlags() & 2L) != 0)
            logger.log(this, "Retrieving RMMobile's configuration data", 2L);
    }

    /**
     * Determines whether the RMMobile application is paused or not.
     * @return True if RMMobile is paused, false otherwise.
     */
    public boolean isAppPaused()
    {
        return m_isAppPaused;
    }

    public boolean isScreenOn()
    {
        // Requires setAndroidActivity to have been called. Otherwise m_RMMobileActivity is null
        // and this throws NullPointerException.
        return ((PowerManager)m_RMMobileActivity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    public void exitApp()
    {
        // Order: dismiss the notification, call notifyDestroyed through exitMyApplication, then
        // call destroyApp, which calls notifyDestroyed again.
        RMNotifications.DismissNotification();
        this.exitMyApplication();

        try
        {
        	// Log
            if ((logger.getLogFlags() & 2L) != 0)
                logger.log(this, "exitApp: RMMobile is going to background", 2L);

            this.destroyApp(true);
        }
        catch (MIDletStateChangeException e)
        {
            if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
                logger.log(this, "MIDletStateChangeException in exit app: " + e.getMessage(), 4L);
        }
    }

    /**
     * Destroys the application by notifying that the MIDlet is destroyed.
     * @param isDestroying Unused.
     */
    @Override
    protected void destroyApp( boolean isDestroying )//
    		throws MIDletStateChangeException
    {
        // The isDestroying argument is not used; destruction is always reported.
        notifyDestroyed();

    }
    
    @Override
    protected void refreshDisplay( boolean isPhoneHorizontal )
    {
    	// Either change of orientation marks the phone as tilted. This method only ever sets the
    	// flag to true and records the new orientation in m_phoneHorizontal.
    	if( !m_phoneHorizontal && isPhoneHorizontal )
    	{
    		setPhoneTilted( true );
    	}
    	
    	if( m_phoneHorizontal && !isPhoneHorizontal )
    	{
    		setPhoneTilted( true );
    	}
    	m_phoneHorizontal = isPhoneHorizontal;
    }
    
    @Override
    protected void setAndroidActivity( Activity activity )
    {
    	m_RMMobileActivity = activity;
    }

    public Activity getAndroidActivity()
    {
    	return m_RMMobileActivity;
    }

    /**
     * Android Information
     * Provides access to memory
     */
    public ActivityManager getAndroidActivityManager()
    {
    	ActivityManager actvityManager= (ActivityManager)//
    		m_RMMobileActivity.getSystemService( Context.ACTIVITY_SERVICE );

    	return actvityManager;
    }

    /**
     * Acquires the current Android memory info.
     */
    public ActivityManager.MemoryInfo getAndroidMemoryInfo()
    {
    	// A fresh MemoryInfo is filled on each call. The getters below each query the system
    	// separately, so values from different getters may come from different snapshots.
    	ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
    	getAndroidActivityManager().getMemoryInfo( memInfo );

    	return memInfo;
    }

    /**
     * Get the amount of memory available to the Android OS
     * @return bytes available
     */
    public long getAndroidAvailMemory()
    {
    	return getAndroidMemoryInfo().availMem;
    }

    /**
     * Gets the low memory status of the Android OS
     * @return true if low memory
     */
    public boolean getAndroidLowMemory()
    {
    	return getAndroidMemoryInfo().lowMemory;
    }

    /**
     * Gets the threshold of memory
     * @return The threshold of the memory.
     */
    public long getAndroidMemoryThreshold()
    {
    	return getAndroidMemoryInfo().threshold;
    }

	/**
	 * Determines whether the phone has been tilted or not.
	 * @return True if the phone has been tilted, false otherwise.
	 */
	public boolean isPhoneTilted()
	{
		return m_phoneTilted;
	}

	/**
	 * Tells the application whether the phone has been tilted or not.
	 * @param phoneTilted True if the phone has been tilted, false otherwise.
	 */
	public void setPhoneTilted( boolean phoneTilted )
	{
		this.m_phoneTilted = phoneTilted;
	}
	
	/** Migrates data left in the old storage file to the current files, then deletes the old file. */
	private void checkConfigFileForOldVersion()
	{
		// If there is an old serialized file, copy any config, list messages and outbound messages
		//  that do not exist yet in the current files, and delete the original file.
		File oldConfig = new File ( MainAnchorPoint.getExternalSerialOld() );
		// Migration runs only while the old file exists. Config, list messages and outbound
		// messages are each copied only if their current file is missing, so existing current data
		// is never overwritten. The old file is deleted at the end unless writing a copied part
		// failed.
		if ( oldConfig.isFile() )
		{

			// Log
	        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
	        {
	            logger.log( this, "Found old config file: " + MainAnchorPoint.getExternalSerialOld(), 256L );
	        }
	        
	        boolean migrated = true;
	        if ( !(new File ( MainAnchorPoint.getExternalSerialConfig() )).isFile() )
			{

				// Log
		        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		        {
		            logger.log( this, "New config file not found: " + MainAnchorPoint.getExternalSerialConfig(), 256L );
		        }
		        
		        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		        {
		            logger.log( this, "Reading config", 256L );
		        }
		        
				ConfigStoreHelper csh = new ConfigStoreHelper( MainAnchorPoint.getAnchor(),//
						MainAnchorPoint.getExternalSerialOld(), MainAnchorPoint.getSerializedFileNameOld() );
				String[] data = csh.read();
				
				if ( data != null )
				{

					// Log
			        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			        {
			            logger.log( this, "Found old config: " + data.length, 256L );
			        }
			        
					boolean bResult = false;
					
					// Use current path
					csh = new ConfigStoreHelper( MainAnchorPoint.getAnchor() );
					// Expects read() to return at least seven entries. A shorter array throws
					// ArrayIndexOutOfBoundsException here.
					bResult = csh.write( data[0], data[1], data[2], data[3], data[4], data[5], data[6] );
					migrated = migrated && bResult;
					
					if ( !bResult )
					{
						
						// Log
				        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
				        {
				            logger.log( this, "Failed to write new config.", 256L );
				        }
					}
					else
					{
						// Verification reads back through a fresh helper on the current path. A
						// failed read is only logged.
						String[] dataCheck = new ConfigStoreHelper( MainAnchorPoint.getAnchor() ).read();
						
						if ( dataCheck != null )
						{
							checkDataMatches( data, dataCheck );
						}
						else
						{
							// Log
					        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
					        {
					            logger.log( this, "Failed to read new config", 256L );
					        }
						}
					}
				}
				else
				{
					// Log
			        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			        {
			            logger.log( this, "Failed to read old config", 256L );
			        }
				}
	        }
	        
	        if ( !(new File ( MainAnchorPoint.getExternalSerialDLD() )).isFile() )
			{
		        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		        {
		            logger.log( this, "Reading messages", 256L );
		        }
		        
				ListMessageHelper lmh =//
					new ListMessageHelper( MainAnchorPoint.getAnchor(),//
						MainAnchorPoint.getExternalSerialOld(), MainAnchorPoint.getSerializedFileNameOld(), 16 );
				// The order of this array fixes the meaning of each index in messages: 0 is 16
				// canned messages, 1 is 32 no-show reasons, 2 is 64 payment types, 3 is 128 break
				// types, 4 is 256 prompts, 5 is 131072 out-of-order reasons. The index checks
				// below depend on this order.
				int[] types = new int[] { 16, 32, 64, 128, 256, 131072 };
				String[] messages = lmh.readTypes( types );
				
				if ( messages != null )
				{

					// Log
			        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			        {
			            logger.log( this, "Found old messages: " + messages.length, 256L );
			        }
			        
					// Starts true so that null or missing entries, which are skipped, do not count
					// as failures. Only a failed write clears it.
					boolean bResult = true;
					
					// The length is checked before indexing, so a short result array skips the
					// remaining types instead of throwing.
					if ( messages.length <=0 || messages[0] == null )
					{
						// Log
						if ( ( logger.getLogFlags() & 0x100L ) != 0 )
						{
				            logger.log( this, "Canned messages loaded null or empty", 256L );
						}
					}
					else
					{
						// Use current path
						lmh = new ListMessageHelper( MainAnchorPoint.getAnchor(), 16 );
						
						if ( !lmh.write( messages[0] ) )
						{
							bResult = false;
							// Log
							if ( ( logger.getLogFlags() & 0x100L ) != 0 )
							{
					            logger.log( this, "Failed to write canned messages", 256L );
							}
						}
					}
					
					if ( messages.length <=1 || messages[1] == null )
					{
						// Log
						if ( ( logger.getLogFlags() & 0x100L ) != 0 )
						{
				            logger.log( this, "No show reasons loaded null or empty", 256L );
						}
					}
					else
					{
						// Use current path
						lmh = new ListMessageHelper( MainAnchorPoint.getAnchor(), 32 );
						
						if ( !lmh.write( messages[1] ) )
						{
							bResult = false;
							// Log
							if ( ( logger.getLogFlags() & 0x100L ) != 0 )
							{
					            logger.log( this, "Failed to write No show reasons", 256L );
							}
						}
					}
					
					if ( messages.length <=2 || messages[2] == null )
					{
						// Log
						if ( ( logger.getLogFlags() & 0x100L ) != 0 )
						{
				            logger.log( this, "Payment types loaded null or empty", 256L );
						}
					}
					else
					{
						// Use current path
						lmh = new ListMessageHelper( MainAnchorPoint.getAnchor(), 64 );
						
						if ( !lmh.write( messages[2] ) )
						{
							bResult = false;
							// Log
							if ( ( logger.getLogFlags() & 0x100L ) != 0 )
							{
					            logger.log( this, "Failed to write Payment types", 256L );
							}
						}
					}
					
					if ( messages.length <=3 || messages[3] == null )
					{
						// Log
						if ( ( logger.getLogFlags() & 0x100L ) != 0 )
						{
				            logger.log( this, "Break types loaded null or empty", 256L );
						}
					}
					else
					{
						// Use current path
						lmh = new ListMessageHelper( MainAnchorPoint.getAnchor(), 128 );
	
						if ( !lmh.write( messages[3] ) )
						{
							bResult = false;
							// Log
							if ( ( logger.getLogFlags() & 0x100L ) != 0 )
							{
					            logger.log( this, "Failed to write Break types", 256L );
							}
						}
					}
					if ( messages.length <=4 || messages[4] == null )
					{
						// Log
						if ( ( logger.getLogFlags() & 0x100L ) != 0 )
						{
				            logger.log( this, "Prompts loaded null or empty", 256L );
						}
					}
					else
					{
						// Use current path
						lmh = new ListMessageHelper( MainAnchorPoint.getAnchor(), 256 );
						
						if ( !lmh.write( messages[4] ) )
						{
							bResult = false;
							// Log
							if ( ( logger.getLogFlags() & 0x100L ) != 0 )
							{
					            logger.log( this, "Failed to write Prompts", 256L );
							}
						}
					}
					
					if ( messages.length <=5 || messages[5] == null )
					{
						// Log
						if ( ( logger.getLogFlags() & 0x100L ) != 0 )
						{
				            logger.log( this, "Out of order reasons loaded null or empty", 256L );
						}
					}
					else
					{
						// Use current path
						lmh = new ListMessageHelper( MainAnchorPoint.getAnchor(), 131072 );
						
						if ( !lmh.write( messages[5] ) )
						{
							bResult = false;
							// Log
							if ( ( logger.getLogFlags() & 0x100L ) != 0 )
							{
					            logger.log( this, "Failed to write out of order reasons", 256L );
							}
						}
					}
					
					migrated = migrated && bResult;
					// The read-back comparison runs only when every attempted write succeeded.
					if ( bResult )
					{
						lmh =//
							new ListMessageHelper( MainAnchorPoint.getAnchor(), 16 );
						String[] newMessages = lmh.readTypes( types );
						
						if ( newMessages != null )
						{
							checkDataMatches( messages, newMessages );
						}
						else
						{
							// Log
					        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
					        {
					            logger.log( this, "Failed to read new messages", 256L );
					        }
						}
					}
				}
				else
				{
					// Log
			        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			        {
			            logger.log( this, "Failed to read old messages", 256L );
			        }
				}
	        }
	        
	        if ( !(new File ( MainAnchorPoint.getExternalSerialSFQ() )).isFile() )
			{
		        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		        {
		            logger.log( this, "Reading outbound messages", 256L );
		        }
		        
		        BlockingQueue<AbstractMessage> outboundMessages = null;
		        StoreForwardHelper sfh = new StoreForwardHelper (//
							MainAnchorPoint.getAnchor(), MainAnchorPoint.getExternalSerialOld(), MainAnchorPoint.getSerializedFileNameOld() );
				outboundMessages = sfh.retrieve( true );
				
				if ( outboundMessages != null )
				{

					// Log
			        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			        {
			            logger.log( this, "Found old outbound messages: " + outboundMessages.size(), 256L );
			        }
			        
					boolean bResult = false;
					
					// Use current path
					sfh = new StoreForwardHelper( MainAnchorPoint.getAnchor() );
					bResult = sfh.store( outboundMessages );
					migrated = migrated && bResult;
					
					if ( !bResult )
					{
						// Log
				        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
				        {
				            logger.log( this, "Failed to write new outbound messages.", 256L );
				        }
					}
					else
					{
						BlockingQueue<AbstractMessage> newOutboundMessages = new StoreForwardHelper( MainAnchorPoint.getAnchor() ).retrieve( true );
						
						if ( newOutboundMessages != null )
						{
							checkMessageDataMatches( outboundMessages, newOutboundMessages );
						}
						else
						{
							// Log
					        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
					        {
					            logger.log( this, "Failed to read new outbound messages", 256L );
					        }
						}
					}
				}
				else
				{
					// Log
			        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			        {
			            logger.log( this, "Failed to read old outbound messages", 256L );
			        }
				}
	        }

			// Now delete the old config file
			if ( migrated && !oldConfig.delete() )
			{
				// Log
		        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		        {
		            logger.log( this, "Failed to delete old file.", 256L );
		        }
			}
		}
	}
	
	private void checkDataMatches( String[] data, String[] newData )
	{
		boolean bResult = true;

		// Log
		if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		{
            logger.log( this, "checkDataMatches", 256L );
		}

		// Only the shorter length is compared, so newData is never indexed past its end. A length
		// difference already makes the result false. Example: 7 old entries and 5 new ones compare
		// indexes 0 to 4 and report a mismatch.
		int length = data.length;
		
		if ( data.length != newData.length )
		{
			// Log
			if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			{
	            logger.log( this, "old length=" + data.length + "; new length=" + newData.length, 256L );
			}
			bResult = false;
			
			if ( newData.length < data.length )
				length = newData.length;
		}
		
		for( int i = 0; i < length; i++ )
		{
			// A null entry matches only another null at the same index.
			if ( data[i] == null )
			{
				if ( newData[i] != null )
				{
					// Log
					if ( ( logger.getLogFlags() & 0x100L ) != 0 )
					{
			            logger.log( this, "data[" + i + "]=null; newData[" + i + "]='" + newData[i] + "'", 256L );
					}
					bResult = false;
				}
			}
			else if ( newData[i] == null )
			{
				// Log
				if ( ( logger.getLogFlags() & 0x100L ) != 0 )
				{
		            logger.log( this, "data[" + i + "]='" + data[i] + "'; newData[" + i + "]=null", 256L );
				}
				bResult = false;
			}
			else if ( !data[i].equals( newData[i] ) )
			{
				// Log
				if ( ( logger.getLogFlags() & 0x100L ) != 0 )
				{
		            logger.log( this, "data[" + i + "]='" + data[i] + "'; newData[" + i + "]='" + newData[i] + "'", 256L );
				}
				bResult = false;
			}
		}
		
		// The result is only logged. Nothing is rolled back or retried on a mismatch.
		if ( bResult )
		{
			// Log
	        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
	        {
	            logger.log( this, "New data matches old.", 256L );
	        }
		}
		else
		{
			// Log
	        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
	        {
	            logger.log( this, "New data DOES NOT MATCH old.", 256L );
	        }
		}
	}
	
	private void checkMessageDataMatches( BlockingQueue<AbstractMessage> outboundMessages, BlockingQueue<AbstractMessage> newoutboundMessages )
	{
		boolean bResult = true;
		int i = 0;
		Iterator<AbstractMessage> it = null;
				
		// Log
		if ( ( logger.getLogFlags() & 0x100L ) != 0 )
		{
            logger.log( this, "checkMessageDataMatches", 256L );
		}

		if ( outboundMessages.size() != newoutboundMessages.size() )
		{
			// Log
			if ( ( logger.getLogFlags() & 0x100L ) != 0 )
			{
	            logger.log( this, "old length=" + outboundMessages.size() + "; new length=" + newoutboundMessages.size(), 256L );
			}
			bResult = false;
		}
		
		// The new queue is consumed by poll() as the loop runs, so the newoutboundMessages passed
		// in loses the messages compared here. Because of that, the loop is bounded by the old
		// queue only, and poll() gives null once the new queue is empty.
		AbstractMessage msg = null;

		// Diff based on message; the new queue is drained while comparing
		for( it = outboundMessages.iterator(), i = 0; it.hasNext(); i++ )
		{
			msg = it.next();
			AbstractMessage newMsg = null;
			String msgString = null;
			String newMsgString = null;

			// Any exception from poll() is swallowed and leaves newMsg null, so it counts the same
			// as a missing message at that position.
			try
			{
				// poll() returns null instead of blocking when the queue is empty
				newMsg = newoutboundMessages.poll();
			}
			catch ( Exception e )
			{
			}

			// Messages are compared by their original formatted text, not by identity. Two null
			// texts count as a match.
			if ( msg != null )
				msgString = msg.getOriginalFormattedMessage();
			if ( newMsg != null )
				newMsgString = newMsg.getOriginalFormattedMessage();
			
			if ( msgString == null )
			{
				if ( newMsgString != null )
				{
					// Log
					if ( ( logger.getLogFlags() & 0x100L ) != 0 )
					{
			            // Positions in these log lines are 1-based: the first message is logged as
			            // get(1).
			            logger.log( this, "outboundMessages.get(" + (i + 1) + ")=null; newoutboundMessages.get(" + (i + 1) + ")='" + newMsgString + "'", 256L );
					}
					bResult = false;
				}
			}
			else if ( newMsgString == null )
			{
				// Log
				if ( ( logger.getLogFlags() & 0x100L ) != 0 )
				{
		            logger.log( this, "outboundMessages.get(" + (i + 1) + ")='" + msgString + "'; newoutboundMessages.get(" + (i + 1) + ")=null", 256L );
				}
				bResult = false;
			}
			else if ( !msgString.equals( newMsgString ) )
			{
				// Log
				if ( ( logger.getLogFlags() & 0x100L ) != 0 )
				{
		            logger.log( this, "outboundMessages.get(" + (i + 1) + ")='" + msgString + "'; newoutboundMessages.get(" + (i + 1) + ")='" + newMsgString + "'", 256L );
				}
				bResult = false;
			}
		}
		
		if ( bResult )
		{
			// Log
	        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
	        {
	            logger.log( this, "New data matches old.", 256L );
	        }
		}
		else
		{
			// Log
	        if ( ( logger.getLogFlags() & 0x100L ) != 0 )
	        {
	            logger.log( this, "New data DOES NOT MATCH old.", 256L );
	        }
		}
	}

	/** @return the m_usbNFCreaderConnected */
	public boolean isUsbNFCreaderConnected()
	{
		return m_usbNFCreaderConnected;
	}

	/** @param usbNFCreaderConnected the value to set for m_usbNFCreaderConnected */
	public void setUsbNFCreaderConnected( boolean usbNFCreaderConnected )
	{
		m_usbNFCreaderConnected = usbNFCreaderConnected;
	}
}
