/*
 * Central singleton that holds app-wide state for the mobile client: configuration, the signed-in
 * driver's credentials, odometer, locale and feature flags read from device property bits. It also
 * owns the inbound and outbound message managers, the GPS and NMEA worker threads, and the list of
 * pending request tasks. getAnchor creates the instance on first use. resetAnchor stops the old
 * instance's listeners, builds a fresh one, reloads the saved configuration and restarts the
 * listeners and time sync. sendRequest runs each request on its own thread and records it in
 * m_Requests, and the inner MessageContext matches incoming dispatch responses to those requests.
 * MessageContext is also a single-owner flag around one outgoing exchange and its ACK and response
 * state.
 */
package com.quatelin.mdcclient.anchor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.quatelin.mdcclient.debug.ConsoleDebugChannel;
import com.quatelin.mdcclient.debug.FileDebugChannel;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.extensions.MyExtensionManager;
import com.quatelin.mdcclient.framework.listener.InboundMessageManager;
import com.quatelin.mdcclient.framework.listener.OutboundMessageManager;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.gps.analysis.AutoDepartItem;
import com.quatelin.mdcclient.gps.device.NmeaTcpClient;
import com.quatelin.mdcclient.gps.device.OnNmeaMessageTcpListener;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.ResponseHandler;
import com.quatelin.mdcclient.lib.interfaces.ResponseListener;
import com.quatelin.mdcclient.lib.objects.AndroidFileRefresher;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.OdometerModel;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.objects.prompts.PromptBook;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.CommandsText;
import com.quatelin.mdcclient.lib.resources.HelpText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.resources.TextAreasText;
import com.quatelin.mdcclient.lib.resources.TitlesText;
import com.quatelin.mdcclient.lib.tasks.FallbackConnectionCheckThread;
import com.quatelin.mdcclient.lib.tasks.LogOffTask;
import com.quatelin.mdcclient.lib.tasks.TimeSync;
import com.quatelin.mdcclient.lib.tasks.requests.RequestTask;
import com.quatelin.mdcclient.lib.tasks.requests.ResponseList;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.media.MediaManager;
import com.quatelin.mdcclient.peripherals.PeripheralManager;
import com.quatelin.mdcclient.peripherals.bluetooth.MagTekCardSwipeReader;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.FareAndClientHelper;
import com.quatelin.mdcclient.permanentstorage.device.LogonResponseStoreHelper;
import com.quatelin.mdcclient.permanentstorage.device.OdometerStoreHelper;
import com.quatelin.mdcclient.protocol.messages.ACKMessage;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;
import com.quatelin.mdcclient.protocol.messages.DriverActionMessage;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DriverActionInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.rmpay.NotifyRMPay;
import com.quatelin.mdcclient.rmpay.NotifyRMPayFixed;
import com.quatelin.mdcclient.targets.TargetsManager;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPane;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Instances are built only by the private constructor, called from getAnchor and resetAnchor;
 * other code reaches the current one through getAnchor.
 */
public class MainAnchorPoint 
{
	public static int EXIT_STATUS_NORMAL = 0;
	public static final boolean APPLICATION_HAS_BEEN_SIGNED = false;
	public static final boolean TESTING_SCREEN_LOCK = false;

	
	//file names of the serialized state and configuration files
	private static final String SERIALIZED_FILE_OLD   = "rmconfig.ser";
	/**
	 * Bare file names; the EXTERNAL_SERIAL constants below join the same names onto the external
	 * config directory, and each is exposed through a static getter.
	 */
	private static final String SERIALIZED_FILE       = "rmconfig.sta";
	private static final String SERIALIZED_FILE_CONFIG   = "rmconfig.cfg";
	private static final String SERIALIZED_FILE_SFQ   = "rmconfig.sfq";
	private static final String SERIALIZED_FILE_DLD   = "rmconfig.dld";
	private static final String SERIALIZED_FILE_TABS   = "rmconfig.tab";
	private static final String SERIALIZED_FILE_LOGON_RESPONSE   = "rmconfig.lor";
	private static final String SERIALIZED_FILE_PSW   = "rmconfig.psw";
	private static final String SERIALIZED_FILE_DEVICEID   = "rmconfig.id";
	/**
	 * Evaluated once when the class loads; the log, GPS log and config paths below are built from
	 * it, and createDirs makes them parent first.
	 */
	public static final String EXTERNAL_RMMOBILE = Environment.getExternalStorageDirectory() + "/RMMobile";
	public static final String EXTERNAL_LOG = EXTERNAL_RMMOBILE + "/rmlogs";
	public static final String EXTERNAL_LOG_GPS = EXTERNAL_LOG + "/rmgps";
	public static final String EXTERNAL_CONFIG = EXTERNAL_RMMOBILE + "/rmconfig";
	private static final String EXTERNAL_SERIAL_OLD = EXTERNAL_CONFIG + "/rmconfig.ser";
    private static final String EXTERNAL_SERIAL = EXTERNAL_CONFIG + "/rmconfig.sta";
    private static final String EXTERNAL_SERIAL_CONFIG = EXTERNAL_CONFIG + "/rmconfig.cfg";
    private static final String EXTERNAL_SERIAL_SFQ = EXTERNAL_CONFIG + "/rmconfig.sfq";
    private static final String EXTERNAL_SERIAL_DLD = EXTERNAL_CONFIG + "/rmconfig.dld";
    private static final String EXTERNAL_SERIAL_TAB = EXTERNAL_CONFIG + "/rmconfig.tab";
    private static final String EXTERNAL_SERIAL_LOGON_RESPONSE = EXTERNAL_CONFIG + "/rmconfig.lor";
    private static final String EXTERNAL_SERIAL_PSW = EXTERNAL_CONFIG + "/rmconfig.psw";
    private static final String EXTERNAL_SERIAL_DEVICEID = EXTERNAL_CONFIG + "/rmconfig.id";
    
    /**
     * Prompt list text and extra info for each of the three tabs, held only here and reached
     * through the plain getters and setters near the end of the class.
     */
    private String tab1PromptsToAsk = null;
    private String tab1ExtraInfo[] = null;
    private String tab2PromptsToAsk = null;
    private String tab2ExtraInfo[] = null;
    private String tab3PromptsToAsk = null;
    private String tab3ExtraInfo[] = null;

	//field number in the Logon Response that holds the PreInspection Prompts
	public static final int SINGPRESB_PERTAINS_TO_LOGONRSP_FIELDNUM_PREINSP_PROMPTS_TO_ASK = 1;
	
	//field number in the Logon Response that holds the PostInspection Prompts
	public static final int SINGPRESB_PERTAINS_TO_LOGONRSP_FIELDNUM_PSTINSP_PROMPTS_TO_ASK = 2;
	
	//field number in the Logon Response that holds the tab1 Prompts
	public static final int SINGPRESB_PERTAINS_TO_LOGONRSP_FIELDNUM_TAB1_PROMPTS_TO_ASK = 8;
	
	//field number in the Logon Response that holds the tab2 Prompts
	public static final int SINGPRESB_PERTAINS_TO_LOGONRSP_FIELDNUM_TAB2_PROMPTS_TO_ASK = 9;
	
	//field number in the Logon Response that holds the tab3 Prompts
	public static final int SINGPRESB_PERTAINS_TO_LOGONRSP_FIELDNUM_TAB3_PROMPTS_TO_ASK = 10;
	
	/**
	 * A single bit (1 << 8), so it can be combined with other flag bits by OR without overlapping
	 * the low bits.
	 */
	public final static int SAP_FLAG_IS_SINGLE_ANSWER                 = 256;

	
	/**
	 * Together with the logon response field numbers above (1, 2, 8, 9, 10), these make the field
	 * numbers 1 through 10 all distinct.
	 */
	public static final int SINGPRESB_PERTAINS_TO_MUWDATA_FIELDNUM_STOP1_ARRIVE_PROMPTS_TO_ASK = 3;
	public static final int SINGPRESB_PERTAINS_TO_MUWDATA_FIELDNUM_STOP1_NOSHOW_PROMPTS_TO_ASK = 4;
	public static final int SINGPRESB_PERTAINS_TO_MUWDATA_FIELDNUM_STOP1_DEPART_PROMPTS_TO_ASK = 5;
	public static final int SINGPRESB_PERTAINS_TO_MUWDATA_FIELDNUM_STOP2_ARRIVE_PROMPTS_TO_ASK = 6;
	public static final int SINGPRESB_PERTAINS_TO_MUWDATA_FIELDNUM_STOP2_DEPART_PROMPTS_TO_ASK = 7;
	
	/**
	 * Type codes 0 to 5 for which prompt set a prompt pane serves; exitApplication passes
	 * SAP_FLAG_TYPE_PSTINSP when it shows the post-inspection prompts.
	 */
	public static final int SAP_FLAG_TYPE_MUWPROMPT    = 0;
	public static final int SAP_FLAG_TYPE_PREINSP      = 1;
	public static final int SAP_FLAG_TYPE_PSTINSP      = 2;
	public static final int SAP_FLAG_TYPE_TAB1         = 3;
	public static final int SAP_FLAG_TYPE_TAB2         = 4;
	public static final int SAP_FLAG_TYPE_TAB3         = 5;
	

	
	/**
	 * Single-byte character set handed out by getCharset.
	 */
	private static final String CHARSET = "ISO-8859-1";
	
	/**
	 * Sample sizes accepted by setAudioTrack as encodingType; 16 and 8 map to the platform's
	 * 16-bit and 8-bit PCM encodings.
	 */
	private static final int ENCODING_16BIT = 16;
	private static final int ENCODING_8BIT = 8;
	
	/**
	 * Same values that setAudioTrack tests numChannels against, though it compares with the
	 * literals 1 and 2.
	 */
	private static final int CHANNEL_STEREO = 2;
	private static final int CHANNEL_MONO = 1;
	
	/**
	 * The constructor sets m_AppID to APP_ID_RMMOBILE, and getAppID returns it.
	 */
	public  	static final int APP_ID_RMMOBILE                   = 1;
	public 		static final int APP_ID_RMWAGENT                   = 2;
	
    // GPS inspector timings, in milliseconds
    public static final int GPS_STILL_RUNNING_DELAY = 60 * 1000;
    
    /**
     * Twice the still-running delay: 2 * 60,000 = 120,000 ms.
     */
    public static final int GPS_FALLBACK_FROM_EXT_NMEA = (GPS_STILL_RUNNING_DELAY * 2);
    
    /**
     * 40 * 1000 = 40,000 ms.
     */
    public static final int GPS_EXT_NMEA_STARTUP = 40 * 1000;

	
	private boolean m_isFirstLoadingIn = true;
	private int m_connectivityTestResult = 0;
	
	/**
	 * Replaced by each call to startFallbackConnectionCheckTask, so stopFallbackConnectionTask
	 * only kills the most recent checker.
	 */
	private FallbackConnectionCheckThread m_FallbackTask = null;
	/**
	 * Kept so that startTimeSyncAndConnectivityChecks can skip starting a second sync while this
	 * one is still alive.
	 */
	private Thread m_connectivitySyncThread = null;

	private boolean m_isLoggedIn = false;
	private boolean m_MsgListenerOpened = false;
	/**
	 * Starts true and changes only through setRMConnected.
	 */
	private boolean m_isRMConnected = true;
	/**
	 * Set by exitApplication and never cleared here; a reset builds a new instance in which it is
	 * false again.
	 */
	private boolean m_isExitPressed = false;
	private boolean m_CommunicationListenersStarted = false;
	private boolean m_isTimeSynchronizedWithServer = false;
	private DriverActionInfo m_DriverActionInfo = null;
	private boolean m_IsRemoteLogout;
	private boolean m_IsBackgroundProcess;
	
	/**
	 * While true, setOdometer writes into m_DepartureDataScreenOdometerTextField, so that field
	 * must be non-null whenever this flag is set.
	 */
	private boolean m_isDepartureDataScreenVisible = false;
	private MediumTextField m_DepartureDataScreenOdometerTextField;
	private boolean m_isOdoSaveOn;
	
	private boolean m_InFallbackMode = false;

	private Locale m_locale;
	/**
	 * Index 0 is the default that loadSettings applies when there are no saved settings, and
	 * getSelectedLocale returns indexes into this array.
	 */
	private Locale[] m_supportedLocales = new Locale[] {
		new Locale("en", "US"),
		new Locale("es", "US")
	};
	
	/**
	 * Chooses, in setAudioTrack, between MediaManager's play thread and an AudioTrack built
	 * directly; nothing in this class changes it.
	 */
	private boolean m_UsePTTPlayThread = true;
	/**
	 * Cached logon-response flags; their getters re-read the logon response for as long as the
	 * cached value is false.
	 */
	private boolean m_IsDriverSwapEnabled = false;
	private boolean m_IsCancelStopsEnabled = false;
	private boolean m_isWVANew = true;
	
	/**
	 * Handed out by getAutoDepartList, and callers fill and read it directly.
	 */
	private List<AutoDepartItem> m_autoDepartList = new ArrayList<AutoDepartItem>();
	
	/**
	 * Current singleton; resetAnchor replaces it wholesale.
	 */
	private static MainAnchorPoint myInstance = null;

	/**
	 * Created lazily by startCommunicationListener and set back to null by
	 * stopCommunicationListener, so each restart builds new managers.
	 */
	private InboundMessageManager m_InboundMsgMgr;
	private OutboundMessageManager m_OutboundMsgMgr;
	
	private int m_AppID = 0;

	/**
	 * Credentials and vehicle of the authenticated driver, set and read through the plain auth
	 * accessors below.
	 */
	private String m_sAuthenticatedUID = null;
	private String m_sAuthenticatedPIN = null;
	private String m_sAuthenticatedPINType = null;
	private String m_sAuthenticatedVehicle = null;
	
	private String m_LogDir;

	private ConfigData m_ConfigData;
	
	private RMLogger logger;
	
	private double m_Odometer;
	private int m_vehicleId;
	
	public String ODO_STATUS;

	/**
	 * Shared context for the single outgoing exchange in progress; a caller claims it with
	 * takeOwnership and must call releaseOwnership afterwards, or every later claim fails.
	 */
	public MessageContext m_MsgCntxt;
	
	private TargetsManager m_TargetMgr = null;

	/**
	 * Set to the first list passed to checkManifestToNotify and grown by later calls to remember
	 * which items have already been returned.
	 */
	private Vector<Object> m_notifyList;
	/**
	 * Active request tasks; the constructor replaces it with a synchronized list, and code that
	 * iterates it either locks it or walks a copy.
	 */
	private List<RequestTask> m_Requests;
	/**
	 * Request IDs consulted by MessageContext.responseReceived(String).
	 */
	private List<String> m_RequestResponseIDs;
	/**
	 * Dispatch responses are stored here by MessageContext.setDispatchResponseMessage and removed
	 * by context in removeRequest and popResponseMessage.
	 */
	private ResponseList<DispatchResponseMessage> m_Responses; 
	private RMMobile m_Midlet;
	
	private NfcAdapter m_NfcAdapter;
	private MagTekCardSwipeReader m_MagTekReader;
	
    /**
     * volatile, so a write from one thread is seen by other threads reading isNmeaThreadRunning;
     * quitNmeaListenerThread clears it before joining the worker.
     */
    private static volatile boolean sIsNmeaThreadRunning = false;
	
	public static boolean isNmeaThreadRunning() {
		return sIsNmeaThreadRunning;
	}
	
	public static void setNmeaThreadRunning(boolean runningFlag) {
		MainAnchorPoint.sIsNmeaThreadRunning = runningFlag;
	}
	
	public boolean isFirstLoadingIn() {
		return m_isFirstLoadingIn;
	}

	public void setFirstLoadingIn(boolean isFirstLoadingIn) {
		m_isFirstLoadingIn = isFirstLoadingIn;
	}

	public int getConnectivityTestResult() {
		return m_connectivityTestResult;
	}

	public void setConnectivityTestResult(int connectivityTestResult) {
		m_connectivityTestResult = connectivityTestResult;
	}

    /**
     * Runs TimeSync(true) on a new thread unless the previous sync thread is still alive, so
     * repeated calls such as the one in resetAnchor never run two syncs at once. A failure to
     * start is logged only when log flag bit 8 is on.
     */
    public void startTimeSyncAndConnectivityChecks() {
        try {
            if (m_connectivitySyncThread == null || m_connectivitySyncThread.isAlive() == false) {
                TimeSync timeSyncTask = new TimeSync(true);
                m_connectivitySyncThread = new Thread(timeSyncTask);
                m_connectivitySyncThread.start();
            }
        }
        catch (Exception e) {
            if ((logger.getLogFlags() & 8L) != 0) {
                logger.log(this, "Problem with starting TimeSync connectivity thread: \n" + UsefulTools.getExceptionStackTrace(e),
                        8L);
            }
        }
    }

	/**
	 * Does nothing without the app object. If an Android.apk sits in the external base directory
	 * and passes isSignedLikeInstalledApp, it is handed to the system installer through an
	 * ACTION_VIEW intent; otherwise a warning is logged and nothing is installed.
	 */
	public void checkUpdates() {
		if (m_Midlet == null) return;
		File updateFile = new File(EXTERNAL_RMMOBILE + "/Android.apk");
		if(updateFile.exists()) {
			if (!isSignedLikeInstalledApp(updateFile)) {
				logger.w(this, "Update package " + updateFile.getAbsolutePath() + " does not match the installed application's package and signature; not installing.");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
			// The new-task flag is needed to start the installer as its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			m_Midlet.getAndroidActivity().startActivity(intent);
		}
	}
	
	/**
	 * Accepts the archive only if it parses with at least one signature and carries this app's
	 * package name, and if its signature array equals the installed package's array element by
	 * element in the same order. An unknown package name gives false.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		Context ctx = m_Midlet.getAndroidActivity().getApplicationContext();
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !ctx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * This method asks the system to uninstall the app from the phone.
	 * The user is prompted to confirm the uninstallation
	 */
	public void attemptUninstall() {
        // Names the package with a fixed string rather than the context's package name; the system
        // shows its own confirmation.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:com.quatelin.mdcclient"));
        RMMobile.getInstance().getAndroidActivity().startActivity(intent);
	}
	
	/**
	 * Chooses the external log directory when external storage is mounted, creating it if absent,
	 * and otherwise the app's private files directory. It then registers a file channel "file"
	 * writing rmmobile-log{0}.txt there and a console channel "console", each filtered by its own
	 * bit mask from ConfigData, so m_ConfigData must already be loaded.
	 */
	public void initializeDebugChannels(){
        RMLogger logger = RMLogger.getInstance();
        logger.cf(this, "Calling MainAnchorPoint.initializeDebugChannels");
        String logDir;
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	System.out.println("log files are stored in the external storage");
        	logDir = getExternalLogDir();
        	if(!new File(logDir).exists()){
        		logger.cf(this,"creating directory as it doesn't exist");
        		System.out.println("creating directory as it doesn't exist");
        		// mkdir creates only the last path element, so this depends on the base directory
        		// already made by createDirs.
        		new File(logDir).mkdir();
            }
        } 
        else{
        	logger.cf(this, "log files are stored in the local files directory");
            System.out.println("log files are stored in the local files directory");
            logDir = "" + RMMobile.getInstance().getAndroidActivity().getApplicationContext().getFilesDir();
        }
        FileDebugChannel fdc = new FileDebugChannel(logDir, "rmmobile-log{0}.txt", m_ConfigData.getDbgWrite2FileBits(), true, new AndroidFileRefresher());
        logger.registerChannel("file", fdc);
        
        ConsoleDebugChannel cdc = new ConsoleDebugChannel(m_ConfigData.getDebugBits());
        logger.registerChannel("console", cdc);
        logger.cf(this, "Calling MainAnchorPoint.initializeDebugChannels");
        
    }

    
    /**
     * WVA setup runs only when the config enables it, and is delegated to the current activity.
     */
    public void setupWVA() {
    	if (getConfigData().isWVAEnabled()) {
    		getRMMobileActivity().setupWVA();
    	}
    }
	
	public void startNetConnectionReceiver() {
		getRMMobileActivity().startNetConnectionReceiver();
	}
	
	public boolean isWVANew() {
        return m_isWVANew;
    }

    public void setWVANew(boolean isWVANew) {
        this.m_isWVANew = isWVANew;
    }

	/**
	 * Becomes true after the first getAnchor or resetAnchor call and stays true from then on.
	 */
	public static boolean isInitialized() {
		return (myInstance != null);
	}
	
	/**
	 * Builds the instance with the current RMMobile on first use; later calls return the same
	 * object until resetAnchor replaces it.
	 */
	public static MainAnchorPoint getAnchor() {
		if (myInstance == null) {
			myInstance = new MainAnchorPoint(RMMobile.getInstance());
		}
		return myInstance;
	}
	
	/**
	 * Casts the library's current activity. A failed cast is logged and gives null, and a null
	 * current activity also passes through as null.
	 */
	public RMMobileActivity getRMMobileActivity() {
		RMMobileActivity activity=null;
		try {
		  activity =(RMMobileActivity)LWUITActivity.currentActivity;
		  } catch (Exception e) {
		  logger.e(this, "cannot cast currentActivity to RMMobileActivity class!" );
		  }
		return activity;
	}
		

    /**
     * Stops the old instance's listeners first so their threads do not outlive it, then builds a
     * new instance, reloads the saved configuration and restarts the message listeners and time
     * sync. State held only in the old instance, such as login flags, pending requests and
     * odometer, is dropped.
     */
    public static MainAnchorPoint resetAnchor() {
        if (myInstance != null) {
            myInstance.stopCommunicationListener();
        }
        myInstance = new MainAnchorPoint(RMMobile.getInstance());

        //Loads configuration information from the previous session
        String settings[] = myInstance.getConfigData().retrieveAppConfigurationData();
        myInstance.getConfigData().loadProperties(settings);
        myInstance.getConfigData().updateConfigListMessagesFromFile();
        myInstance.startCommunicationListener();
        // The login screen shown after a reset waits for a connectivity result of its own.
        myInstance.startTimeSyncAndConnectivityChecks();
        return myInstance;
    }


	/**
	 * Cancels every pending request whose message is a DriverActionMessage through
	 * cancelRequest(RequestTask), which also queues a cancel notice for each. Afterwards the
	 * message context is claimed and released at once when it is free, which clears all its
	 * exchange state. A context held by someone else is left untouched.
	 */
	public synchronized void cancelAllBreakRequests() {
        if ((m_Requests != null) && !m_Requests.isEmpty()) {
            //iterate over a copy, since cancelRequest() removes entries from m_Requests
            Iterator<RequestTask> itor = new ArrayList<RequestTask>(m_Requests).iterator();
            while (itor.hasNext()) {                
                RequestTask request = itor.next();
                if (request.getMessage() instanceof DriverActionMessage) {
                    cancelRequest(request);
                }
            }
            // takeOwnership succeeds only when nobody holds the context, and releaseOwnership then
            // resets its message, ACK, response and flags.
            if (MainAnchorPoint.getAnchor().m_MsgCntxt.takeOwnership(this.getClass().getSimpleName())) {
                MainAnchorPoint.getAnchor().m_MsgCntxt.releaseOwnership();
            }
        }
        else {
            if ((logger.getLogFlags() & 2L) != 0) {
                logger.log(this, "tried to cancel all break requests, but request list was empty",
                        2L);
            }
        }
    }

    /**
     * Kills the task's thread and drops it with its stored responses. Then, if the message context
     * can be claimed, it queues a no-response cancel message: for a ManifestActionMessage, the
     * request's MUW event with its kind set to 5; for a DriverActionMessage, a new message
     * carrying DriverActionInfo(4, 0, requestID). If the context is already owned, the task is
     * still removed but no cancel message is queued.
     */
    public synchronized void cancelRequest(RequestTask request) {
        //terminate the request thread...
        request.kill();
        //this request will no longer be considered..
        removeRequest(request);
        EventTimeInfo oEventInfo;
    
        // Uses the server-synced AppClock once time has been synchronized, otherwise the device
        // clock; the odometer text is left empty here.
        if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer()) {
            oEventInfo = new EventTimeInfo(new Date(AppClock.getCurrentMiliseconds()), "");
        }
        else {
            oEventInfo = new EventTimeInfo(new Date(), "");
        }    
    
        boolean owned = false;
        if (request.getMessage() instanceof ManifestActionMessage) {
        	boolean ready = MainAnchorPoint.getAnchor().m_MsgCntxt.takeOwnership(this.getClass().getSimpleName());
            if (ready) {
                owned = true;
                ManifestActionMessage requestMessage = (ManifestActionMessage) request.getMessage();
                ManifestUnitOfWorkEvent muwEvent = requestMessage.getMUWEvent();
                muwEvent.setEventKind(5);
                ManifestActionMessage message = new ManifestActionMessage(new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData()
                        .getDeviceID(), 4, 
                        MessageFormatter.getNextMessageTag(), false), oEventInfo,
                        requestMessage.getAutoArriveEventTime(), muwEvent,
                        GPSManager.getLatestGPS());
                // Queued for ordinary sending, with no wait for a reply.
                message.setRequiresImmediateSend(false);
                message.setRequiresResponse(false);
                this.getOutboundMsgMgr().enqueueOutboundMsg(message);
            }
        }

        if (request.getMessage() instanceof DriverActionMessage) {
        	boolean ready = MainAnchorPoint.getAnchor().m_MsgCntxt.takeOwnership(this.getClass().getSimpleName());
            if (ready) {
                owned = true;
                DriverActionMessage requestMessage = (DriverActionMessage) request.getMessage();
                DriverActionMessage message = new DriverActionMessage(new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData()
                        .getDeviceID(), 6, MessageFormatter.getNextMessageTag(), false),
                    oEventInfo, new DriverActionInfo(4, 0, requestMessage.getRequestID()),
                        GPSManager.getLatestGPS(myInstance));
                message.setRequiresImmediateSend(false);
                message.setRequiresResponse(false);
                this.getOutboundMsgMgr().enqueueOutboundMsg(message);
            }
        }

        // Runs only when the context was claimed above.
        if (owned) {
            MainAnchorPoint.getAnchor().m_MsgCntxt.releaseOwnership();
        }
    }

	/**
	 * Cancels each task whose non-empty request ID equals requestID, so duplicates are all
	 * cancelled. A null or empty requestID matches nothing and only logs "not found". The loop
	 * walks a copy because each cancel removes the task from m_Requests.
	 */
	public synchronized void cancelRequest(String requestID) {
        boolean found = false;
        if ((m_Requests != null) && !m_Requests.isEmpty()) {
            //iterate over a copy, since cancelRequest() removes entries from m_Requests
            Iterator<RequestTask> itor = new ArrayList<RequestTask>(m_Requests).iterator();
            while (itor.hasNext()) {
                RequestTask request = itor.next();
                String requestKey = request.getRequestID();
                //if the request id's match up, terminate the request
                if (requestKey != null && requestKey.length() > 0 && requestID != null && requestID.length() > 0) {
                    if (requestKey.equals(requestID)) {
                        found = true;
                        cancelRequest(request);
                    }
                }
            }
            if (!found) {
                if ((logger.getLogFlags() & 2L) != 0) {
                    logger.log(this, "tried to cancel a request, but request was not found.", 2L);
                }
            }
        }
        else {
            if ((logger.getLogFlags() & 2L) != 0) {
                logger.log(this, "tried to cancel a request, but request list was empty", 2L);
            }
        }
    }

    /**
     * Iteration holds the synchronized list's own lock, which that list type requires for
     * iteration; the isEmpty test before the lock is only a shortcut. The first
     * DriverActionMessage found ends the search.
     */
    public boolean isBreakRequestActive() {
        boolean active = false;
        if ((m_Requests != null) && !m_Requests.isEmpty()) {
            synchronized (m_Requests) {
            Iterator<RequestTask> itor = m_Requests.iterator();
            while (itor.hasNext()) {
                RequestTask request = itor.next();
                if (request.getMessage() instanceof DriverActionMessage) {
                    active = true;
                    break;
                }
            }
            }
        }
        return active;
    }
	
	/**
	 * Only non-negative keys can match, so a task whose MUW key is -1 is never reported, even for
	 * a query of -1.
	 */
	public boolean isRequestActive(int MUWKey) {
        boolean active = false;
        if ((m_Requests != null) && !m_Requests.isEmpty()) {
            synchronized (m_Requests) {
            Iterator<RequestTask> itor = m_Requests.iterator();
            while (itor.hasNext()) {
                RequestTask request = itor.next();
                int requestMUWKey = request.getMUWKey();
                if (requestMUWKey >= 0 && requestMUWKey == MUWKey) {
                    active = true;
                    break;
                }
            }
            }
        }
        return active;
    }
	
	/**
	 * A task with a null or empty ID never matches, and a null requestID never matches because
	 * equals(null) is false.
	 */
	public boolean isRequestActive(String requestID) {
        boolean active = false;
        if ((m_Requests != null) && !m_Requests.isEmpty()) {
            synchronized (m_Requests) {
            Iterator<RequestTask> itor = m_Requests.iterator();
            while (itor.hasNext()) {
                RequestTask request = itor.next();
                String ID = request.getRequestID();
                if (ID != null && ID.length() > 0 && ID.equals(requestID)) {
                    active = true;
                    break;
                }
            }
            }
        }
        return active;
    }

    /**
     * Checking membership first makes an unknown task a no-op. Exceptions during removal are
     * swallowed, and stored dispatch responses are removed under the task's request ID.
     */
    public synchronized void removeRequest(RequestTask request) {
        //remove this request from the collection of requests..
        if (m_Requests.contains(request)) {
            try {
                m_Requests.remove(request);
                m_Responses.removeByContext(request.getRequestID());
            } catch (Exception e) {
                //Ignore this if something goes wrong...
            }
        }
    }

    /**
     * Send a message to the gateway and wait for a response. Handle the response using the supplied
     * <code>ResponseHandler</code>.
     * 
     * @param msg the message to send
     * @param handler used to handle the response when it arrives
     * @return the task that was created to send the message. This can be used to terminate the response
     * wait if desired.
     */
    public synchronized RequestTask sendRequest(AbstractMessage msg, ResponseHandler handler, EventTimeInfo eventTimeInfo,
            ResponseListener responseListener) {
        // Delegates with isModal set to false.
        return sendRequest(msg, handler, eventTimeInfo, responseListener, false);
    }
    
	/**
	 * A null message returns null without creating a task. If the thread fails to start, a
	 * Connection Error dialog shows the task's failure message or a generic one, and the task is
	 * still returned.
	 */
	public synchronized RequestTask sendRequest(AbstractMessage msg, ResponseHandler handler, EventTimeInfo eventTimeInfo,
			ResponseListener responseListener, boolean isModal) {
        if (msg == null) {
            return null;
        }
        RequestTask request = new RequestTask(msg, handler, eventTimeInfo, isModal);
        if (responseListener != null) {
            request.addResponseListener(responseListener);
        }
        // The task joins m_Requests before its thread starts, so isRequestActive and incoming
        // responses already see it as active once the thread runs.
        Thread requestThread = new Thread(request);
        m_Requests.add(request);
		try {
		    requestThread.start();
		}
		catch (Exception e) {
		    if (request.getFailureMessage() != null) {
		        UIController.getInstance().showException("Connection Error", request.getFailureMessage());
		    }
		    else {
		        UIController.getInstance().showException("Connection Error", "An unknown error occurred while sending request.");
		    }
		}
        return request;
    }

	/**
	 * Delegates with no response listener and isModal false.
	 */
	public synchronized RequestTask sendRequest(AbstractMessage msg, ResponseHandler handler, EventTimeInfo eventTimeInfo) {
        return sendRequest(msg, handler, eventTimeInfo, null, false);
    }
	
	/**
	 * Logs native heap and Java runtime figures in megabytes (bytes / 1048576, so 3,145,728 bytes
	 * shows as 3.00MB) with exactly two decimals, at log flag 34359738368, which is bit 35. It
	 * then requests garbage collection twice.
	 */
	public void logHeap(Class clazz) {
		   Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
		   Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
		   Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
		   DecimalFormat df = new DecimalFormat();
		   df.setMaximumFractionDigits(2);
		   df.setMinimumFractionDigits(2);
		   logger.log(clazz,"MEMORY. =================================",34359738368L);
		   
		   logger.log(clazz,"debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free) in [" + clazz.getName().replaceAll("com.myapp.android.","") + "]", 34359738368L);
		   // The runtime figures are divided as longs before being wrapped, so they always show
		   // whole megabytes, such as 12.00.
		   logger.log(clazz,"debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)", 34359738368L);
		   logger.log(clazz, "MEMORY. +++++++++++++++++++++++++++++++++",34359738368L);
		   System.gc();
		   System.gc();
		}

	/**
	 * Sets the default en-US locale first so that the text bundles are loaded. It then creates the
	 * config, logger and message context and makes the external directories. Both message managers
	 * stay null until startCommunicationListener, and the NFC adapter comes from the library's
	 * current activity.
	 */
	private MainAnchorPoint(RMMobile app) {
		m_AppID = APP_ID_RMMOBILE;
		setLocale(new Locale("en", "US"));
		m_ConfigData = new ConfigData(this);
		logger = RMLogger.getInstance();
		m_MsgCntxt = new MessageContext();
		m_Odometer = 0;
		m_Midlet = app;
		createDirs();
		m_InboundMsgMgr = null;
		m_OutboundMsgMgr = null;
		m_Requests = new ArrayList<RequestTask>();
		m_RequestResponseIDs = new ArrayList<String>();
		// This synchronized wrapper is the list actually used, and the synchronized(m_Requests)
		// blocks elsewhere lock on it.
		m_Requests = Collections.synchronizedList(new ArrayList<RequestTask>());
		m_Responses = new ResponseList<DispatchResponseMessage>();
		m_MagTekReader = new MagTekCardSwipeReader(this);
		if (m_NfcAdapter == null) {
			m_NfcAdapter = NfcAdapter.getDefaultAdapter(LWUITActivity.currentActivity);
		}
	}
	
	/**
	 * Creates the directories only when external storage is mounted, parents before children,
	 * because mkdir does not make missing parents. With no external storage mounted, none of them
	 * is created.
	 */
	private void createDirs() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){ // make sure external storage is mounted
			if (!new File(EXTERNAL_RMMOBILE).exists()){
				System.out.println("creating directory " + EXTERNAL_RMMOBILE + " as it doesn't exist");
				new File(EXTERNAL_RMMOBILE).mkdir();
			}
			
			if (!new File(EXTERNAL_LOG).exists()){
				System.out.println("creating directory " + EXTERNAL_LOG +  " as it doesn't exist");
				new File(EXTERNAL_LOG).mkdir();
			}
			
			if (!new File(EXTERNAL_LOG_GPS).exists()){
				System.out.println("creating directory " + EXTERNAL_LOG_GPS +  " as it doesn't exist");
				new File(EXTERNAL_LOG_GPS).mkdir();
			}
			
			if (!new File(EXTERNAL_CONFIG).exists()){
				System.out.println("creating directory " + EXTERNAL_CONFIG + " as it doesn't exist");
				new File(EXTERNAL_CONFIG).mkdir();
			}
			
		}
	}

	public void setDriverActionInfo(DriverActionInfo dai) {
		m_DriverActionInfo = dai;
	}

	public DriverActionInfo getDriverActionInfo() {
		return m_DriverActionInfo;
	}

	public boolean isDriverLoggedIn() {
		return m_isLoggedIn;
	}
	public void setDriverAsLoggedIn(boolean isLoggedIn) {
		m_isLoggedIn = isLoggedIn;
	}

	/**
	 * Builds a new checker with the current device ID on each call and starts it; a failure to
	 * start is logged, not thrown.
	 */
	public void startFallbackConnectionCheckTask() {		
		m_FallbackTask =  new FallbackConnectionCheckThread(m_ConfigData.getDeviceID());
		try {
			m_FallbackTask.start();
		} catch (Exception e) {
			logger.e(this, "problem with fallback connection thread: \n" + UsefulTools.getExceptionStackTrace(e));
		}
	}
	
	public void stopFallbackConnectionTask() {
		if (m_FallbackTask != null) m_FallbackTask.kill();
	}
	
	/**
	 * Rebuilds the anchor through resetAnchor and the UI controller, then shows the login pane.
	 * This object is no longer the current anchor afterwards, so callers must use getAnchor.
	 */
	public void logoff() {
	    //reset the anchor to get a clean slate
	    resetAnchor();
 
		UIController.resetUIController();
		UIController.getInstance().show(new LoginPane());
	}
	
	/**
	 * Stops the GPS inspector, GPS listener and NMEA threads first; the NMEA quit blocks until
	 * that thread ends. A logged-in driver is then shown the post-inspection prompts if any are
	 * configured, and otherwise a LogOffTask runs on a new thread. Without a login, the app exits
	 * at once unless the config is logoff-only.
	 */
	public void exitApplication() {
        quitGPSInspectorThread();
        quitGPSListenerThread();
        quitNmeaListenerThread();
		if ((logger.getLogFlags() & 2L) != 0) {
		    logger.log(this, "exitApplication called", 2L);
		}
		m_isExitPressed = true;
		if (isDriverLoggedIn()) {
			String postInspectionString = getAnchor().getConfigData().getPostInspectionList();
			if (postInspectionString != null && !postInspectionString.equals("")) {
				UIController.getInstance().show(new PromptPane(new PromptBook(postInspectionString), SAP_FLAG_TYPE_PSTINSP));
			}
			else {
				logger.f(this,"Driver was logged in successfully, so sending log off before exit");
				try {
					Thread t = new Thread(new LogOffTask());
					t.start();
				}
				catch(Exception e) {
		            logger.e(this, "logoff failed:" + UsefulTools.getExceptionStackTrace(e));
		        }
			}
		}
		else {  // driver never tried to login, so just exit
			logger.f(this,"Driver never tried to login, so about to exit app");
			if (!getAnchor().getConfigData().isLogoffOnly()) {
				m_Midlet.exitApp();
			}

		}
	}

	public boolean isExitPressed() {
		return m_isExitPressed;
	}

	public boolean isRMConnected() {
		return m_isRMConnected;
	}
	
	public void setRMConnected(boolean isRMConnected) {
		m_isRMConnected = isRMConnected;
	}
	
	public boolean isMsgListenerOpened() {
		return m_MsgListenerOpened;
	}

	public void setMsgListenerOpened(boolean msgListenerOpened) {
		m_MsgListenerOpened = msgListenerOpened;
	}

	public boolean areCommunicationListenersStarted() {
		return m_CommunicationListenersStarted;
	}

	/**
	 * Stop then start, so both managers are recreated from scratch.
	 */
	public void restartCommunicationListener(){
		stopCommunicationListener();
		startCommunicationListener();
	}

	// starts the inbound handler/listener threads and the outbound sender thread
	public void startCommunicationListener(){
		// Each manager is created only when missing, then its threads are started. An inbound
		// start failure is logged as one warning, and an outbound failure is caught only as
		// WirelessClientException. The started flag is set even when a start failed.
		logger.f(this,"in startCommunicationListener");

		if (m_InboundMsgMgr == null){
			m_InboundMsgMgr = new InboundMessageManager(MainAnchorPoint.getAnchor());
		}
		try {
		  m_InboundMsgMgr.startInboundMessageHandlerThread();
          m_InboundMsgMgr.startInboundMessageListenerThread();
		} catch (Exception e) {
			logger.w(this,"Caught exception in starting Inbound Listener - Handler");
		}

		if (m_OutboundMsgMgr == null){
			m_OutboundMsgMgr = new OutboundMessageManager(MainAnchorPoint.getAnchor());
		}
		
		//starting outbound sender thread
		logger.flush();
		try {
			m_OutboundMsgMgr.startOutboundSenderThread();
		} catch (WirelessClientException e) {
			logger.w(this,"Caught exception in starting Outbound sender thread:" + e.getMessage());
		}
		
		m_CommunicationListenersStarted = true;
	}
	
	/**
	 * Each manager is set to null after stopping so that the next start builds a new one. A null
	 * manager is logged as an error but does not stop the rest of the shutdown.
	 */
	public void stopCommunicationListener(){
		logger.f(this,"in stopCommunicationListener");
		
        try {
            if (m_InboundMsgMgr != null) {
                m_InboundMsgMgr.stopInboundMessageHandlerThread();
                m_InboundMsgMgr.stopInboundMessageListenerThread();
            }
            else {
                logger.e(this, "could not stop inbound message handler/listener.  manager instance was null in anchor point.");
            }
            m_InboundMsgMgr = null;
        } catch (Exception e) {
            logger.w(this, "Caught exception in stopping Inbound Listener - Handler:\n" + UsefulTools.getExceptionStackTrace(e));
        }
		
		try {
		    if (m_OutboundMsgMgr != null) {
		        m_OutboundMsgMgr.stopOutboundSenderThread();
		    }
		    else {
		        logger.e(this, "could not stop outbound message sender.  manager instance was null in anchor point.");
		    }
		    m_OutboundMsgMgr = null;
		} catch (Exception e) {
		    logger.w(this, "Caught exception in stopping Outbound sender thread:\n" + UsefulTools.getExceptionStackTrace(e));
		}
		
		m_CommunicationListenersStarted = false;
	}

	/**
	 * Starts the listeners on demand, so callers get a manager even if nothing started them
	 * earlier.
	 */
	public OutboundMessageManager getOutboundMsgMgr() {
	    if (m_OutboundMsgMgr == null) { // the listeners were never started, so start them now
	    	startCommunicationListener();
	    }
		return m_OutboundMsgMgr;
	}

	public double getLastOdometer() {
		return m_Odometer;
	}
	
	/**
	 * Rounds to two decimals and, when truncating, cuts at the last dot: a value printed as
	 * 1234.57 becomes "1234". A plain double string always contains a dot, so lastIndexOf finds
	 * one.
	 */
	public String getLastOdometerString() {
		String odo = (MathFunctions.RoundDecimal(m_Odometer,2)) + "";
	    // Truncation applies when device-properties bit 0x400000 is clear.
	    if (truncateOdometer()) {
	        return odo.substring(0, odo.lastIndexOf('.'));
	    }
	    else {
	        return odo;
	    }
	}


	/**
	 * Pushes the new value to the departure screen field while that screen is visible, and to the
	 * shared OdometerModel unless the odometer is configured never to be displayed.
	 */
	public void setOdometer(double odometer) {
		m_Odometer = odometer;
		
		if (m_isDepartureDataScreenVisible) {
			m_DepartureDataScreenOdometerTextField.setText(getLastOdometerString());
		}
		if (!(myInstance.isOdometerNeverDisplayed())) {
			OdometerModel.getInstance().setOdometer(getLastOdometerString());
		}	
	}
	
	// Check that the odometer reading has not decreased since the last entered value
	public boolean isValidOdometerEntry(double odo, boolean setOdo) 
	{	    
	    // Checks that the entry is not below the last odometer entered on the departure screen.
	    // With truncation, whole numbers are compared, so 1234.1 against 1234.9 passes as 1234 >=
	    // 1234; otherwise both are rounded to two decimals. A valid value is stored only when
	    // setOdo is true. Any exception, including failing to get the GPS manager, counts as
	    // valid, so such a failure never blocks the entry.
	    GPSManager theGPSMgr = null;	
		try 
		{
		    theGPSMgr = GPSManager.getInstance(this);
			double lastEnteredOdo = theGPSMgr.getLastDepartureScrOdometer();
			if ((logger.getLogFlags() & 2L) != 0) {
			    logger.log(this, "Last entered odometer value is: " + lastEnteredOdo + " and the rect odometer value is: " + odo,
			            2L);
			}

			boolean odometerValid;
			if (truncateOdometer()) {
			    odometerValid = (Math.floor(odo) >= Math.floor(lastEnteredOdo));
			}
			else {
	            odometerValid = (MathFunctions.RoundDecimal(odo,2) >= MathFunctions.RoundDecimal(lastEnteredOdo,2));
			}
	            
			if(odometerValid)
			{
			    if (setOdo) {
			        setOdometer(odo);
			    }
				return true;
			}		

		} 
		catch(Exception e)
		{
			logger.e(this, "WirelessClientException in getting hold of gps mgr: " + e.toString());
			return true;
		}
    	return false;
	}
	
	/**
	 * Starts the GPS thread, then uses the logon response saved from the last session. It copies
	 * that response's outbound purge setting. If pre-login reporting is allowed, reporting starts
	 * at the sign-off delta interval, or at the regular GPS interval when that delta is zero or
	 * negative; otherwise the GPS thread is stopped again. Without a saved response nothing more
	 * happens, and failures are logged rather than thrown.
	 */
	public void startPreLoginGPSReportThread() throws WirelessClientException {
		logger.w(this, "Starting GPS Thread");
		try {
			GPSManager.getInstance().startGPSThread();
		} catch (WirelessClientException ex) {
			logger.w(this,"Caught Exception trying to start GPS thread:\n" + UsefulTools.getExceptionStackTrace(ex));
		}
		LogonResponseMessage previousResponse = LogonResponseStoreHelper.getPreviousResponse();
		if (previousResponse != null) {
		    getConfigData().setIsPurgeOutboundMessageEnabled(
		            previousResponse.getLogonResponseInfo().isPergeNonPertMesgEnabled());
		    if (previousResponse.getLogonResponseInfo().isGPSReportingAllowedBeforeLogin()) {

		        long gpsInterval = previousResponse.getLogonResponseInfo().getGPSDeltaTimeSignOff();
		        if (gpsInterval <= 0) {
		            gpsInterval = previousResponse.getLogonResponseInfo().GetGPSInterval();
		        }

		        try {
		            GPSManager.getInstance().startGPSReportThread(gpsInterval);
		        } 
		        catch (WirelessClientException ex) {
		            logger.w(this, 
		                    "Caught Exception trying to start GPS report thread:\n" + UsefulTools.getExceptionStackTrace(ex));
		        }
		    }
		    else {
		        logger.f(this, "GPS Reporting Not Allowed Before Login.");
		        try {
                    GPSManager.getInstance().stopGPSThread();
                } 
		        catch (Exception ex) {
                    logger.w(this, "Caught Exception trying to Stop GPS thread:\n" + UsefulTools.getExceptionStackTrace(ex));
                }
		    }
		}
		else {
		    logger.f(this, "no previous response available, so cannot start GPS report timer before logon.");
		}
	}
	
	/**
	 * Starts GPS sampling and reporting at the configured interval, logged in seconds. The auto
	 * arrive/depart analyzer starts as well when the logon response enables auto arrive or the
	 * fleet stop radius is positive; each failure is logged and the next step still runs.
	 */
	public void startPositionListener() {
		long gpsIntervalSec = getAnchor().getConfigData().getGPSInterval();
   	 	logger.f(this,"Starting Position Listener with " + gpsIntervalSec + " sec interval.");
   	 	try {
			GPSManager.getInstance().startGPSThread();
		} catch (WirelessClientException ex) {
			logger.w(this,"Caught Exception trying to start GPS thread:\n" + UsefulTools.getExceptionStackTrace(ex));
		}
		try {
			GPSManager.getInstance().startGPSReportThread(gpsIntervalSec);
		} catch (WirelessClientException ex) {
			logger.w(this,"Caught Exception trying to start GPS report thread:\n" + UsefulTools.getExceptionStackTrace(ex));
		}

   	 	if (getConfigData().getLogonResponse() != null) {
   	 	    if (getConfigData().getLogonResponse().isAutoArriveEnabled() || isFleetAutoArriveDepartEnabled()) {
                if ((logger.getLogFlags() & 2L) != 0) {
                    logger.log(this, "Auto arrive/depart is enabled. Starting auto arrive/depart analysis thread.",
                            2L);
                }
                try {
                    GPSManager.getInstance().startAutoArriveDepartAnalyzer();
                } catch (Exception e) {
                    logger.e(this, "Error start auto arrive/depart analyzer thread." + UsefulTools.getExceptionStackTrace(e));
                }
            }
   	 	}
	}
	
	/**
	 * Only prints a marker line to standard output.
	 */
	public void captureADBLog(){
		System.out.println("capturing adbDebug");
	}
	
	public NfcAdapter getNfcAdapter(){
		return m_NfcAdapter;
	}
	
	public ConfigData getConfigData(){
		return m_ConfigData;
	}

	public static String getExternalLogDir(){
		return EXTERNAL_LOG;
	}
	
	public static String getExternalGPSLogDir() {
		return EXTERNAL_LOG_GPS;
	}
	
	public static String getExternalConfigDir(){
		return EXTERNAL_CONFIG;
	}
	
	public static String getExternalSerial(){
		return EXTERNAL_SERIAL;
	}
	public static String getExternalSerialOld(){
		return EXTERNAL_SERIAL_OLD;
	}
	public static String getExternalSerialConfig(){
		return EXTERNAL_SERIAL_CONFIG;
	}
	
	public static String getExternalSerialSFQ(){
		return EXTERNAL_SERIAL_SFQ;
	}
	public static String getExternalSerialDLD(){
		return EXTERNAL_SERIAL_DLD;
	}
	
	public static String getExternalSerialTAB(){
		return EXTERNAL_SERIAL_TAB;
	}
	
	public static String getExternalLogonResponse(){
		return EXTERNAL_SERIAL_LOGON_RESPONSE;
	}
	
	public static String getExternalSerialPSW(){
		return EXTERNAL_SERIAL_PSW;
	}

	public static String getExternalSerialDeviceId(){
		return EXTERNAL_SERIAL_DEVICEID;
	}
	public static String getSerializedFileNameDeviceId(){
		return SERIALIZED_FILE_DEVICEID;
	}	
	
	public static String getSerializedFileName(){
		return SERIALIZED_FILE;
	}
	
	public static String getSerializedFileNameOld(){
		return SERIALIZED_FILE_OLD;
	}
	
	public static String getSerializedFileNameConfig(){
		return SERIALIZED_FILE_CONFIG;
	}
	
	public static String getSerializedFileNameSFQ(){
		return SERIALIZED_FILE_SFQ;
	}
	
	public static String getSerializedFileNameDLD(){
		return SERIALIZED_FILE_DLD;
	}	
	
	public static String getSerializedFileNameTabs(){
		return SERIALIZED_FILE_TABS;
	}

	public static String getSerializedFileNameLogonResponse(){
		return SERIALIZED_FILE_LOGON_RESPONSE;
	}
	
	public static String getSerializedFileNamePSW(){
		return SERIALIZED_FILE_PSW;
	}

    public static String getCharset() {
        return CHARSET;
    }

    /**
     * True when device-properties bit 0x200000 is clear; setting that bit turns 24-hour display
     * off.
     */
    public boolean is24HourDisplay() {
        return (((m_ConfigData.getDeviceProperties() & 0x200000L) !=
                    0x200000L));
    }
    
    /**
     * True only when bit 0x100000 of the device properties is set.
     */
    public boolean isDeviceAssignedToVehicle() {
        boolean ret = false;
        if ((m_ConfigData.getDeviceProperties() & 0x100000L) 
                == 0x100000L) {
            ret = true;
        }
        return ret;
    }

	 /**
	  * With no settings, falls back to the first supported locale. With at least three entries,
	  * the third is parsed as the odometer, but only when odometer suggestion is enabled; a
	  * non-numeric value there throws NumberFormatException.
	  */
	 public void loadSettings(String settings[]) {
		 if (settings == null || settings.length < 1) {
			 if ((logger.getLogFlags() & 2L) != 0) {
	    			logger.log(this, "Settings don't exist (in serialization file), so filling in default value.", 2L);
			 }
	    	 setLocale(m_supportedLocales[0]);
	     }
		 else {
			 if ((logger.getLogFlags() & 2L) != 0) {
	    			logger.log(this, "Settings do exist. ", 2L);
			 }
			 if (settings.length > 2) {
				 if(isSuggestOdometerEnabled() == true){
					 m_Odometer = Double.parseDouble(settings[2]);
				 }
			 }
		 }
	 }
	 
	/**
	 * Properties containing 0x400000 give false (keep decimals), and properties without that bit
	 * give true.
	 */
	public boolean truncateOdometer() {
	    return (m_ConfigData.getDeviceProperties() & 0x400000L) 
                != 0x400000L;
	}
	
	/**
	 * Reloads every text resource bundle for the new locale, so all later text lookups use it.
	 */
	public void setLocale(Locale locale) {
		m_locale = locale;
		AlertsText.updateBundle(m_locale);
		ButtonText.updateBundle(m_locale);
		CommandsText.updateBundle(m_locale);
		HelpText.updateBundle(m_locale);
		LabelsText.updateBundle(m_locale);
		TitlesText.updateBundle(m_locale);
		StringsText.updateBundle(m_locale);
		TextAreasText.updateBundle(m_locale);
	}
	
	 public Locale getLocale() {
		return m_locale;
	 }
	 
	 public Locale[] getSupportedLocales() {
		return m_supportedLocales;
	 }
	 
	 /**
	  * Compares with ==, so a match needs the very Locale object held in m_supportedLocales; any
	  * other object, or a null locale, gives index 0.
	  */
	 public int getSelectedLocale() {
		 if (getLocale() != null) {
			for (int i = 0; i < m_supportedLocales.length; i++) {
				if (m_supportedLocales[i] == getLocale()) {
					return i;
				}
			}
		}
		return 0;
	 }

	/**
	 * Disabled when bit 0x2000000 of the device properties is set.
	 */
	public boolean isMapScreenDisabled() {
		return (m_ConfigData.getDeviceProperties() & 0x2000000L) == 0x2000000L; 
	}
	
	/**
	 * Needs both the vehicle-assignment bit 0x100000 and bit 0x4000000.
	 */
	public boolean isSuggestOdometerEnabled() {
		boolean ret = false;
		if(isDeviceAssignedToVehicle()){
			if ((m_ConfigData.getDeviceProperties() & 0x4000000L) 
					== 0x4000000L ) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * True when bit 0x40000000 is set.
	 */
	public boolean isOdometerNeverDisplayed() {
		boolean ret = false;
		if ((m_ConfigData.getDeviceProperties() & 0x40000000L) 
				== 0x40000000L) {
			ret = true;
		}
		return ret;
	}
	
	public boolean isInFallbackMode() {
		return m_InFallbackMode;
	}

	public void setFallbackMode(boolean isFallbackMode) {
		m_InFallbackMode = isFallbackMode;
		logger.f(this, "setting fallback mode to: " + (m_InFallbackMode? "true" : "false"));
	}
	
	/**
	 * Bit 0x200000000 is bit 33, above the int range, so the long literal is required.
	 */
	public boolean isPTTEnabled() {                                       
		boolean ret = false;
		if ((m_ConfigData.getDeviceProperties() & 0x200000000L) 
				== 0x200000000L ) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * True when bit 0x400000000 (bit 34) is set.
	 */
	public boolean isVLUPresent() {
                return (m_ConfigData.getDeviceProperties() & 0x400000000L) 
                                == 0x400000000L;
	}

	/**
	 * True when bit 0x800000000 (bit 35) is set.
	 */
	public boolean isGPSRecordingEnabled() {
		return (m_ConfigData.getDeviceProperties() & 0x800000000L) 
            == 0x800000000L;
	}
	
    /**
     * Any positive fleet stop radius turns this on; zero or negative turns it off.
     */
    public boolean isFleetAutoArriveDepartEnabled() {
        return m_ConfigData.getFleetStopRadius() > 0;
    }

    /**
     * Reads the aggregate first line of /proc/stat twice, 360 ms apart, and logs busy ticks
     * divided by busy-plus-idle ticks over that gap. For example, busy 1000 to 1090 and idle 5000
     * to 5270 give 90 / 360 = 0.25.
     */
    public void initUsage(){
        String load = null;
        try {
            // gather idle and total cpu cycles

            // 1st reading
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            load = reader.readLine();
            // The line starts with "cpu" and two spaces, so splitting on one space leaves toks[1]
            // empty; user, nice and system sit at 2 to 4, idle at 5, and iowait, irq and softirq
            // at 6 to 8.
            String[] toks = load.split(" ");

            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
    
            // pause 360 ms, then a 2nd reading
            try {Thread.sleep(360);} catch (Exception ignored) {} 
            // Rewinding lets the second readLine return the first line again with fresh counters.
            reader.seek(0);
            load = reader.readLine();
            reader.close();
    
            toks = load.split(" ");
    
            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
    
            // The cast to float comes before the division, so the ratio is not cut to zero by long
            // division.
            logger.f(this, "initial mem usage = " + (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1)));
        }
        catch (IOException ex) {
            logger.e(this, "IO Excpetion trying to read /proc/stat");
        }
    }

	public void setLogDir(String logDir) {
		m_LogDir = logDir;
	}
	
	public String getLogDir() {
		return m_LogDir;
	}

	public void flushLogs() {
		RMLogger logger = RMLogger.getInstance();		
		logger.flush();
	}
	
    public void setAuthUID(String sUID) {
        this.m_sAuthenticatedUID = sUID;
    }

    public void setAuthPIN(String sPIN) {
        this.m_sAuthenticatedPIN = sPIN;
    }

    public void setAuthPINType(String sPIN) {
        this.m_sAuthenticatedPINType = sPIN;
    }

    public void setAuthVehicle(String sVehicle) {
    	this.m_sAuthenticatedVehicle = sVehicle;
    }

	
	public String getAuthUID() {
		return this.m_sAuthenticatedUID;
	}

	public String getAuthPIN() {
		return this.m_sAuthenticatedPIN;
	}

    public String getAuthPINType() {
        return this.m_sAuthenticatedPINType;
    }

	public String getAuthVehicle() {
		return this.m_sAuthenticatedVehicle;
	}
	
	public int getVehicleId(){
		return m_vehicleId;
	}
	
	public void setVehicleId(int vehicleId){
		m_vehicleId = vehicleId;
	}

	/**
	 * Tracks one outgoing message exchange: whether an ACK and a synchronous response are required
	 * and received, the TTL flag, and who owns the context. It also looks up the outer class's
	 * dispatch response list. Ownership is a plain flag, so takeOwnership fails at once instead of
	 * waiting.
	 */
	public class MessageContext{
		private AbstractMessage m_OriginalMsg = null;
		private AbstractMessage m_ResponseMsg = null;
		private ACKMessage m_ACK = null;
		private boolean m_TTLExpired = false;
		
		private String m_Owner = "";
		private boolean m_Owned = false;
		private boolean m_RequiresACK = false;
		private boolean m_ACKReceived = false;

		
		private boolean m_RequiresResponse = false;
		private boolean m_ResponseReceived = false;
		private boolean m_isLoginMessage = false;
		
		private boolean m_MsgInRecordStore = false;
		
		public MessageContext(){

		}
		
		/**
		 * Resets the per-message state from the message's own ACK and response requirements;
		 * ownership is left unchanged.
		 */
		public synchronized void initialize(AbstractMessage origMsg){
			logger.f(this,"Initializing message context for msgTag: " + origMsg.getMessageTag());
			m_RequiresACK = origMsg.ACKRequired();
			m_ACKReceived = false;
			m_RequiresResponse = origMsg.synchronousResponseRequired();
			m_ResponseReceived = false;
			m_OriginalMsg = origMsg;
			m_ResponseMsg = null;
			m_ACK = null;
			m_TTLExpired = false;
			m_isLoginMessage = false;
		}
		
		/**
		 * Response type 1 is matched on its MUW key string and type 0 on its request ID; other
		 * types never match. The first match ends the search.
		 */
		public synchronized boolean dispatchResponseReceived(String context) {
		    boolean retVal = false;
            logger.f(this, "Searching for dispatch response");
		    Iterator<DispatchResponseMessage> itor = m_Responses.iterator();
		    while (itor.hasNext()) {
		        DispatchResponseMessage respMessage = itor.next();
		        if (respMessage.getDispRespMsgDO().getResponseType() == 1) {
		            if (context.equals(respMessage.getDispRespMsgDO().getMUWKeyString())) {
		                retVal = true;
		                break;
		            }
		        }
		        else if (respMessage.getDispRespMsgDO().getResponseType() == 0) {
		            if (context.equals(respMessage.getDispRespMsgDO().getRequestID())) {
		                retVal = true;
		                break;
		            }
		        }
		    }
		    if (!retVal) {
		        logger.f(this, "Dispatch response not found!");
		    }
		    return retVal;
		}
		
		/**
		 * Stores a response only when the logon response enables no-show or break requests and a
		 * matching request is still active: type 1 by MUW key, type 0 by request ID. A response
		 * for a request that is no longer active is dropped.
		 */
		public synchronized void setDispatchResponseMessage(DispatchResponseMessage message) {
            logger.f(this, "attempting to set dispatch response in MessageContext");
		    if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isNoshowRequest()
		            || MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isBreakRequest()) {
                if (message.getDispRespMsgDO().getResponseType() == 1) {
                    if (MainAnchorPoint.getAnchor().isRequestActive(message.getDispRespMsgDO().getMUWKey())) {
                        //the entry is removed from m_Responses again in removeRequest().
                        m_Responses.add(message);
                        logger.f(this, "Dispatch response (no build) has been set in MessageContext");
                    }
                }
                if (message.getDispRespMsgDO().getResponseType() == 0) {
                    if (MainAnchorPoint.getAnchor().isRequestActive(message.getDispRespMsgDO().getRequestID())) {
                        //the entry is removed from m_Responses again in removeRequest().
                        m_Responses.add(message);
                        logger.f(this, "Dispatch response (break) has been set in MessageContext");
                    }
                }
		    }
		}
		
		/**
		 * Uses the same type rules as dispatchResponseReceived and returns the first match, or
		 * null when none matches.
		 */
		public synchronized DispatchResponseMessage getResponseMessage(String context) {
		    Iterator<DispatchResponseMessage> itor = m_Responses.iterator();
		    while (itor.hasNext()) {
		        DispatchResponseMessage respMessage = itor.next();
		        if ((respMessage.getDispRespMsgDO().getResponseType() == 0) &&
		                (respMessage.getDispRespMsgDO().getRequestID().equals(context))) {
		            return respMessage;
		        }
		        else if ((respMessage.getDispRespMsgDO().getResponseType() == 1) &&
		                (respMessage.getDispRespMsgDO().getMUWKeyString().equals(context))) {
		            return respMessage;
		        }
		    }
		    return null;
		}
		
		/**
		 * Returns the first match and removes the stored responses for that context through
		 * removeByContext.
		 */
		public synchronized DispatchResponseMessage popResponseMessage(String context) {
		    DispatchResponseMessage retVal = getResponseMessage(context);
		    m_Responses.removeByContext(context);
		    return retVal;
		}

		/**
		 * Valid only when an ACK has arrived and its echo tag equals the original message's tag:
		 * original tag 17 with echo 17 is valid, echo 16 is not.
		 */
		public synchronized boolean validACK(){
			if (!m_ACKReceived || m_ACK == null || m_OriginalMsg == null){
				return false;
			}
			else{
				if(m_ACK.getMessageEchoTag() == m_OriginalMsg.getMessageTag()){
					return true;
				}
				else{
					return false;
				}
			}
		}
		
		/**
		 * Like validACK() but checks the echo against the given tag, while still requiring an
		 * original message to be set.
		 */
		public synchronized boolean validACK(int msgTag){
			if (!m_ACKReceived || m_ACK == null || m_OriginalMsg == null){
				return false;
			}
			else{
				if(m_ACK.getMessageEchoTag() == msgTag){
					return true;
				}
				else{
					return false;
				}
			}
		}
		
		/**
		 * True while an ACK is required and no matching one has arrived, and false whenever none
		 * is required.
		 */
		public synchronized boolean awaitingACK(){
			if (m_RequiresACK && !validACK()){
				return true;
			}
			else{
				return false;
			}
		}

		/**
		 * Looks only in m_RequestResponseIDs, which is separate from the m_ResponseReceived flag.
		 */
		public synchronized boolean responseReceived(String requestID) {
		    if (m_RequestResponseIDs.contains(requestID)) {
		        return true;
		    }
		    else {
		        return false;
		    }
		}
		
		public synchronized boolean responseReceived(){
			return m_ResponseReceived;
		}
		
		/**
		 * Clears only the received flags, so the same original message can be awaited again; the
		 * requirement flags and stored ACK and response remain. An original message must be set,
		 * because the log line reads its tag.
		 */
		public synchronized void setForResend(){
			logger.f(this, "Msg context setting for resend for msgTag:" + m_OriginalMsg.getMessageTag());
			m_ResponseReceived = false;
			m_ACKReceived = false;
		}
		
		/**
		 * Not synchronized itself, but it reads the received flag through the synchronized
		 * responseReceived().
		 */
		public boolean awaitingResponse(){
			if (m_RequiresResponse && !responseReceived()){
				return true;
			}
			else{
				return false;
			}
		}

		public synchronized void setOriginalMessage(AbstractMessage msg){
			m_OriginalMsg = msg;
		}

		/**
		 * msg must be non-null, since its tag is logged after the flag is set.
		 */
		public synchronized void setResponseMessage(AbstractMessage msg){
			m_ResponseMsg = msg;
			m_ResponseReceived = true;
			logger.f(this,"Response has been set in MessageContext: " + m_ResponseReceived + " for msgTag: " + msg.getMessageTag());
		}

		public synchronized AbstractMessage getResponseMessage(){
			return m_ResponseMsg;
		}

		/**
		 * Logs only when log flag bit 0x400 (1024) is on.
		 */
		public synchronized void setACK(ACKMessage ack){
			m_ACK = ack;
			m_ACKReceived = true;
	        if ((logger.getLogFlags() & 0x400L) != 0) {
	            logger.log(this, "ACK has been set in MessageContext: " + m_ACKReceived, 1024L);
			}
		}
		

		/**
		 * Returns false immediately when the context is already owned; the given name is kept only
		 * for log messages.
		 */
		public synchronized boolean takeOwnership(String fileName){
			if (!m_Owned){
				m_Owner = fileName;
				logger.f(this,m_Owner+" took ownership");
				m_Owner = fileName;
				m_Owned = true;
				return true;
			}
			else{
				logger.f(this,"Unable to send message because we could not take ownership of the " + this.getClass().getSimpleName() + ". Ownership belonged to [" + getMsgContextOwner() + "].");
				return false;
			}
		}
		
		public synchronized String getMsgContextOwner() {
		    return m_Owner;
		}
		
		/**
		 * Clears the owner, message, ACK, response and flags so the next owner starts clean; the
		 * login-message and record-store flags are kept.
		 */
		public synchronized void releaseOwnership(){
			logger.f(this,m_Owner+" released ownership");
			m_Owner = "";
			m_Owned = false;
			m_OriginalMsg = null;
			m_ResponseMsg = null;
			m_ACK = null;
			m_ResponseReceived = false;
			m_RequiresResponse = false;
			m_ACKReceived = false;
			m_RequiresACK = false;
			m_TTLExpired = false;
		}
		
		public synchronized boolean isOwned(){
			return m_Owned;
		}
		
		/**
		 * Sets the flag without locking; initialize and releaseOwnership clear it.
		 */
		public void setTTLExpired(String caller, String reason){
		    logger.f(this, "MessageContext - " + m_Owner + ", " + caller + " notified TTL expired - " + reason);
			m_TTLExpired = true;
		}
		
		public boolean ttlExpired(){
			return m_TTLExpired;
		}		
		
		public boolean isMsgInRecordStore() {
			return m_MsgInRecordStore;
		}

		public void setMsgInRecordStore(boolean msgInRecordStore) {
			m_MsgInRecordStore = msgInRecordStore;
		}
		public void setMessageAsLogInMsg(boolean isLoginMsg) {
			m_isLoginMessage = isLoginMsg;
		}
		
		public boolean isMessageLogingMsg() {
			return m_isLoginMessage;
		}
	}

	/**
	 * Logs a warning and builds a new PeripheralManager on every call.
	 */
	public PeripheralManager getPeripheralMgr(){
		logger.w(this,"PeripheralManager is not implemented in RMMobile.");
		return new PeripheralManager(this);
	}
	
	/**
	 * Reads saved fare data laid out as an actual/expected pair per payment type, followed by
	 * client, guest and attendant counts. For two types that is actual0, expected0, actual1,
	 * expected1, client, guest, attendant. Nothing happens without a payment type list or saved
	 * data, and a shorter array or a non-numeric entry throws.
	 */
	public void restoreFareAndClientData(){
		ConfigData configData = getConfigData();
		PaymentTypeListItem[] items = configData.getPaymentTypeList();
		if(items != null){
			int[] actuals = new int[items.length];
			int[] expecteds = new int[items.length];
			
			FareAndClientHelper fch = new FareAndClientHelper(this, items.length);
			String[] faresRaw = fch.read();	
			if(faresRaw != null){
				for (String s : faresRaw){
					logger.f(this, "faresRaw entry: " + s);
				}
				for(int i = 0; i < items.length; i++){
					// Pair i sits at indexes 2i and 2i+1.
					actuals[i]  = Integer.parseInt(faresRaw[(i*2)]);
					expecteds[i]= Integer.parseInt(faresRaw[(i*2) + 1]);
				}
				configData.initFareData(items,actuals,expecteds);
				
				// The three counters are read from the end of the array, so they are found there
				// even if the array holds more than the pairs.
				int clientCount = Integer.parseInt(faresRaw[faresRaw.length - 3]);
				int guestCount = Integer.parseInt(faresRaw[faresRaw.length - 2]);
				int attendantCount = Integer.parseInt(faresRaw[faresRaw.length - 1]);
				getConfigData().resetCGACounters(clientCount, guestCount, attendantCount);
			}	
		}
	}

	
	
	/**
	 * Only records the flag and logs; while it is true, event times built in this class use
	 * AppClock.
	 */
	public void setTimeSynchronizedWithServer(boolean isTimeSynchronizedWithServer) {
		m_isTimeSynchronizedWithServer = isTimeSynchronizedWithServer;
		if (m_isTimeSynchronizedWithServer) {
			logger.f(this, "Reset rmmobile app time display clock. ");
		}
		else {
			logger.f(this, "RMMobile app clock task wasn't initialized before; starting it now with flag if timeSynchronizedWithServer: " + m_isTimeSynchronizedWithServer);
		}
	}

	public boolean isTimeSynchronizedWithServer() {
		return m_isTimeSynchronizedWithServer;
	}

	/**
	 * Acts only when the class is exactly OutOfMemoryError. It writes a heap dump named
	 * YYYY-MM-DD_hh-mm-ss_dump.hprof from local time into the external log directory, creating it
	 * if needed, or into the app's files directory when external storage is not mounted.
	 */
	public static void captureHPROFAfterUncaughtException(Throwable ex){
		if (ex.getClass().equals(OutOfMemoryError.class)){
			try {
				Calendar calendar = Calendar.getInstance();
				
				// Calendar.MONTH counts from 0, so 1 is added; Locale.US keeps the digits ASCII.
				String hprofdump = String.format(Locale.US, "%04d-%02d-%02d_%02d-%02d-%02d_dump.hprof",calendar.get(Calendar.YEAR),(calendar.get(Calendar.MONTH) + 1),calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));
				String logDir;
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					RMLogger.getInstance().log(MainAnchorPoint.class,"OutOfMemoryError thrown; capturing HPROF.",2L);
                	logDir = getExternalLogDir();
        			if(!new File(logDir).exists()){
        				new File(logDir).mkdir();
                    }
                } 
                else{
    				System.out.println("log files are stored in the local files directory");
                    logDir = "" + RMMobile.getInstance().getAndroidActivity().getApplicationContext().getFilesDir();
                }
				
				Debug.dumpHprofData(logDir + "/" + hprofdump);

				RMLogger.getInstance().log(MainAnchorPoint.class, "HPROF captured in: " + logDir + "/" + hprofdump, 2L);
			} catch (IOException e) {
				RMLogger.getInstance().e(MainAnchorPoint.class, "IO Exception trying to catch hprof dump");
			}
		}
	}
	
    public MagTekCardSwipeReader getMagTekReader() {
        return m_MagTekReader;
    }
    
    public String getTab1PromptsToAsk() {
		return tab1PromptsToAsk;
	}

	public void setTab1PromptsToAsk(String tab1PromptsToAsk) {
		this.tab1PromptsToAsk = tab1PromptsToAsk;
	}

	public String[] getTab1ExtraInfo() {
		return tab1ExtraInfo;
	}

	public void setTab1ExtraInfo(String[] tab1ExtraInfo) {
		this.tab1ExtraInfo = tab1ExtraInfo;
	}

	public String getTab2PromptsToAsk() {
		return tab2PromptsToAsk;
	}

	public void setTab2PromptsToAsk(String tab2PromptsToAsk) {
		this.tab2PromptsToAsk = tab2PromptsToAsk;
	}

	public String[] getTab2ExtraInfo() {
		return tab2ExtraInfo;
	}

	public void setTab2ExtraInfo(String[] tab2ExtraInfo) {
		this.tab2ExtraInfo = tab2ExtraInfo;
	}

	public String getTab3PromptsToAsk() {
		return tab3PromptsToAsk;
	}

	public void setTab3PromptsToAsk(String tab3PromptsToAsk) {
		this.tab3PromptsToAsk = tab3PromptsToAsk;
	}

	public String[] getTab3ExtraInfo() {
		return tab3ExtraInfo;
	}

	public void setTab3ExtraInfo(String[] tab3ExtraInfo) {
		this.tab3ExtraInfo = tab3ExtraInfo;
	}	 
	
	/**
	 * Static form of getEventTimeInfo: AppClock time once synchronized with the server, device
	 * time otherwise, each paired with the current odometer string.
	 */
	public static EventTimeInfo getCurrentEventTimeInfo() {                                                                          
		EventTimeInfo eventTimeInfo;                                                                                                                                      
		if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer()){
			eventTimeInfo = new EventTimeInfo(new Date (AppClock.getCurrentMiliseconds()), MainAnchorPoint.getAnchor().getLastOdometerString());
		}                                                                                                                                
		else{                                                                                                                                
			eventTimeInfo = new EventTimeInfo(new Date(), MainAnchorPoint.getAnchor().getLastOdometerString());                       
		}            
		return eventTimeInfo;
	}
	
	public MyExtensionManager getDownloadedSvcManager() {
		return null;
	}
	
	 /**
	  * Created on first use and kept for later calls.
	  */
	 public TargetsManager getTargetMgr() {
		 if (m_TargetMgr == null) { 
			 m_TargetMgr = new TargetsManager(this);
		 }
		 return m_TargetMgr;
	 }

	    public int getAppID() {
	        return m_AppID;
	    }

	    /**
	     * Reads the address from WifiManager through the current activity's application context.
	     */
	    public String getMACAddress() {
	    	WifiManager manager = (WifiManager)RMMobileActivity.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	    	WifiInfo info = manager.getConnectionInfo ();
	    	String address = info.getMacAddress();
	    	return address;
	    }

	    public boolean usePTTPlayThread() {
	    	return m_UsePTTPlayThread;
	    }

	    /**
	     * Maps the channel count (1 or 2) and sample size (8 or 16) to AudioFormat constants;
	     * other values stay 0. It then either prepares MediaManager's play thread or builds a
	     * streaming AudioTrack on the voice-call stream, with the buffer size taken from the byte
	     * length of aAudioData.
	     */
	    public void setAudioTrack(int numChannels, int encodingType, int nSamplingRate, byte[] aAudioData) {
	    	int channels = 0;
	    	
	    	if (numChannels == 1) {
	    		channels = AudioFormat.CHANNEL_OUT_MONO;
	    	}
	    	else if (numChannels == 2) {
	    		channels = AudioFormat.CHANNEL_OUT_STEREO;
	    	}
	    	
	    	int encoding = 0;
	    	if (encodingType == ENCODING_8BIT) {
	    		encoding = AudioFormat.ENCODING_PCM_8BIT;
	    	}
	    	else if (encodingType == ENCODING_16BIT) {
	    		encoding = AudioFormat.ENCODING_PCM_16BIT;
	    	}
	    	
	    	if (usePTTPlayThread()) {
	    		MediaManager.getInstance().initializePlayAudioThread(nSamplingRate, channels, encoding, aAudioData.length);
	    	}
	    	else {
	    		AudioTrack at = new AudioTrack(AudioManager.STREAM_VOICE_CALL, nSamplingRate, channels, encoding, aAudioData.length, AudioTrack.MODE_STREAM);
	    		MediaManager.getInstance().setAudioTrack(at);
	    	}
	    }

	    /**
	     * Instance form of getCurrentEventTimeInfo.
	     */
	    public EventTimeInfo getEventTimeInfo() {
	    	EventTimeInfo eventTimeInfo;
			if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer()){
				eventTimeInfo = new EventTimeInfo(new Date (AppClock.getCurrentMiliseconds()), MainAnchorPoint.getAnchor().getLastOdometerString());
			}                                                                                                                                
			else{                                                                                                                                
				eventTimeInfo = new EventTimeInfo(new Date(), MainAnchorPoint.getAnchor().getLastOdometerString());                       
			}
			return eventTimeInfo;
	    }

	    public boolean isOdoSaveOn() {return m_isOdoSaveOn; }
	    
	    public void turnOdoSaveOn(boolean on) { m_isOdoSaveOn = on; }
	    
	    /**
	     * Returns the first saved value, or "-1" when saving is off, nothing is saved, the entry
	     * is null or a single space, or reading throws.
	     */
	    public String getOdometer() {
	    	if (isOdoSaveOn()){
	    		try {
					OdometerStoreHelper odo = new OdometerStoreHelper(this);
					String[] odoSave = odo.read();
					if (odoSave == null) {
						if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
							RMLogger.getInstance().log(this, "No odometer value saved on file from previous login; odometer validation cancelled.", 256L);
						}
						return "-1";
					}
					else if(odoSave[0] == null || " ".equals(odoSave[0])){
						return "-1";
					}
					else{
						return odoSave[0];
					}
				} catch (Exception e) {
					logger.e(this, UsefulTools.getExceptionStackTrace(e));
				}
			}
	    	return "-1";
	    }

	    /**
	     * Writes the current odometer string, formatted as getLastOdometerString does, only when
	     * saving is on.
	     */
	    public void saveOdometer() {
	    	if (isOdoSaveOn()){
	    		OdometerStoreHelper odo = new OdometerStoreHelper(this);
	    		String odometerValue = getLastOdometerString();
	    		odo.write(odometerValue);
	    	}
	    }

	    public boolean isBackgroundProcess() {   return m_IsBackgroundProcess; }
	    
	    public void setBackgroundProcess(boolean backgroundProcess) { m_IsBackgroundProcess = backgroundProcess; }
	    
	    public boolean isRemoteLogout() {  return m_IsRemoteLogout; }

	    public void setRemoteLogout(boolean logoff) { m_IsRemoteLogout = logoff; }


	    public void clearInboundQueue() {
	    	if (m_InboundMsgMgr != null) {
	    		m_InboundMsgMgr.clearInboundMessageQueue();
	    	}
	    }
	    public List<AutoDepartItem> getAutoDepartList() {
	    	return m_autoDepartList;
	    }
	    
	    /**
	     * Formats in the default time zone as hours:minutes:seconds:milliseconds, so 0 ms in UTC
	     * shows 00:00:00:000.
	     */
	    public String getFormattedTime(long milliseconds){
	    	Date date = new Date(milliseconds);
	    	DateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
	    	return formatter.format(date);
	    }

	    /**
	     * Re-reads the logon response on each call until it reports true, then keeps returning
	     * true; a logon response must exist while the cached value is false.
	     */
	    public boolean isDriverSwapEnabled() {
		if(!m_IsDriverSwapEnabled) { // Only need to get the value once.
        		m_IsDriverSwapEnabled = getConfigData().getLogonResponse().isDriverSwapEnabled();
	    	}
	    	return m_IsDriverSwapEnabled;
	    }

	    public boolean isCancelStopsEnabled() {
	        // Same caching as isDriverSwapEnabled: once true, the logon response is no longer
	        // consulted.
	        if (!m_IsCancelStopsEnabled) {
	            m_IsCancelStopsEnabled = getConfigData().getLogonResponse().isCancelStopsEnabled();
	        }
            return m_IsCancelStopsEnabled;
        }

        /**
         * The first call adopts n_list itself as the remembered list and returns its first
         * element, or null if it is empty. Later calls return the first item of n_list not yet
         * remembered, after adding it, or null when all are known. Because the first list is kept
         * by reference, items the caller adds to it afterwards count as already seen.
         */
        public Object checkManifestToNotify(Vector<Object> n_list) {
	    	if (m_notifyList == null) {
	    		m_notifyList = n_list;
				if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
					RMLogger.getInstance().log(this.getClass(), "Creating a list to return.", 2L);
				}
				if(m_notifyList.size() > 0){
					return m_notifyList.elementAt(0);
				}
				else{
					return null;
				}
	    	}
	    	else {
	    		if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
					RMLogger.getInstance().log(this.getClass(), "The list isn't null.", 2L);
				}
	    		for (Object item : n_list) {
	    			if (!m_notifyList.contains(item)) {
	    				m_notifyList.add(item);
    					return item;
	    			}
	    		}
	    	}
    		return null;
		}
	    
		/**
		 * Acts only when demand notifications are enabled and bit 0x1 is set. Each further bit
		 * then triggers one action in this order: 0x10 sends trips, 0x2 resends, 0x20 sends the
		 * selected MUW's transaction, 0x40 or 0x80 sends login status, 0x100 groups arrivals, and
		 * 0x200 sets up the connection. For pertains 0x31 that means sending trips and then the
		 * transaction.
		 */
		public void notifyDemandRmpay(int pertains) {
	    
			if (getConfigData().isNotifyRMDPDemandEnabled()) {
				if ((pertains & 0x1) != 0) {
					MUW_RecordManager manager = MUW_RecordManager.getInstance();
					NotifyRMPay notify = new NotifyRMPay(manager);

					if ((pertains & 0x10) != 0) { // Send all the trips.
						notify.sendTrips();
					}
					if ((pertains & 0x2) != 0) { // Resend all the trips.
						notify.resendTrips();
					}
					if ((pertains & 0x20) != 0) {
						notify.sendCustomerTransaction(ManifestTable.getInstance().getSelectedMUW());
					}
					if ((pertains & 0x40) != 0 || (pertains & 0x80) != 0) {
						notify.sendLoginStatus(pertains);
					}
					if ((pertains & 0x100) != 0) {
						notify.groupArrive(manager.getNearbyEndpoints());
					}
					if ((pertains & 0x200) != 0) {
						notify.initializeHHVConnection();
					}
				}
			}
			else {
				logger.f(this, "RMPay Integration is not enabled");
			}
		}
		
		/**
		 * Fixed mode takes priority over demand mode, and with neither enabled nothing happens. In
		 * fixed mode, 0x20 needs a non-zero muwKey or a toast is shown instead, and 0x100 has no
		 * action; muwKey is not passed on in demand mode.
		 */
		public void notify(int pertains, int muwKey) {		
			if (getConfigData().isNotifyRMDPFixedEnabled()) {
				if ((pertains & 0x1) != 0) {
					
					MUW_RecordManager manager = MUW_RecordManager.getInstance();
					NotifyRMPayFixed notify = new NotifyRMPayFixed(manager);

					if ((pertains & 0x10) != 0) { // Send all the trips.
						notify.sendTrips();
					}
					if ((pertains & 0x2) != 0) { // Resend all the trips.
						notify.resendTrips();
					}
					if ((pertains & 0x20) != 0) {
						if (muwKey != 0) {
    						ManifestUnitOfWorkDO muw = manager.getMUW(muwKey);
    						notify.sendCustomerTransaction(muw);
						}
						else {
							Toast.makeText(getRMMobileActivity(), "Failure to launch, no trip detected", Toast.LENGTH_LONG).show();
						}

					}
					if ((pertains & 0x40) != 0 || (pertains & 0x80) != 0) {
						notify.sendLoginStatus(pertains);
					}
					if ((pertains & 0x200) != 0) {
						notify.initialize();
					}

				}
			} 
			else if (getConfigData().isNotifyRMDPDemandEnabled()) {
				notifyDemandRmpay(pertains);
			}
		}

	/**
	 * A HandlerThread, so the returned Looper can drive a Handler on that thread.
	 */
	private HandlerThread m_GPSListenerThread;
	public Thread getGPSListenerThread() { return m_GPSListenerThread; }

	/**
	 * Quits any previous thread first, so only one listener thread is tracked; getLooper blocks
	 * until the new thread has prepared its looper.
	 */
	public Looper startGPSListenerThread() {
		quitGPSListenerThread();
		m_GPSListenerThread = new HandlerThread("GPSListenerThread");
		m_GPSListenerThread.start();
		RMLogger.getInstance().logDebugToast(this," GPSListenerThread created to process GPS Fixes", 256L);
		return m_GPSListenerThread.getLooper();
	}

	/**
	 * quitSafely, available from API 18, lets already-due messages run; older versions use quit,
	 * which drops pending ones. The field is not cleared, so a later call quits the same thread
	 * again.
	 */
	public void quitGPSListenerThread() {
		if (m_GPSListenerThread != null) {
			RMLogger.getInstance().logDebugToast(this,"Delete GPSListener HandlerThread ", 256L);
			if (Build.VERSION.SDK_INT >= 18) {
				m_GPSListenerThread.quitSafely();
			} else {
				m_GPSListenerThread.quit();
			}
		} else {
			RMLogger.getInstance().logDebugToast(this,"GPSListener HandlerThread was not started, so no need to quit", 256L);
		}
	}

	private HandlerThread m_GPSInspectorThread;
	public Thread getGPSInspectorThread() { return m_GPSInspectorThread; }

	/**
	 * Same pattern as the GPS listener: the previous inspector is quit and a fresh looper thread
	 * is returned.
	 */
	public Looper startGPSInspectorThread() {
		quitGPSInspectorThread();
		m_GPSInspectorThread = new HandlerThread("GPSInspectorThread");	
		m_GPSInspectorThread.start();
		RMLogger.getInstance().logDebugToast(this,"Create GPSInspectorThread assure GPS Fixes are being received", 256L);
		return m_GPSInspectorThread.getLooper();		
	}

	public void quitGPSInspectorThread() {
		if (m_GPSInspectorThread != null) {
			RMLogger.getInstance().logDebugToast(this,"Delete GPSInspector HandlerThread ", 256L);
			if (Build.VERSION.SDK_INT >= 18) {
				m_GPSInspectorThread.quitSafely();
			} else {
				m_GPSInspectorThread.quit();
			}
		} else {
			RMLogger.getInstance().logDebugToast(this,"GPSInspector HandlerThread was not started, so no need to quit", 256L);
		}
	}

    private Thread m_NmeaListenerThread;
    public Thread getNmeaListenerThread() { return m_NmeaListenerThread; }

    /**
     * Quits and joins any running NMEA thread, then parses the configured port; a non-integer port
     * is logged and no thread starts. The running flag is set true before start().
     */
    public void startNmeaListenerThread(OnNmeaMessageTcpListener listener) {
        quitNmeaListenerThread();

        String remoteAddress = getAnchor().getConfigData().getNmeaIP();
        int remotePort;

        try {
            remotePort = Integer.parseInt(getAnchor().getConfigData().getNmeaPort());
        }
        catch (Exception ex) {
            RMLogger.getInstance().logDebugToast(this, 
                                                 "NMEA port in config file not an integer, External NMEA not started " + 
                                                     ex.getMessage() + '\n' + UsefulTools.getExceptionStackTrace(ex), 
                                                 8L);
            return;
        }

        Runnable nmeaRunnableTask = new NmeaTcpClient(listener, remoteAddress, remotePort);
        m_NmeaListenerThread = new Thread(nmeaRunnableTask, "NmeaListenerThread");
        setNmeaThreadRunning(true);
        m_NmeaListenerThread.start();
        RMLogger.getInstance().logDebugToast(this," NmeaListenerThread created to process External NMEA Sentences", 256L);
    }

    /**
     * join has no timeout, so the caller blocks until the worker's run returns after the flag is
     * cleared.
     */
    public void quitNmeaListenerThread() {
        if (m_NmeaListenerThread != null) {
            setNmeaThreadRunning(false);
            RMLogger.getInstance().logDebugToast(this,"Delete NmeaListener HandlerThread ", 256L);

            try {
                m_NmeaListenerThread.join();
            } catch (InterruptedException e) {
                RMLogger.getInstance().logDebugToast(this,"something BAD happened waiting for NMEA thread to exit" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
        else {
            RMLogger.getInstance().logDebugToast(this,"NmeaListener HandlerThread was not started, so no need to quit", 256L);
        }
    }
    
    /**
     * False before any start; afterwards it reflects the most recently created thread.
     */
    public boolean isNmeaListenerThreadAlive() {
        if (m_NmeaListenerThread == null) {
            return false;
        }
        
        return m_NmeaListenerThread.isAlive();
    }
}
