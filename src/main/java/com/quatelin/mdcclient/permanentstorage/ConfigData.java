/*
 * Holds the device's runtime configuration. This covers the server and NMEA endpoints, the
 * acknowledgement TTL and retry limit, a 64-bit device-property bit set and the debug bits. It
 * also keeps GPS and screen-lock settings, the server-sent lists (canned messages, no-show
 * reasons, payment types, break types, prompts, out-of-order reasons) and per-cycle fare and
 * passenger counters. Saved settings arrive as a positional string array, through loadProperties
 * (which fills fields directly) or setAppConfigurationData (which replays them through the
 * anchor's config setters), while logon data arrives through setupConfigFromLogonResponse. List
 * messages, from the server or reread from file by updateConfigListMessagesFromFile, become item
 * arrays in updateConfigListMessages, and formatProtocolSection reports a CRC of each loaded list
 * back to the server. Version strings and the RSA keys are built lazily and cached, and prompt
 * state is guarded by this object's monitor.
 */
package com.quatelin.mdcclient.permanentstorage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobile;
import com.quatelin.mdcclient.debug.DebugManager;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.BreakTypeListItem;
import com.quatelin.mdcclient.framework.listitem.CannedMessageListItem;
import com.quatelin.mdcclient.framework.listitem.NoShowReasonListItem;
import com.quatelin.mdcclient.framework.listitem.OutOfOrderReasonListItem;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.framework.rms.RMSPersistableDO;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.peripherals.qrcodereader.QRScanViewHandler;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.permanentstorage.device.ListMessageHelper;
import com.quatelin.mdcclient.protocol.messages.ListItemsMessage;
import com.quatelin.mdcclient.protocol.sections.ListMessageInfo;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPaneInterface;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPaneNoLeftContainer;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;

/**
 * Implements RMSPersistableDO through toByteArray, which writes only the device ID, server
 * endpoint, TTL and retry limit; the remaining saved settings travel in the positional string
 * array handled by loadProperties and setAppConfigurationData.
 */
public class ConfigData implements RMSPersistableDO {
    
    /**
     * Covers bits 8 through 55; each DEV_PRP_ flag declared below falls inside this range, so
     * masking a property word with it keeps every flag and drops only the low byte and the top
     * byte.
     */
    public static final long DEV_PRP_MASK = 0x00FFFFFFFFFFFF00L;
    
    public static final long DEV_PROPERTIES_CONTROL = 0x00FFFFFFFFFFFF00L;
    
    /**
     * Checked by isConfigurationComplete: when this bit is set, an NMEA IP and port must also be
     * present before the configuration counts as complete.
     */
    public static final long DEV_PRP_EXT_NMEA_GPS = 0x0400L;
    
    public static final long DEV_PRP_INT_NMEA_GPS = 0x0800L;
    
    public static final long DEV_PRP_RC4_ENCRYPTION = 0x0100L;
    
    public static final long DEV_PRP_SESS_ENCRYPTION = 0x0200L;
    
    public static final long DEV_PRP_DISABLE_MAP = 0x02000000L;
    
    public static final long DEV_PRP_GPS_RECORDING = 0x800000000L;
    
    public static final long DEV_PRP_SI_METRIC_UNITS = 0x1000L;
    
    public static final long DEV_PRP_ASSIGN_TO_VEHICLE = 0x100000L;
    
    public static final long DEV_PRP_DEBUG_TO_FILE = 0x80000L;
    
    public static final long DEV_PRP_DEMO_MODE_NAV = 0x40000L;
    
    public static final long DEV_PRP_DEV_DEBUG_MODE = 0x0010000L;
    
    public static final long DEV_PRP_GPS_DEBUG_MODE = 0x0020000L;
    
    public static final long DEV_PRP_GPS_READING = 0x2000000000L;

    public static final long DEV_PRP_LOGOFF_ONLY = 0x0100000000L;

    public static final long DEV_PRP_LOCK_SCREEN = 0x8000000000L;

    public static final long DEV_PRP_NEXT_STOP = 0x4000000000L;

    public static final long DEV_PRP_PTT = 0x0200000000L;
    
    public static final long DEV_PRP_AUTO_PAYMENT = 0x20000000L;

    public static final long DEV_PRP_CUBIC = 0x10000000L;
    
    public static final long DEV_PRP_CARD_DEMO = 0x08000000L;
    
    public static final long DEV_PRP_ODO_OVERRIDE = 0x40000000L;
    
    public static final long DEV_PRP_SUGGEST_ODO = 0x04000000L;
    
    public static final long DEV_PRP_SYGIX_NAV = 0x01000000L;
    
    public static final long DEV_PRP_USE_STANDARD = 0x00200000L;
    
    public static final long DEV_PRP_USE_TENTH_PLACE = 0x00400000L;
    
    public static final long DEV_PRP_RMWAGENT_PRESENT = 0x400000000L;
    
    public static final long DEV_PRP_PRP_UNUSED = 0x1000000000L;
    
    public static final long DEV_PRP_NFC_ACS_READER = 0x80000000L;
    
    public static final long DEV_PRP_ENABLE_EDIT_FARE = 0x80000000000L;
    
    public static final long DEV_PRP_NOTIFY_DEMAND = 0x10000000000L;
    
    public static final long DEV_PRP_NOTIFY_FIXED = 0x20000000000L;
    
    public static final long DEV_PRP_WVA_API = 0x40000000000L;
    
    /**
     * Two bits at once, 0x100000000000 and 0x010000000000, and the second is
     * DEV_PRP_NOTIFY_DEMAND; isHHVEnabled is true only when both are set, so properties
     * 0x110000000000 give true while 0x100000000000 alone gives false.
     */
    public static final long DEV_PRP_ENABLE_HHV_RMPAY = 0x110000000000L;
    
    /**
     * Used to signify if we are loaded via MDC or not.
     */
    public boolean m_MDCMode = false;    

    public static final int SCREEN_LOCK_LEGACY = 1;
    
    /**
     * Sentinel screen-lock speed: isScrnLockRequired returns false only when m_SpeedScrLock equals
     * this value.
     */
    public static final int NO_SCREEN_LOCK_REQUIRED = 999;

    public static final int EMERGENCY_GPS_INTERVAL = 10; // seconds
    
    /**
     * Filled together on the first getAppVersionNum call; only the major value is tested for null,
     * so both are assigned in that one step and read together afterwards.
     */
    private static String APPLVER_MAJOR = null;   
    private static String APPLVER_MINOR = null;
    
    public static final String APPLICATION_NAME     = "RMMobile";
    public static final String APPLICATION_PLATFORM = "Android";
    /**
     * used to display the value set in resources strings
     */
    public static String APPLICATION_REVISIONNUMBER = null;
    /**
     * used to display the value set in resources integers
     */
    public static String APPLICATION_CODEVERSION = null;
    /**
     * The ConfigData String
     */    
    protected String m_DeviceID;
    protected String m_ServerIP;
    protected String m_ServerPort;
    protected String m_NmeaIP;
    protected String m_NmeaPort;
    protected int m_TTL;
    protected int m_RetryLimit;
    protected int m_GPSInterval;
    public int m_NonEmergencyGPSInterval;
    
    /**
     * setRMPcompatibleFlags ORs bits into this value and no method here clears them, so a flag
     * once set stays set for the life of this object.
     */
    private int m_RMPcompatibleFlags = 0x000000;
    
    /**
     * m_seedLAT: the seed latitude value
     * m_seedLON: the seed longitude value
     */
    private String m_seedLAT;
    private String m_seedLON;
    
    /**
     * sets the local device properties
     */
    private long m_deviceProperties = DEV_PRP_DEBUG_TO_FILE;
    
    /**
     * The login response information
     */
    private LogonResponseInfo m_logonResponseInfo;
    
    /**
     * List definitions for Config data    
     */
    protected CannedMessageListItem[] m_CannedMessageList;
    protected BreakTypeListItem[] m_BreakTypeList;
    protected OutOfOrderReasonListItem[] m_OutOfOrderReasonList;
    protected PromptsListItem[] m_PromptsList;
    protected PaymentTypeListItem[] m_PaymentTypeList;
    protected NoShowReasonListItem[] m_NoShowReasonList;
    protected String m_PreInspectionList;
    protected String m_PostInspectionList;
    
    /** iFare data for current cycle */
    private int m_TotalClientCount = 0;
    private int m_TotalGuestCount = 0;
    private int m_TotalAttendantCount = 0;

    /** Raw payment type list message */
    private String[] m_paymentTypeSeedMsg;
    
    /** Payment type total fares */
    private int m_TotalActualFare = 0;
    private int m_TotalExpectedFare = 0;
    /**
     * Keyed by the PaymentTypeListItem objects themselves, so lookups depend on that class's
     * equals and hashCode; initFareData and clearFareAndClientData replace both maps with new ones
     * rather than clearing them.
     */
    private HashMap<PaymentTypeListItem, Integer> m_ActualFareMap = new HashMap<PaymentTypeListItem, Integer>();
    private HashMap<PaymentTypeListItem, Integer> m_ExpectedFareMap = new HashMap<PaymentTypeListItem, Integer>();

    /** Speed Thresholds */
    private Vector<String> m_SpeedThresholds;

    /** ESChat activation Code */
    private String m_ESChatActivation;

    /** WVA IP */
    private String m_WVAIP;
    
    /** Speed at which ScreenLock starts */
    private int m_SpeedScrLock;

    private boolean m_isPaymentReqEnabled = false;
    
    /** Minumum distance interval for GPS capture */
    private int m_distanceInterval;

    /**
     * Minimum Time between GPS capture
     */
    private long m_minTime;

    /** GPS Confidence interval */
    private int m_GPSConfInterval;    

    /** Debugging mode flag */
    private long m_dbgBits;
    
    private long m_dbgEchoBits;

    private long m_dbgWrite2FileBits;

    private int m_ADBOutputFile;
    
    /** m_SpeedThresholds defaults */
    public final static String SPEED_THRESHOLDS = "30, 55, 70";
    public final static String SPEED_LIMIT_UPPER = "50";

    private int m_GroupArriveTimeWindow;
    private int m_GroupArriveRadius;

    public PublicKey m_PublicKey = null;
    public PrivateKey m_PrivateKey = null;
    public static final String ENCRYPTION_ALGORITHM = "RSA";
    
    public static final String CONFIG_DATA_RMS_NAME = "RM_CONFIG";
    
    private boolean m_PurgeOutboundMessage;
    
    /**
     * Fetched in the anchor constructor; the payment-list constructor leaves it null, and
     * isLogoffOnly then fetches it on first use.
     */
    private PackageManager m_PackageManager = null;
    
    /**
     * Key names for configuration entries; loadProperties and setAppConfigurationData read the
     * saved array by position and do not use these keys.
     */
    public static final String DEVICEID = "DEVICEID";
    public static final String IPADDRESS = "IPADDR";
    public static final String PORT = "PORT";
    public static final String RETRYLIMIT = "RETRYLIMIT";
    public static final String ACKTTL = "ACKTTL";
    
    public static final String CANNEDMESSAGES = "CANNEDMESSAGES";
    public static final String NOSHOWREASONS = "NOSHOWREASONS";
	public static final String PAYMENTTYPES = "PAYMENTTYPES";
	public static final String BREAKTYPES = "BREAKTYPES";
    /**
     * Positional saved configuration whose index layout is listed on propertiesLoaded;
     * loadProperties replaces it wholesale and may grow it by one entry when the debug-bits entry
     * is absent.
     */
    private String[] m_configData;          // the saved configuration.
    private int m_minNoShowWaitTime;        // min wait time for no shows.
    
    private boolean nextstop_mode;
    
    protected final static int m_DeviceStyle = 0;
	
    private String m_DeviceTimeZone;
    
    private EnabledTabs m_EnabledTabs;
    
    private int m_FleetStopRadius; // the fleet stop radius
    
    private int m_odoThreshold; // the odometer validation threshold

    /**
     * 99 means no payment entry with the pay name has been found yet; isRMPayTypeAvailable
     * overwrites it with the position of the first match and does not reset it when a later list
     * has no match.
     */
    private int m_rmpayIndex = 99;
    
    //Build time properties:
    public static String getRMPVersionString() {
        // Built from the PROTVER_ constants declared further down; they are compile-time
        // constants, so their position after this method does not matter, and the current values
        // give "1.22".
        return PROTVER_MAJOR + "." + PROTVER_MINOR;
    }
    
    public static String getAppVersionNum() {
    	// Lazily reads both parts from string resources and caches them in static fields, so the
    	// first call needs the singleton's Android activity to exist; later calls only
    	// concatenate, e.g. major "3" and minor "4" give "3.4".
    	if (APPLVER_MAJOR == null) {
    		APPLVER_MAJOR = RMMobile.getInstance().getAndroidActivity().getResources().getString(R.string.app_major);
    		APPLVER_MINOR = RMMobile.getInstance().getAndroidActivity().getResources().getString(R.string.app_minor);
    	}
		return APPLVER_MAJOR + "." + APPLVER_MINOR;
    }
    
    public static String getRevisionNum() {
        // Cached after the first resource read, so later calls do not touch the activity or its
        // resources.
        if (APPLICATION_REVISIONNUMBER == null) {
            APPLICATION_REVISIONNUMBER = "" + RMMobile.getInstance().getAndroidActivity().getResources().getString(R.string.rev_number);
        }
        return APPLICATION_REVISIONNUMBER;
    }
    
    /**
     * Returns the same text as getRMPVersionString, both built from the PROTVER_ constants.
     */
    public static String getProtocolVersion() {
        return PROTVER_MAJOR + "." + PROTVER_MINOR;
    }

    /**
     * Joins the two name constants with an underscore; the char '_' is appended as text because
     * the left operand is already a String.
     */
    public static String getPlatformName() {
        return APPLICATION_NAME + '_' + APPLICATION_PLATFORM;
    }
    
    public static String getCodeVersion() {
        // Integer resource turned into text and cached like the revision number, e.g. a resource
        // value of 57 is returned as "57".
        if (APPLICATION_CODEVERSION == null) {
            APPLICATION_CODEVERSION = "" + RMMobile.getInstance().getAndroidActivity().getResources().getInteger(R.integer.app_version);
        }
        return APPLICATION_CODEVERSION;
    }

    /**
     * Major and minor protocol numbers; formatProtocolSection separates them with char 7 rather
     * than a dot.
     */
    public static final String PROTVER_MAJOR = "1";
    public static final String PROTVER_MINOR = "22";
     
    
    /**
     * ctor
     *
     */
    public ConfigData(MainAnchorPoint anchorPt) {
        // Starts every connection and list field empty, so isConfigurationComplete reports false
        // until loadProperties or the setters fill them.
        m_DeviceID = null;
        m_ServerIP = null;
        m_ServerPort = null;
		m_TTL = 0;
        m_RetryLimit = 0;
        m_GPSInterval = 0;
        m_logonResponseInfo = null;
        m_PaymentTypeList = null;
        m_NoShowReasonList = null;
        m_CannedMessageList = null;
        m_BreakTypeList = null;
        m_OutOfOrderReasonList = null;
        m_PromptsList = null;
        m_PreInspectionList = null;
        m_PostInspectionList = null;
        // Tab bits 0 make every EnabledTabs check return false until setEnabledTabs supplies real
        // bits.
        m_EnabledTabs = new EnabledTabs(0);
        // Taken from the LWUIT activity that is current when this object is built.
        m_PackageManager = LWUITActivity.currentActivity.getPackageManager();
    }
    
    /**
     * ctor
     *
     */
    public ConfigData(PaymentTypeListItem[] paymentList) {
        // Sets only the payment list: m_EnabledTabs and m_PackageManager stay null and the device
        // properties keep their DEV_PRP_DEBUG_TO_FILE default; isWhatsNextTabOn catches the
        // exception the null tabs cause, and isLogoffOnly fetches the package manager itself.
        m_PaymentTypeList = paymentList;
    }
    
    /**
     * Convert int array to a string of chars
     *
     * @param src
     */
    public static String int2byte2(int [] src)
    {
        // Each int becomes one char holding its low 16 bits, e.g. {72, 105} gives "Hi", and
        // 0x10041 gives 'A' just as 65 does.
        StringBuffer b = new StringBuffer();
        for(int i=0;i<src.length;i++)
        {
            b.append((char)src[i]);
        }
        return b.toString();
    
    }
    
    /**
     * Convert int array to byte array
     *
     * @param src
     */
    public static byte[] int2byte(int[] src) {
        // The narrowing cast keeps only the low 8 bits of each value: 300 (0x12C) becomes 44
        // (0x2C) and 255 becomes -1.
        byte[] dst = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = (byte) src[i];
        }

        return dst;
    }
    
    public static String RSA_PUBLIC_KEY_EXPONENT_HEX_STRING = "00010001";

    public static String RSA_PUBLIC_KEY_MODULUS_HEX_STRING = "BC964EAF45A2DBF5DF4C54EA86FEAA098A84F3B116B2CE5E72BA37CE1F76A2491620637D15D4AB5EF1F64D0F31BB9A06AAB0726FB16042589EF31AB34AE9BD44FD570BAAFF9583FA09EF30C7C24930B826DE2F853AF8FD13D624A07BC161F6C09BF3784DAC8FC288FE2A706FF5702C10263AA164DF0177624000F611CE9F43BF";

    public static String RSA_PRIVATE_KEY_MODULUS_HEX_STRING = "BC964EAF45A2DBF5DF4C54EA86FEAA098A84F3B116B2CE5E72BA37CE1F76A2491620637D15D4AB5EF1F64D0F31BB9A06AAB0726FB16042589EF31AB34AE9BD44FD570BAAFF9583FA09EF30C7C24930B826DE2F853AF8FD13D624A07BC161F6C09BF3784DAC8FC288FE2A706FF5702C10263AA164DF0177624000F611CE9F43BF";
    
    public static String RSA_PRIVATE_KEY_PRIME1_HEX_STRING = "E688000ADDE680036E92154655E70B5496AB66DBB6CD4B16462D630BE4587C3EE8E24D9F718DC652BE36D05AC9EA013CC1AFBBA9514A421F2FD4457579C1DF60";
    
    public static String RSA_PRIVATE_KEY_PRIME2_HEX_STRING = "D16C05DF941C8B833871E200AF13F540602F7A2DF0A48503A350575D0323AFCD333671C80140CA3690458670F8931FD73109FCC238E36839E11585C031F3AE24";

    public static String RSA_PRIVATE_KEY_EXPONENT1_HEX_STRING = "8674AC1C1667FCFCD618EFA23F8364FA44CA918CC6DBA628A62886B58A2326656D214774F64764234388F8751772422764DF3061776F8958FB8AB34BC2AE2C73";
                    
    public static String RSA_PRIVATE_KEY_EXPONENT2_HEX_STRING = "5AACC2A103137F107345D6A6ACE905436E6D637D77D389D536C4E7E958974C0C073212D940BB367EB72D07E2346955CCCDCE5B00FA0D78E3AC4926C803FDB23B";

    public static String RSA_PRIVATE_KEY_COEFFICIENT_HEX_STRING = "D354972BBAEB6B8B40E9A7A50541439EA16FB7493A91B9B679BE46C6270E2466B65EABBE95DC40D28F314B8DB795E52FE900C4C8F7C8DC63C77A991E366CCEF1";
    
    public static String RSA_PRIVATE_KEY_PRIVATE_EXP_HEX_STRING = "A8CE867A3F83DCD340696CCCB0926F9BA5CD491FC3DACD56AE14FDC606C0CB13D326E2B48027FEFE8D05662D96D67F89834BD2DC0C01C814781F225688DCDF25C3C08DB970E230741CBBDEB7075AE2CDB51C2EB3F32019C2B0339EB8DEFE7A28D6291E751FE5AD7B669926477D3F3B451584371CE0719DABD40ED764DF95FB92";

    /** Keys for public and private keys    */
    public static int[] g_pbPrivKey = new int[] {};

    public static int[] g_pbPubKey = new int [] {};     

    /**
     * Builds the RSA public key from the hex modulus and exponent, once.
     *
     * @return the public key, or null if it could not be built
     */
    public PublicKey getPublicKey() {
        // Built once and cached in the public field; if construction fails, the field stays null,
        // null is returned, and the next call tries again.
        if (m_PublicKey == null) {
            try {
                // Both hex strings are parsed as unsigned base-16 magnitudes; the values pass
                // through the Bouncy Castle RSAPublicKeyStructure only to be read back as modulus
                // and exponent for the JCA key spec.
                BigInteger exponent = new BigInteger(RSA_PUBLIC_KEY_EXPONENT_HEX_STRING, 16);
                BigInteger modulus = new BigInteger(RSA_PUBLIC_KEY_MODULUS_HEX_STRING, 16);
                RSAPublicKeyStructure publicKeyStruc = new RSAPublicKeyStructure(modulus, exponent);
                RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(publicKeyStruc.getModulus(), publicKeyStruc.getPublicExponent());
                KeyFactory kf = KeyFactory.getInstance("RSA");
                m_PublicKey = kf.generatePublic(publicKeySpec);
            } catch (Exception e) {
                // The failure is logged only when log flag 4 is on; otherwise the caller just
                // receives null with no trace.
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "getPublicKey - e.getmessage: " + e.getMessage() + "\n" + UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }
        }
        return m_PublicKey;
    }

    /**
     * Builds the RSA private key from the hex modulus and private exponent, once.
     *
     * @return the private key, or null if it could not be built
     */
    public PrivateKey getPrivateKey() {
        // Cached the same way as the public key, except that a failure is logged under bit 0x100
        // instead of 4.
        if (m_PrivateKey == null) {
            try {
                // Reuses the public modulus string and builds a plain, non-CRT RSAPrivateKeySpec
                // from modulus and private exponent alone; this method reads none of the prime,
                // exponent or coefficient strings.
                BigInteger modulus = new BigInteger(RSA_PUBLIC_KEY_MODULUS_HEX_STRING, 16);
                BigInteger prvExponent = new BigInteger(RSA_PRIVATE_KEY_PRIVATE_EXP_HEX_STRING, 16);
                RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, prvExponent);
                KeyFactory kf = KeyFactory.getInstance("RSA");
                m_PrivateKey = kf.generatePrivate(privateKeySpec);
            } catch (Exception e) {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, "getPrivateKey - e.getmessage: " + e.getMessage() + "\n" + UsefulTools.getExceptionStackTrace(e), 0x100L);
                }
            }
        }
        return m_PrivateKey;
    }

    @Override
    public byte[] toByteArray() throws IOException {
        // Writes UTF, UTF, UTF, int, int in that order, and anything reading this record back must
        // use the same order. writeUTF fails on a null string, so the device ID, server IP and
        // port must all be set before serialising.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeUTF(m_DeviceID);
        dos.writeUTF(m_ServerIP);
        dos.writeUTF(m_ServerPort);
        dos.writeInt(m_TTL);
        dos.writeInt(m_RetryLimit);
        // Closing flushes the data stream into the byte buffer before its contents are copied out.
        dos.close();
        baos.close();
        return baos.toByteArray();
    }
        
    /**
     * Gets the device ID
     *
     * @return m_DeviceID The device ID
     */
    public String getDeviceID() {
        return m_DeviceID;
    }

    /**
     * Sets the device ID for the device
     *
     * @param value Device ID
     */
    public void setDeviceID(String value) {
        m_DeviceID = value;        
    }

    /**
     * Gets the IP address of the MDS server this device is registered with.
     *
     * @return m_ServerIP The server IP
     */
    public String getServerIP() {
        return m_ServerIP;
    }

    /**
     * Sets the server ip address the device should communicate with
     *
     * @param value The server address IP
     */
    public void setServerIP(String value) {
        // Log bit 2 records configuration changes with the old and the new value; the other
        // setters that log use the same pattern.
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "IP Address updated from " + m_ServerIP + " to " + value, 2L);
        }
        m_ServerIP = value;        
    }

    /**
     * Get the server IP Port that the device should connect to
     *
     * @return m_ServerPort The server port that the device should connect to
     */
    public String getServerPort() {
        return m_ServerPort;
    }

    /**
     * Sets the server port
     *
     * @param value The server port to use
     */
    public void setServerPort(String value) {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "Port updated from " + m_ServerPort + " to " + value, 2L);
        }
        m_ServerPort = value;        
    }

    
    /**
     * Get the NMEA IP Address
     * 
     * @return The NMEA IP Address
     */
    public String getNmeaIP() {
        return m_NmeaIP;
    }

    /**
     * 
     * @param value The NMEA IP Address
     */
    public void setNmeaIP(String value) {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "NMEA IP Address updated from " + m_NmeaIP + " to " + value, 2L);
        }
        m_NmeaIP = value;        
    }

    /**
     * Get the NMEA IP port that the device uses
     * 
     * @return The NMEA IP Port
     */
    public String getNmeaPort() {
        return m_NmeaPort;
    }

    /**
     * NMEA IP port
     * 
     * @param value The NMEA IP Port
     */
    public void setNmeaPort(String value) {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "NMEA Port updated from " + m_NmeaPort + " to " + value, 2L);
        }
        m_NmeaPort = value;        
    }

    /**
     * Whether or not device is set to use metric indicator
     *
     * @return true if set to metric false otherwise
     */
    public boolean isMetric() {
        // Masks one property bit and narrows to int; the flags tested this way lie below bit 32,
        // so the cast keeps them, e.g. properties 0x81000 give 0x1000 and metric is true.
        return (int) (this.getDeviceProperties() & DEV_PRP_SI_METRIC_UNITS) != 0;
    }
    
    /**
     * Whether or not the card reader demo mode bit is set
     * 
     * @return
     */
    public boolean isBTswipeCardReaderDemoModeOn() {
        return (int) (this.getDeviceProperties() & DEV_PRP_CARD_DEMO) != 0;
    }
    
    public boolean isAutomaticPaymentDemoModeOn() {
        return (int) (this.getDeviceProperties() & DEV_PRP_AUTO_PAYMENT) != 0;
    }
    
    public boolean isExternalACSReaderConnected() {
        // 0x80000000 narrows to Integer.MIN_VALUE, which is still non-zero, so the test also works
        // for this top int bit.
        return (int) (this.getDeviceProperties() & DEV_PRP_NFC_ACS_READER) != 0;
    }
    
    /**
     * true when RMMobile is the current home screen
     */
    public boolean isLogoffOnly() {
        // Asks the package manager which activity answers the HOME intent and checks whether its
        // application label contains the APPLICATION_NAME text; true means this app is the
        // launcher, so the menu offers log off only instead of exit.
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "checking to see if RMMobile is current home screen...", 0x100L);
        }
        if (m_PackageManager == null) {
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "package manager instance was null...  retrying to get package manager instance...", 0x100L);
            }
            // Retried here because the payment-list constructor leaves the field null; if the
            // activity still cannot supply one, the method falls through to false.
            m_PackageManager = LWUITActivity.currentActivity.getPackageManager();
        }
        if (m_PackageManager != null) {
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            // Flags 0 ask for the single best match for the HOME intent.
            ResolveInfo info = m_PackageManager.resolveActivity(i, 0);
            // The empty-string prefix turns the CharSequence label into a String so contains can
            // be used.
            if (("" + m_PackageManager.getApplicationLabel(info.activityInfo.applicationInfo)).contains("RMMobile")) {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, "RMMobile is current home screen.  replacing 'exit' button with 'logoff' only...", 0x100L);
                }
                return true;
            }
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "RMMobile is not the current home screen.  using default 'exit' command in menu...", 0x100L);
            }
            return false;
        }
        // Reached only when no package manager could be obtained; false keeps the ordinary exit
        // command.
        if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
            RMLogger.getInstance().log(this, "could not get package manager instance to see if RMMobile is current home screen!  therefore disabling logoff option by default...", 8L);
        }
        return false;
    }

    public void PersistConfigData() throws WirelessClientException{}

    /**
     * m_GPSInterval, the GPS interval
     *
     * @return m_GPSInterval
     */
    public int getGPSInterval() {
        return m_GPSInterval;
    }
    
    public void updateConfigListMessagesFromFile() {
        // Helper built with type 16; readTypes returns one string per requested type, in the same
        // order as the types array.
        ListMessageHelper lmh = new ListMessageHelper(MainAnchorPoint.getAnchor(), 16);
        // list message types, in the order of the array read back
        int[] types = new int[6];
        types[0] = 16;
        types[1] = 32;
        types[2] = 64;
        types[3] = 128;
        types[4] = 256;
        types[5] = 131072;
        String[] messages = lmh.readTypes(types);
        
        // A null result means nothing was read, and the lists already in memory are left
        // unchanged.
        if (messages == null) {
            return;
        }
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "Loaded messages", 0x100L);
        }
        
        // Each of the six entries has its own try block, so a parse failure in one list is logged
        // at bit 8 and the following lists still load. The list each message fills is chosen by
        // the list type parsed from the message inside updateConfigListMessages, not by its
        // position here.
        try {
            // The length check covers a shorter array from the helper; a missing or null entry is
            // only logged at bit 4 and keeps the list already held.
            if ((messages.length > 0) && (messages[0] != null)) {
                //Canned Messages
                MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(new ListItemsMessage(messages[0], MainAnchorPoint.getAnchor(), false));//CannedMsgs        
            }
            else {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Canned messages loaded null or empty", 4L);
                }
            }
        }
        catch (NullPointerException npe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Null value parse when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(npe), 8L);
            }
        }
        catch (Exception e) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Failed to build config list messages when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
        try {
            if ((messages.length > 1) && (messages[1] != null)) {
                //No show reasons
                MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(new ListItemsMessage(messages[1], MainAnchorPoint.getAnchor(), false));//NoShowReasons
            }
            else {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "No build reasons loaded null or empty", 4L);
                }
            }
        }
        catch (NullPointerException npe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Null value parse when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(npe), 8L);
            }
        }
        catch (Exception e) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Failed to build config list messages when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
        try {
            if ((messages.length > 2) && (messages[2] != null)) {
                //Payment Types
                MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(new ListItemsMessage(messages[2], MainAnchorPoint.getAnchor(), false));//PaymentTypes
            }
            else {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Payment types loaded null or empty", 4L);
                }
            }
        }
        catch (NullPointerException npe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Null value parse when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(npe), 8L);
            }
        }
        catch (Exception e) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Failed to build config list messages when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
        try {
            if ((messages.length > 3) && (messages[3] != null)) {
                //BreakTypes
                MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(new ListItemsMessage(messages[3], MainAnchorPoint.getAnchor(), false));//BreakTypes
            }
            else {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Break types loaded null or empty", 4L);
                }
            }
        }
        catch (NullPointerException npe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Null value parse when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(npe), 8L);
            }
        }
        catch (Exception e) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Failed to build config list messages when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
        try {
            if ((messages.length > 4) && (messages[4] != null)) {
                //Prompts
                MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(new ListItemsMessage(messages[4], MainAnchorPoint.getAnchor(), false));//Prompt Lists
            }
            else {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Prompts loaded null or empty", 4L);
                }
            }
        }
        catch (NullPointerException npe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Null value parse when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(npe), 8L);
            }
        }
        catch (Exception e) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Failed to build config list messages when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
        try {
            // Sixth entry; out-of-order reasons are kept in memory, but formatProtocolSection does
            // not report a CRC for them.
            if ((messages.length > 5) && (messages[5] != null)) {
                //Out of order reasons
                MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(new ListItemsMessage(messages[5], MainAnchorPoint.getAnchor(), false));//OutOfOrderReasons
            }
            else {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Out of order reasons loaded null or empty", 4L);
                }
            }
        }
        catch (NullPointerException npe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Null value parse when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(npe), 8L);
            }
        }
        catch (Exception e) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                RMLogger.getInstance().log(this, "Failed to build config list messages when loading type: x" + UsefulTools.convertIntToPaddedHexString(lmh.getType()) + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }
    
    }
    
    /**
     * m_GPSInterval, the GPS interval
     *
     * @param value m_GPSInterval
     */
    public void setGPSInterval(int value) {
        m_GPSInterval = value;
    }

    /**
     * Gets the TTL
     *
     * @return m_TTL TTL
     */
    public int getTTL() {
        return m_TTL;
    }
    
    public String getTTLString() {      
        // Returns empty text for a zero or negative TTL so an input field shows blank instead of
        // 0, e.g. 30 gives "30" and 0 gives "".
        String strTTL = "";

        if (m_TTL > 0) {
            strTTL = "" + m_TTL;
        }
        return strTTL;
    }

    /**
     * Sets the TTL value
     *
     * @param ttl The TTL value
     */
    public void setTTL(String ttl) {
        try {
            // Empty text clears the TTL to 0, and non-numeric text such as "3s" keeps the previous
            // TTL and is logged at bit 4. A null argument fails on equals; setAppConfigurationData
            // passes "" in place of a null entry.
            if (!ttl.equals("")) {
                m_TTL = Integer.parseInt(ttl);
            } else {
                m_TTL = 0;
            }
        } catch (NumberFormatException e) {
            if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                RMLogger.getInstance().log(this, "NumberFormatException in setting TTL: " + e.toString(), 4L);
            }

            e.toString();
        }
    }

    /**
     * Sets the TTL value.
     *
     * @param ttl The TTL value
     */
    public void setTTL(int ttl) {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "TTL updated from " + m_TTL + " to " + ttl, 2L);
        }
        m_TTL = ttl;
        
    }

    /**
     * Retry limit value.
     *
     * @return The Retry limit value
     */
    public int getRetryLimit() {
        return m_RetryLimit;
    }

    /**
     * Uses the same blank-for-zero rule as getTTLString, e.g. 3 gives "3" and 0 gives "".
     */
    public String getRetryLimitString() {
        String retryLimit = "";

        if (m_RetryLimit > 0) {
            retryLimit = "" + m_RetryLimit;
        }
        return retryLimit;
    }

    /**
     * Retry limit value.
     *
     * @param iRetryCnt The Retry limit value
     */
    public void setRetryLimit(int iRetryCnt) {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "Retry-limit updated from " + m_RetryLimit + " to " + iRetryCnt, 2L);
        }
        m_RetryLimit = iRetryCnt;
    }

    /**
     * Retry limit value.
     *
     * @param retryLimit The Retry limit value
     */
    public void setRetryLimit(String retryLimit) {
        // Unlike setTTL(String), this does not catch NumberFormatException, so non-numeric text
        // reaches the caller; empty text gives 0, and the change is not logged.
        if (!retryLimit.equals("")) {
            m_RetryLimit = Integer.parseInt(retryLimit);
        } else {
            m_RetryLimit = 0;
        }
    }

    /**
     * Returns the MDC Mode Flag
     */
    public boolean isMDCMode() {
        return m_MDCMode;
    }
    
    /**
     * Sets the MDC Mode Flag
     * @param value 
     */
    public void setMDCMode(boolean value) {
        m_MDCMode = value;
    }

    /**
     * Get the full MDCService login response 
     * @return m_logonResponseInfo
     */
    public LogonResponseInfo getLogonResponse() {
        return m_logonResponseInfo;
    }

    /**
     * Sets the full MDCService login response info 
     * @param logonResponseInfo
     */
    public void setLogonResponse(LogonResponseInfo logonResponseInfo) {
        // Kept only while no driver is logged in, and only in place of none or of a refused
        // response: the first successful response stands for the session.
        if ((m_logonResponseInfo == null || m_logonResponseInfo.GetStatus() != LogonResponseInfo.LOGON_STATUS_SUCCESS) && 
                !MainAnchorPoint.getAnchor().isDriverLoggedIn()) {
            m_logonResponseInfo = logonResponseInfo;
        }
    }

    /**
     * 
     * Takes logon response and sets the appropriate values for Config data
     * @throws WirelessClientException 
     *
     */
    public void setupConfigFromLogonResponse(ConfigData configData, LogonResponseInfo logonResponseInfo, boolean displayManifest) throws WirelessClientException {

        // Order matters: old log files are purged first, then the response is stored, then GPS,
        // mode and screen-lock values are copied before the lock controller is told to refresh.
        DebugManager.purgeLogFilesBefore(DebugManager.threeDays);        
        // setLogonResponse may keep an earlier successful response or ignore this one while a
        // driver is logged in; the values below are still copied from the argument, not from the
        // stored response.
        setLogonResponse(logonResponseInfo);

        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "setting gps interval and everything else", 0x100L);
        }

        setGPSInterval(logonResponseInfo.GetGPSInterval());
        setMDCMode(logonResponseInfo.isFullMDCMode());
        
        UIController.getInstance().setLockScreen();
        
        setMinTime(logonResponseInfo.GetMimimumTime());
        setDistanceInterval(logonResponseInfo.GetDelaDistance());
        setGPSConfidenceInterval(logonResponseInfo.getGPSConfidenceInterval());
        setScreenLockSPeed(logonResponseInfo.getScreenLockSpeed());
        setSpeedThresholds(logonResponseInfo.getSpeedThresholds());

        // Must follow setScreenLockSPeed so the lock controller sees the speed from this response.
        UIController.getInstance().getLockController().updateScreenLockSpeed();

        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
            RMLogger.getInstance().log(this, 
                "Login-Successful: GPS Interval: " + getGPSInterval()
                + "MDC Mode: " + isMDCMode()
                + " GPS MinTime: " + getMinTime()
                + " GPS Delta Distance: " + getDistanceInterval()
                + " GPS Confidence Interval: " + getGPSConfidenceInterval()
                + " BaseForm Lock Speed: " + getScreenLockSpeed()
                + " is BaseForm Lock Requd: " + isScrnLockRequired()
                + " GroupArrive radius: " + getGroupArriveRadius()
                + " GroupArrive Time Window: " + getGroupArriveTimeWindow()
                + " Local Device Properties: " + Long.toHexString(getDeviceProperties())
                + " Local Debug Properties: " + Long.toHexString(getDebugBits()),
                2L);
        }

        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "About to display ManifestScreen", 0x100L);
        }
        // Records the anchor's last odometer reading as the odometer at login.
        GPSManager.getInstance().setLoginOdometer(MainAnchorPoint.getAnchor().getLastOdometer());

        // These two values from the response overwrite the purge flag and the fleet stop radius
        // that loadProperties may have set from saved configuration.
        setIsPurgeOutboundMessageEnabled(logonResponseInfo.isPergeNonPertMesgEnabled());
        setFleetStopRadius(logonResponseInfo.getStopSizeRadius());
        
    }

    /**
     * inits the payment types list object
     *
     * @param value The payment type list entries
     */
    public void setPaymentTypeList(String[] value) throws WirelessClientException {
        // The field points at the new array before it is filled; if an item constructor throws
        // WirelessClientException, the field keeps this array with its remaining slots null. The
        // lock is on the new array object, so it coordinates only with code that locks that same
        // array.
        m_PaymentTypeList = new PaymentTypeListItem[value.length];

        synchronized (m_PaymentTypeList) {
            for (int i = 0; i < value.length; i++) {
                m_PaymentTypeList[i] = new PaymentTypeListItem(MainAnchorPoint.getAnchor(), value[i]);
            }
        }
    }

    /**
     * inits the prompts list object and the prompts map
     *
     * @param value The prompt list entries
     */
    public void setPromptsList(String[] value) throws WirelessClientException {
        // The whole rebuild runs under this object's monitor, the one also taken by
        // updateConfigListMessages and getPromptsMap, so readers that take the same monitor see
        // the array and the map replaced together.
        synchronized(this) {
            m_PromptsList = new PromptsListItem[value.length];
            getPromptsMap().clear();
            for (int i = 0; i < value.length; i++) {
                m_PromptsList[i] = new PromptsListItem(MainAnchorPoint.getAnchor(), value[i]);
                RMLogger.getInstance().f(this, "adding prompt: "+m_PromptsList[i].toSimpleString());
                // The map is cleared first, so keys from an earlier prompt list do not stay in it.
                // With duplicate keys the last item wins in the map while every copy stays in the
                // array.
                getPromptsMap().put(m_PromptsList[i].getKey(),m_PromptsList[i]);
            }
        }
    }
    
    /**
     * Maps each prompt key to its item; setPromptsList rebuilds it with the array, getPromptsMap
     * creates it lazily, and setPromptsMap can swap in any map the caller supplies.
     */
    protected Map<Integer, PromptsListItem> m_PromptsMap;
    
    /**
     * injectDebugPromptsListItem(String promptItemString, int idToReplace);
     * @param promptItemString
     * @param idToReplace
     */
    public void injectDebugPromptsListItem(String promptItemString, int idToReplace) {
        // Replaces every array entry whose key matches with one new item parsed from the text; the
        // prompts map is not touched, so getConfigPromptFromMap still returns the old item, and a
        // key that matches nothing changes nothing.
        synchronized(this) {
            for (int i = 0; i < m_PromptsList.length; i++) {
                PromptsListItem item = m_PromptsList[i];
                if (item.getKey() == idToReplace) {
                    m_PromptsList[i] = new PromptsListItem(MainAnchorPoint.getAnchor(), promptItemString);
                }
            }
        }
    }
	
    /**
     * injectDebugPromptsListItem(PromptsListItem promptListItem);
     * @param promptListItem
     */
    public void injectDebugPromptsListItem(PromptsListItem promptListItem) {
        // Same replacement with a ready-made item: each matching slot receives this same object,
        // and the prompts map keeps the item it had.
        synchronized(this) {
            for (int i = 0; i < m_PromptsList.length; i++) {
                PromptsListItem item = m_PromptsList[i];
                if (item.getKey() == promptListItem.getKey()) {
                    m_PromptsList[i] = promptListItem;
                }
            }
        }
    }
      
    /**
     * set the pre inspection items
     *
     * @param value 
     */
    public void setPreInspection(String value) {
        m_PreInspectionList = value;
    }
    
    /**
     * set the post inspection items
     *
     * @param value 
     */
    public void setPostInspection(String value) {
        m_PostInspectionList = value;
    }
    
    /**
     * get the array of prompts
     */
    public PromptsListItem[] getPromptsList() {
        // Returns the live array, not a copy, so callers see later injectDebugPromptsListItem
        // replacements, while a later setPromptsList installs a new array and leaves a held
        // reference on the old one.
        synchronized(this) {
            if (this.m_PromptsList == null) {
                return null;
            } 
            synchronized(this.m_PromptsList) {
                return this.m_PromptsList;
            }
        }
    }
    
    /**
     * 
     * @return
     */
    public synchronized Map<Integer, PromptsListItem> getPromptsMap() {
        // Created on first use, so callers get a map rather than null unless setPromptsMap was
        // given null.
        if (m_PromptsMap == null) {
            m_PromptsMap = new HashMap<Integer, PromptsListItem>();
        }
        return m_PromptsMap;
    }
    
    /**
     * 
     * @param map
     */
    public synchronized void setPromptsMap(Map<Integer, PromptsListItem> map) {
        // Replaces the map wholesale; the next setPromptsList clears and refills whatever map was
        // supplied here.
        m_PromptsMap = map;
    }
    
    /**
     * get the specific prompt from the list of prompts by the key value
     *
     * @param key 
     */
    public PromptsListItem getConfigPrompt(int key) {
        // Searches the array in order for the first item with the key, skipping null slots;
        // returns null when no list is loaded or nothing matches. With duplicate keys this gives
        // the first copy, while getConfigPromptFromMap gives the last.
        PromptsListItem configPrompts[] = getPromptsList();
        if (configPrompts != null) {
            for (int i = 0; i < configPrompts.length; i++) {
                if (configPrompts[i] != null && configPrompts[i].getKey() == key) {
                    return configPrompts[i];
                }
            }
        }
        return null;
    }

    public synchronized PromptsListItem getConfigPromptFromMap(int key) {
    	return getPromptsMap().get(key);
    }
    
    /**
     * just a utility method to clear off the latest values
     * as a non destructive way
     */
    public void clearPromptsMapValues() {
    	// Clears each item's entered value but keeps the keys and items. The items are the same
    	// objects setPromptsList placed in the array, so the array entries are cleared too, except
    	// for items injected into the array after the map was built.
    	Set<Integer> listOfKeys = getPromptsMap().keySet();
    	//cycles through the existing map and replaces all the keys' values
    	//with an empty string
    	for (Integer key : listOfKeys) {
			PromptsListItem item = getPromptsMap().get(key);
			item.setPromptEnteredValue("");
		}
    }
        
    /**
     * get the pre inspection items
     */
    public String getPreInspectionList() {
    	
        return m_PreInspectionList;
    }
    
    /**
     * get the post inspection items
     */
    public String getPostInspectionList() {
        return m_PostInspectionList;
    }

    /**
     * gets the total list of payment types that the driver has available to them.
     */
    public PaymentTypeListItem[] getPaymentTypeList() {
        return m_PaymentTypeList;
    }

    /**
     * gets the type id based on the string of the payment type
     * 
     * @param paytype
     */
    public int getPaymentTypeIndexFromString(String paytype) {
		// Case-insensitive match on the type text; returns the type ID of the first match, not its
		// array position, and 0 when nothing matches.
		for( PaymentTypeListItem paymentObj : m_PaymentTypeList ) {
			if (paymentObj.getTypeString().equalsIgnoreCase(paytype)) {
				return paymentObj.getTypeId();
			}
		}
		
		return 0;
	}
    
    /**
     * gets the payment type list object base on the index key
     * 
     * @param key
     * @return
     */
	public PaymentTypeListItem getPaymentTypeListItems(int key) {
		
		// The key is an array position, not a type ID; a key outside 0 to length-1 throws
		// ArrayIndexOutOfBoundsException, whereas getCannedMessageListItems returns null for one.
		if (m_PaymentTypeList == null) {
			return null;
		}
		
        return m_PaymentTypeList[key];
    }
	
	/**
	 * gets the payment type list object based on the String passed in
	 * 
	 * @param string
	 * @return
	 */
	public PaymentTypeListItem getPaymentTypeListItems(String string) {
		// Parsed before the null check, so non-numeric text throws NumberFormatException even when
		// no list is loaded; "2" returns the third entry.
		int key = Integer.parseInt(string);
		if (m_PaymentTypeList == null) {
			return null;
		}
		return m_PaymentTypeList[key];
	}
	
	/**
     * inits the NoShowReason list object
     *
     * @param value The no show reason list entries
     */
    public void setNoShowReasonList(String[] value) throws WirelessClientException {
        // Filled the same way as the payment list; an item constructor that throws leaves null
        // slots in the array already installed.
        m_NoShowReasonList = new NoShowReasonListItem[value.length];

        synchronized (m_NoShowReasonList) {
            for (int i = 0; i < value.length; i++) {
                m_NoShowReasonList[i] = new NoShowReasonListItem(MainAnchorPoint.getAnchor(), value[i]);
            }
        }
    }

    /**
     * gets the no show reason list array
     */
    public NoShowReasonListItem[] getNoShowReasonList() {
        return m_NoShowReasonList;
    }

    /**
     * gets the no show reason list object base on the index key
     * 
     * @param key
     * @return
     */
    public NoShowReasonListItem getNoShowReasonListItems(int key) {
        if (m_NoShowReasonList == null) {
        	return null;
        }
        return m_NoShowReasonList[key];
    }

    /**
     * Init the Canned Message list
     *
     * @param value Canned Messages list
     */
    public void setCannedMessageList(String[] value) throws WirelessClientException {
        // Built the same way as the other lists, and each item is logged at bit 0x100 as it is
        // created.
        m_CannedMessageList = new CannedMessageListItem[value.length];
        synchronized (m_CannedMessageList) {
            for (int i = 0; i < value.length; i++) {
            m_CannedMessageList[i] = new CannedMessageListItem(MainAnchorPoint.getAnchor(), value[i]);
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "CannedMessage - " + m_CannedMessageList[i].toString(), 0x100L);
            }
            }
        }
    }

    /**
     * Return the full canned messages list
     *
     * @return List of canned messages
     */
    public CannedMessageListItem[] getCannedMessageList() {
        return m_CannedMessageList;
    }

    /**
     * Return the list item for the requested index
     *
     * @param key index for canned messages
     * @return  CannedMessageListItem for the index, or null if out of range
     */
    public CannedMessageListItem getCannedMessageListItems(int key) {
    	
        if (m_CannedMessageList == null) {
        	return null;
        }
        
        // Bounds-checked lookup: a negative key, a key at or past the length, or any key on an
        // empty list gives null, e.g. key 3 on a three-item list returns null.
        if (m_CannedMessageList.length > 0 && key >= 0 && key < m_CannedMessageList.length) {
        
        	return m_CannedMessageList[key];
        }
        else {
        	return null;
        }
    }

    /**
     * Init the Break types list
     *
     * @param value Break Types list
     */
    public void setBreakTypeList(String[] value) throws WirelessClientException {
        m_BreakTypeList = new BreakTypeListItem[value.length];

        synchronized (m_BreakTypeList) {
            for (int i = 0; i < value.length; i++) {
                m_BreakTypeList[i] = new BreakTypeListItem(MainAnchorPoint.getAnchor(), value[i]);
            }
        }
    }

    /**
     * Return the full break types list
     *
     * @return List of break types
     */
    public BreakTypeListItem[] getBreakTypeList() {
        return m_BreakTypeList;
    }

    /**
     * Return the list item for the requested index
     *
     * @param key for the list item
     * @return BreakTypeListItem for key
     */
    public BreakTypeListItem getBreakTypeListItems(int key) {
    	
        if (m_BreakTypeList == null) {
        	return null;
        }
        // No bounds check here, so a key outside the array throws ArrayIndexOutOfBoundsException.
        return m_BreakTypeList[key];
    }

    /**
     * Init Out of Order Reason list
     *
     * @param value Out of order reasons list
     */
    public void setOutOfOrderReasonList(String[] value) throws WirelessClientException {
        m_OutOfOrderReasonList = new OutOfOrderReasonListItem[value.length];

        synchronized (m_OutOfOrderReasonList) {
            for (int i = 0; i < value.length; i++) {
                // Unlike the other list items, these are built from the text alone, without the
                // anchor.
                m_OutOfOrderReasonList[i] = new OutOfOrderReasonListItem(value[i]);
            }
        }
    }
    

    /**
     * Return the list of out of order reasons
     *
     * @return  list of out of order reasons
     */
    public OutOfOrderReasonListItem[] getOutOfOrderReasonList() {
        return m_OutOfOrderReasonList;
    }

    /**
     * Return the object item for the index provided
     *
     * @param key  index value for OutOfOrderReasonListItem object
     * @return  Object at requested index
     */
    public OutOfOrderReasonListItem getOutOfOrderReasonListItems(int key) {
    	
        if (m_OutOfOrderReasonList == null) return null;
        
        return m_OutOfOrderReasonList[key];
    }

    /**
     * returns the socket connection string for the networking packages to use for the connectoin config
     *
     * @return String connection string
     */
    public String getSocketConnectString() {
        return "socket://" + m_ServerIP + ":" + m_ServerPort;
    }

    /**
     * returns the datagram connection string for the networking packages to use for the connectoin config
     *
     * @return String connection string
     */
    public String getDatagramConnectString() {
        // Same form as the socket string, with the datagram scheme.
        return "datagram://" + m_ServerIP + ":" + m_ServerPort;
    }

    /**
     * Returns a string representation of the data contained in this structure
     *
     * @return contents of class formatted for display
     */
    public String ToString() {
        // The capital T means this does not override Object.toString, so string concatenation and
        // logging of this object do not call it.
        return "MDSID: " + m_DeviceID + " ConnStr: " + getSocketConnectString() + " Interval: " + m_GPSInterval;
    }

    /**
     * Format the protocol section
     *
     * @return String formatted as the Protocol msg section requires
     */
    public String formatProtocolSection() {
        // Fields are separated by control characters: application version, char 6, protocol major,
        // char 7, protocol minor, char 6, device style, char 6, then five list CRCs, each followed
        // by char 6. With version 3.4, style 0 and no lists loaded, "3.4" char6 "1" char7 "22"
        // char6 is followed by "0" and char 6 six times.
        StringBuffer buf = new StringBuffer();

        buf.append(getAppVersionNum());
        buf.append((char) 6);
        
        buf.append(ConfigData.PROTVER_MAJOR);
        buf.append((char) 7);

        buf.append(PROTVER_MINOR);
        buf.append((char) 6);

        buf.append(Integer.toString(m_DeviceStyle));
        buf.append((char) 6);

        // CRC of each list, 0 when the list is not loaded
        if (m_CannedMessageList == null) buf.append(Integer.toHexString(0));
        else {
            // ListMessageInfo receives the same type number that updateConfigListMessages uses for
            // the list (0 canned, 1 no-show, 2 payment, 3 break, 4 prompts) together with the
            // items; its CRC is written as upper-case hex, so 0x1a2b becomes 1A2B.
            ListMessageInfo oLMI = new ListMessageInfo(0, m_CannedMessageList);
            buf.append(Integer.toHexString(oLMI.getCRCValue()).toUpperCase());
        }
        buf.append((char) 6);
                
        if (m_NoShowReasonList == null) buf.append(Integer.toHexString(0));
        else{
            ListMessageInfo oLMI = new ListMessageInfo(1, m_NoShowReasonList);
            buf.append(Integer.toHexString(oLMI.getCRCValue()).toUpperCase());
        }
        buf.append((char) 6);
                
        if (m_PaymentTypeList == null) buf.append(Integer.toHexString(0));
        else {
            ListMessageInfo oLMI = new ListMessageInfo(2, m_PaymentTypeList);
            buf.append(Integer.toHexString(oLMI.getCRCValue()).toUpperCase());
        }
        buf.append((char) 6);

        if (m_BreakTypeList == null)buf.append(Integer.toHexString(0));
        else {
            ListMessageInfo oLMI = new ListMessageInfo(3, m_BreakTypeList);
            buf.append(Integer.toHexString(oLMI.getCRCValue()).toUpperCase());
        }
        buf.append((char) 6);
                
        if (m_PromptsList == null) buf.append(Integer.toHexString(0));
        else {
            ListMessageInfo oLMI = new ListMessageInfo(4, m_PromptsList);
            buf.append(Integer.toHexString(oLMI.getCRCValue()).toUpperCase());
        }
        // The section ends with a trailing char 6 after the prompts CRC.
        buf.append((char) 6);
        // Return value 
        return buf.toString();
    }

    /**
     * Update config list messages
     * 
     * @param msg List message received from server
     */
    public void updateConfigListMessages(ListItemsMessage msg) throws WirelessClientException {
        
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "Updating list messages for message type: " + msg.iListType, 0x100L);
            RMLogger.getInstance().log(this, "Messages: " + msg.sRawMsgArray, 0x100L);
        }
        // Only the list swap runs under this object's monitor; the logging and the payment-type
        // search after it run outside the lock.
        synchronized (this) {
            String[] val = msg.getListAsStringArray();            
            // Type numbers: 0 canned messages, 1 no-show reasons, 2 payment types, 3 break types,
            // 4 prompts, 5 out-of-order reasons, and any other type is ignored. A
            // WirelessClientException from an item constructor releases the monitor and reaches
            // the caller.
            switch (msg.iListType) {
                case 0: // canned messages
                    setCannedMessageList(val);           
                    break;
                case 1: // no show reasons
                    setNoShowReasonList(val);
                    break;
                case 2: // payment types
                	// The raw strings are kept as well, so getPaymentTypeSeedMsg can hand back the
                	// exact list last received.
                	m_paymentTypeSeedMsg = val;
                    setPaymentTypeList(m_paymentTypeSeedMsg);
                    break;
                case 3: // break types
                    setBreakTypeList(val);
                    break;
                case 5: // out of order reasons
                    setOutOfOrderReasonList(val);
                    break;
                case 4: // prompts
                    // Only the prompts case tests for a null array; the other cases pass val
                    // straight to a setter that reads its length. A screen refresh failure is
                    // logged at bit 4 and does not stop the QR mode check.
                    if (val != null) {
                        setPromptsList(val);
                        try {
                            this.refreshPromptsOnScreen();
                        } catch (Exception e) {
                            if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                                RMLogger.getInstance().log(this, "Could not refresh prompts on screen: \n" + UsefulTools.getExceptionStackTrace(e), 4L);
                            }
                        }
                        /*
                         * Updates the QR status upon receiving a reset of the Prompts List Message
                         */
                        QRScanViewHandler.getInstance().checkQRMode();
                    }
                    break;
                
                default:
                    break;
            }
        }
    
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "Completed updating list messages for message type: " + msg.iListType, 0x100L);
        }
        
        // When the notify-demand property bit is set, the payment list is searched again after any
        // list update, so m_rmpayIndex follows the current payment types.
        if (MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPDemandEnabled()) {
            isRMPayTypeAvailable();
        }
        
        
    }

    /**
     * resets the prompt panes in history so they show the new prompts
     */
    private void refreshPromptsOnScreen() {
        // Walks history slots 0 to 5; a pane is reset when the current display is a
        // PromptPaneNoLeftContainer, or otherwise only when its pane type is not 3, 4 or 5.
        for (int i = 0; i < 6; i++) {
            PromptPaneInterface promptEntry = UIController.getInstance().getPromptPaneFromHistory(i);
            if (promptEntry != null
                    && (UIController.getInstance().getCurrentDisplay() instanceof PromptPaneNoLeftContainer
                    || (promptEntry.getPromptPaneType() != 3
                    && promptEntry.getPromptPaneType() != 4
                    && promptEntry.getPromptPaneType() != 5))) {
                promptEntry.reset();
            }
        }
    }
    
    /**
     * call isRMPayTypeAvailable() first so that it returns an index
     */
    public int[] getRMPayID() {
        // 99 is the untouched default and is logged as a warning; the returned array holds exactly
        // one element, the stored index, e.g. {2} after a match at position 2.
        if (this.m_rmpayIndex == 99) { 
            RMLogger.getInstance().w(this, "rmpay id is a dangerous value; please ensure rmpay is listed as a paytype");
        } else {
            RMLogger.getInstance().f(this, "the rmpay id is: " +m_rmpayIndex);
        }
        int[] idArray = {m_rmpayIndex};
        
        return idArray;
    }

    /**
     * use this to initially detect and store the index
     * matches "RMPAY", "RMPay" or "rmpay"; call the rmpay id method afterwards
     * 
     * @return
     */
    public boolean isRMPayTypeAvailable() {
        // index counts positions in the payment array, so the stored value is a position, not a
        // type ID; with three entries where only the third contains a matching spelling,
        // m_rmpayIndex becomes 2.
        int index = 0;
        if (MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList()!= null) {
            PaymentTypeListItem[] paymentTypeList = 
                MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList();
            for ( PaymentTypeListItem paymentType : paymentTypeList ) {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, paymentType.toString(), 0x100L);
                }
                String payType = paymentType.toString();
                // Matches the three spellings tested here anywhere in the item's toString text;
                // other mixed-case spellings do not match.
                if (payType.contains("RMPAY") || payType.contains("RMPay") || payType.contains("rmpay")) {
                    m_rmpayIndex = index;
                    getRMPayID();
                    return true;
                } else {
                    index++;
                }
            }
        }
        
        // No match leaves m_rmpayIndex unchanged, either 99 or an index from an earlier list.
        return false;
    }
    
    public boolean isPaymentReqEnabled() {
        return m_isPaymentReqEnabled;
    }
    
    /**
     * 
     * m_minTime, Minimum time between GPS capture
     *
     * @return long The minimum time
     */
    public long getMinTime() {
        return m_minTime;
    }

    /**
     * the m_minTime, Minimum Value between GPS capture
     *
     * @param minTime The minimum time
     */
    public void setMinTime(long minTime) {
        m_minTime = minTime;
    }
    
    /**
     * @return the seed latitude
     */
    public String getSeedLAT() {
        return m_seedLAT;
    }

    /**
     * @param lat the seed latitude
     */
    public void setSeedLAT(String lat) {
        m_seedLAT = lat;
    }
    
    /**
     * @return the seed longitude
     */
    public String getSeedLON() {
        return m_seedLON;
    }

    /**
     * @param lon the seed longitude
     */
    public void setSeedLON(String lon) {
        m_seedLON = lon;
    }

    /**
     * m_distanceInterval, minimum distance interval when capturing GPS data
     *
     * @return int m_distanceInterval
     */
    public int getDistanceInterval() {
        return m_distanceInterval;
    }

    /**
     * m_distanceInterval, minimum distance interval when capturing GPS data
     *
     * @param dist m_distanceInterval
     */
    public void setDistanceInterval(int dist) {
        m_distanceInterval = dist;
    }

    /**
     * gets the debugging Bits
     * @return
     */
    public long getDebugBits() {
        return m_dbgBits;
    }
    
    /**
     * 
     * @param bits
     */
    public void setDebugBits(long bits) {
        m_dbgBits = bits;
        RMLogger.getInstance().setConsoleDebugBits(m_dbgBits);
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "setDebugBits - " + bits + "= x" + Long.toHexString(bits), 0x100L);
        }
    }
    
    /**
     * 
     * @param sThresholds
     */
    public void setSpeedThresholds(Vector<String> sThresholds) {
        m_SpeedThresholds = sThresholds;
    }
    
    /**
     * 
     * @return
     */
    public Vector<String> getSpeedThresholds() {
        return m_SpeedThresholds;
    }

    /**
     * compares all the needed items for confirming completion of configuration
     * ip address, port, ttl, retry limit, device id and, for an external NMEA GPS, its ip and port
     */
    public boolean isConfigurationComplete() {
        // Every condition must hold: non-empty server IP and port, TTL and retry limit above 0,
        // and a non-empty device ID. The NMEA IP and port are required only when the external NMEA
        // GPS bit (0x400) is set; e.g. TTL 30 with retry limit 0 gives false however the rest is
        // filled.
        boolean isComplete = false;

        if ((m_ServerIP != null) && (m_ServerIP.length() > 0)) {
            if ((m_ServerPort != null) && (m_ServerPort.length() > 0)) {
                if ((m_TTL > 0) && (m_RetryLimit > 0)) {
                    if ((m_DeviceID != null) && (!m_DeviceID.equals(""))) {
                        if ((getDeviceProperties() & DEV_PRP_EXT_NMEA_GPS) == DEV_PRP_EXT_NMEA_GPS) {
                            //NMEA device indicated by device properties
                            if ((m_NmeaIP != null) && (m_NmeaIP.length() > 0)){
                                if ((m_NmeaPort != null) && (m_NmeaPort.length() > 0)){
                                    isComplete = true;
                                }
                            }
                        } else {
                            //No NMEA device therefore config is complete
                            isComplete = true;
                        }
                    }
                }
            }
        }
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
            RMLogger.getInstance().log(this, "isConfigurationComplete - " + isComplete, 2L);
        }
        
        return isComplete;
    }


    /**
     * returns the saved configuration, reloading it from file when it is missing or incomplete
     */
    public String[] retrieveAppConfigurationData() {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
            RMLogger.getInstance().log(this, "retrieveAppConfigurationData - retrieving configuration...", 2L);
        }
        // Reloads from the store when nothing is held or the held array is not exactly 11 entries
        // long; whatever loadProperties then keeps, including null, becomes the result.
        if (m_configData == null || m_configData.length != 11) {
            if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                RMLogger.getInstance().log(this, "retrieveAppConfigurationData - reload configuration from file", 2L);
            }
            loadProperties(new ConfigStoreHelper(MainAnchorPoint.getAnchor()).read());
        }
        return m_configData;
    }
    
    /**
     * Applies the saved array to the anchor's ConfigData through its logging setters rather than
     * by assigning fields, replacing null entries with empty or zero values.
     */
    public void setAppConfigurationData() {
        retrieveAppConfigurationData();
        if (m_configData != null) {
            if (m_configData[2] != null)
                MainAnchorPoint.getAnchor().getConfigData().setServerPort(m_configData[2]);
            else
                MainAnchorPoint.getAnchor().getConfigData().setServerPort("");
            if (m_configData[4] != null)
                MainAnchorPoint.getAnchor().getConfigData().setRetryLimit(m_configData[4]);
            else
                MainAnchorPoint.getAnchor().getConfigData().setRetryLimit("");
            // Goes through setTTL(String), so non-numeric text keeps the previous TTL, whereas the
            // retry limit above lets a NumberFormatException reach the caller.
            if (m_configData[3] != null)
                MainAnchorPoint.getAnchor().getConfigData().setTTL(m_configData[3]);
            else
                MainAnchorPoint.getAnchor().getConfigData().setTTL("");
            if (m_configData[0] != null)
                MainAnchorPoint.getAnchor().getConfigData().setDeviceID(m_configData[0]);
            else
                MainAnchorPoint.getAnchor().getConfigData().setDeviceID("");
            // Device properties are stored as hex text, so "80400" becomes 0x80400, which is
            // DEV_PRP_DEBUG_TO_FILE plus DEV_PRP_EXT_NMEA_GPS; a null entry clears every property
            // bit, including the debug-to-file default.
            if (m_configData[5] != null)
                MainAnchorPoint.getAnchor().getConfigData().setDeviceProperties(Long.parseLong(m_configData[5],16));
            else
                MainAnchorPoint.getAnchor().getConfigData().setDeviceProperties(0x0000000000L);
            // Long.toHexString(Long.MIN_VALUE) is "8000000000000000"; that entry, like null, is
            // taken as no debug bits and gives 0.
            if ((m_configData[6] != null)&&(!m_configData[6].equals(Long.toHexString(Long.MIN_VALUE))))    
                MainAnchorPoint.getAnchor().getConfigData().setDebugBits(Long.parseLong(m_configData[6],16));
            else
                MainAnchorPoint.getAnchor().getConfigData().setDebugBits(0x0000000000L);
            // An empty string or three dots counts as no server IP and stores an empty one.
            if ((m_configData[1] != null)&&(!m_configData[1].equals(""))&&(!m_configData[1].equals("...")))
                MainAnchorPoint.getAnchor().getConfigData().setServerIP(m_configData[1]);
            else
                MainAnchorPoint.getAnchor().getConfigData().setServerIP("");
            // The NMEA entries are optional: a shorter array sets empty NMEA values, and index 11
            // is read only when the array has more than 11 entries.
            if (m_configData.length > 10) {
                if ((m_configData[10] != null)&&(!m_configData[10].equals(""))&&(!m_configData[10].equals("...")))
                    MainAnchorPoint.getAnchor().getConfigData().setNmeaIP(m_configData[10]);
                else
                    MainAnchorPoint.getAnchor().getConfigData().setNmeaIP("");
            } else {
                MainAnchorPoint.getAnchor().getConfigData().setNmeaIP("");
            }
            if (m_configData.length > 11) {
                if (m_configData[11] != null)
                    MainAnchorPoint.getAnchor().getConfigData().setNmeaPort(m_configData[11]);
                else
                    MainAnchorPoint.getAnchor().getConfigData().setNmeaPort("");
            } else {
                MainAnchorPoint.getAnchor().getConfigData().setNmeaPort("");
            }
        }
    }
    

    /**
     * Set the device properties
     * @param properties device property bits
     */
    public void setDeviceProperties(long properties) {
        // Stores the whole bit set at once; the property checks in this class read this field
        // directly or through getDeviceProperties.
        m_deviceProperties = properties;
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "setDeviceProperties() - m_deviceProperties: " + m_deviceProperties + "= x" + Long.toHexString(m_deviceProperties), 0x100L);
        }
    }

    /**
     * Return the device properties
     * @return device property bits
     */
    public long getDeviceProperties() {
        return m_deviceProperties;
    }

    /**
     * return false if m_SpeedScrLock == NO_SCREEN_LOCK_REQUIRED (999),
     * otherwise return true
     *
     * @return boolean
     */
    public boolean isScrnLockRequired() {
        // Any speed other than 999 requires the lock, including 0 and negative values.
        return !(m_SpeedScrLock == NO_SCREEN_LOCK_REQUIRED);
    }

    /**
     * is the local lock screen device property set
     * @return
     */
    public boolean isLocalLockScreenEnabled() {
        // Equality with the flag demands every bit of it; for a single-bit flag this is the same
        // as a non-zero test.
        return (m_deviceProperties & DEV_PRP_LOCK_SCREEN) == DEV_PRP_LOCK_SCREEN;
    }
    
    /**
     * is the notify demand device property set
     * @return
     */
    public boolean isNotifyRMDPDemandEnabled() {
        return (m_deviceProperties & DEV_PRP_NOTIFY_DEMAND) == DEV_PRP_NOTIFY_DEMAND;
    }
    
    /**
     * is the notify fixed device property set
     * @return
     */
    public boolean isNotifyRMDPFixedEnabled() {
        return (m_deviceProperties & DEV_PRP_NOTIFY_FIXED) == DEV_PRP_NOTIFY_FIXED;
    }
    
    public boolean isWVAEnabled() {
        return (m_deviceProperties & DEV_PRP_WVA_API) == DEV_PRP_WVA_API;
    }
    
    /**
     * Is debug mode flag set
     * @return
     */
    public boolean isTestingMode() {
        return (m_deviceProperties & DEV_PRP_DEV_DEBUG_MODE) == DEV_PRP_DEV_DEBUG_MODE;
    }
    
    /**
     * Used to indicate whether or not to purge outbound messages,
     * as set from the LogonResponse.
     * @param isPurgeOutboundMessageEnabled
     */
    public void setIsPurgeOutboundMessageEnabled(boolean isPurgeOutboundMessageEnabled) {
        m_PurgeOutboundMessage = isPurgeOutboundMessageEnabled;
    }
    
    /**
     * returns the m_PurgeOutboundMessage field if it's true or false
     * @return
     */
    public boolean isPurgeOutboundMessageEnabled() {
        return m_PurgeOutboundMessage;
    }

    /**
     * getScreenLockSpeed, when the screen lock feature should be turned on
     *
     * @return int Speed
     */
    public int getScreenLockSpeed() {
        return m_SpeedScrLock;
    }

    /**
     * Speed at where BaseForm screen lock starts
     *
     * @param spdScrLock Speed
     */
    public void setScreenLockSPeed(int spdScrLock) {
        m_SpeedScrLock = spdScrLock;
    }

    public void setGPSConfidenceInterval(int confInterval) {
        m_GPSConfInterval = confInterval;
    }

    public int getGPSConfidenceInterval() {
        return m_GPSConfInterval;
    }
    
    public int getRMPcompatibleFlags() {
        return m_RMPcompatibleFlags;
    }
    
    public void setRMPcompatibleFlags(int flag) {
        // ORs rather than assigns: calling with 0x1 and then 0x4 leaves 0x5.
        m_RMPcompatibleFlags = m_RMPcompatibleFlags | flag;
    }
    
    public boolean isEditExpectedFareEnabled() {
        return (m_deviceProperties & DEV_PRP_ENABLE_EDIT_FARE) == DEV_PRP_ENABLE_EDIT_FARE;
    }
    
    public boolean isHHVEnabled() {
        return (m_deviceProperties & DEV_PRP_ENABLE_HHV_RMPAY) == DEV_PRP_ENABLE_HHV_RMPAY;
    }
    
    /**
     * 
     * @return
     */
    public long getDbgEchoBits() {
        return m_dbgEchoBits;
    }
    
    /**
     * 
     * @param m_dbgEchoBits
     */
    public void setDbgEchoBits(long m_dbgEchoBits) {
        this.m_dbgEchoBits = m_dbgEchoBits;
    }
    
    /**
     * 
     * @return
     */
    public long getDbgWrite2FileBits() {
        return m_dbgWrite2FileBits;
    }
    
    /**
     * 
     * @param dbgWrite2FileBits
     */
    public void setDdbgWrite2FileBits(long dbgWrite2FileBits) {
        // Also pushes the bits to the logger's file output, keeping the stored value and the
        // logger in step.
        m_dbgWrite2FileBits = dbgWrite2FileBits;
        RMLogger.getInstance().setFileDebugBits(dbgWrite2FileBits);
    }
    
    public int getADBOutputFile() {

        return m_ADBOutputFile;
    }
    
    public void setADBOutputFile(int m_ADBOutputFile) {

        this.m_ADBOutputFile = m_ADBOutputFile;
    }
    
    /**
     * 
     * @return
     */
    public boolean displayAddressCommonName() {
        // Constant true; no setting in this class changes it.
        return true;
    }

    public void setGroupArriveTimeWindow(int seconds) {
        m_GroupArriveTimeWindow = seconds;
    }

    public void setGroupArriveRadius(int radius) {
        m_GroupArriveRadius = radius;
    }

    public int getGroupArriveTimeWindow() {
        return m_GroupArriveTimeWindow;
    }

    public int getGroupArriveRadius() {
        return m_GroupArriveRadius;
    }
    
    public boolean isGroupingEnabled() {
        // Both the radius and the time window must be positive, so either one at 0 turns grouping
        // off.
        return ((m_GroupArriveRadius > 0) && (m_GroupArriveTimeWindow > 0));
    }

    /**
     * The raw payment type list message
     * @return
     */
    public String[] getPaymentTypeSeedMsg() {
        return m_paymentTypeSeedMsg;
    }

    /**
     * CGACounters
     */
    /**
     * 
     * @return
     */
    public int getTotalClientCount() {
        return m_TotalClientCount;
    }

    /**
     * 
     * @return
     */
    public int getTotalGuestCount() {
        return m_TotalGuestCount;
    }
    
    /**
     * 
     * @return
     */
    public int getTotalAttendantCount() {
        return m_TotalAttendantCount;
    }
    
    /**
     * 
     * @param i
     */
    public void incrementTotalClientCount(int i) {
        m_TotalClientCount ++;
    }

    /**
     * 
     * @param i
     */
    public void addToTotalGuestCount(int i) {
        m_TotalGuestCount += i;
        
    }

    /**
     * 
     * @param i
     */
    public void addToTotalAttendantCount(int i) {
        m_TotalAttendantCount += i;
        
    }

    /**
     * 
     * @param cCount
     * @param gCount
     * @param aCount
     */
    public void resetCGACounters(int cCount, int gCount, int aCount) {
        // Sets the three counters outright; clearFareAndClientData calls it with zeros.
        m_TotalClientCount = cCount;
        m_TotalGuestCount = gCount;
        m_TotalAttendantCount = aCount;
    }
    
    /**
     * Initialize fare data maps.
     * @param items
     * @param initActuals
     * @param initExpecteds
     */
    public void initFareData(PaymentTypeListItem[] items, int[] initActuals, int[] initExpecteds) {
        // Totals restart at 0 and are rebuilt from the arrays, which are read at the same
        // positions as items, so both must be at least as long as items. For example, actuals
        // {500, 250} give a total actual fare of 750. Client, guest and attendant counters are
        // left alone here, unlike in clearFareAndClientData.
        m_TotalActualFare = 0;
        m_TotalExpectedFare = 0;
        m_ActualFareMap = new HashMap<PaymentTypeListItem, Integer>();
        m_ExpectedFareMap = new HashMap<PaymentTypeListItem, Integer>();
        
        for (int i = 0; i < items.length; i++) {
            m_ActualFareMap.put(items[i], initActuals[i]);
            m_ExpectedFareMap.put(items[i], initExpecteds[i]);
            addToTotalActualFare(initActuals[i]);
            addToTotalExpectedFare(initExpecteds[i]);
        }
    }
    
    /**
     * clear fare and client data
     * @param items
     */
    public void clearFareAndClientData(PaymentTypeListItem[] items) {
        // Zeroes the totals and counters and seeds each item with 0 in both maps, so lookups on
        // these items find an explicit 0.
        m_TotalActualFare = 0;
        m_TotalExpectedFare = 0;
        resetCGACounters(0, 0, 0);
        m_ActualFareMap = new HashMap<PaymentTypeListItem, Integer>();
        m_ExpectedFareMap = new HashMap<PaymentTypeListItem, Integer>();
        
        for (int i = 0; i < items.length; i++) {
            m_ActualFareMap.put(items[i], 0);
            m_ExpectedFareMap.put(items[i], 0);
        }
    }
    
    /**
     * 
     * @param i
     */
    private void addToTotalActualFare(int i) {
        m_TotalActualFare += i;
    }
    
    /**
     * 
     * @param i
     */
    private void addToTotalExpectedFare(int i) {
        m_TotalExpectedFare += i;
    }
    
    /**
     * 
     * @param p
     * @return
     */
    public int getActualFareForPItem(PaymentTypeListItem p) {
        // An item missing from the map reports 0 rather than null.
        if (m_ActualFareMap.get(p) != null) {
            return m_ActualFareMap.get(p);
        }
        
        return 0;
    }
    
    /**
     * 
     * @param p
     * @return
     */
    public Integer getExpectedFareForPItem(PaymentTypeListItem p) {
        // Returned as an Integer but not null: a missing item yields a boxed 0.
        if (m_ExpectedFareMap.get(p) != null) {
            return m_ExpectedFareMap.get(p);
        }
        
        return 0;
    }
    
    /**
     * 
     * @param p
     */
    public void incrementActualFareForPaymentTypeListItem(PaymentTypeListItem p, int amount) {
        // Adds the amount to the item's running value, starting from the amount itself for a new
        // item, and adds the same amount to the total; e.g. 500 held plus 250 stores 750 and
        // raises the total by 250, and a negative amount lowers both.
        if (m_ActualFareMap == null) {
            m_ActualFareMap = new HashMap<PaymentTypeListItem, Integer>();
        }
        Integer current = m_ActualFareMap.get(p);
        if (current != null) {
            m_ActualFareMap.put(p, current + amount);
        } else {
            m_ActualFareMap.put(p, amount);
        }
        
        m_TotalActualFare += amount;       
    }

    /**
     * 
     * @param p
     */
    public void incrementExpectedFareForPaymentTypeListItem(PaymentTypeListItem p, int amount) {
        // Same bookkeeping as the actual fare, applied to the expected-fare map and total.
        if (m_ExpectedFareMap == null) {
            m_ExpectedFareMap = new HashMap<PaymentTypeListItem, Integer>();
        }
        Integer current = m_ExpectedFareMap.get(p);
        if (current != null) {
            m_ExpectedFareMap.put(p, current + amount);
        } else {
            m_ExpectedFareMap.put(p, amount);
        }
        
        m_TotalExpectedFare += amount;
    }
    
    /**
     * 
     * @return
     */
    public int getTotalActualFare() {
        return m_TotalActualFare;
    }
    
    /**
     * 
     * @return
     */
    public int getTotalExpectedFare() {
        return m_TotalExpectedFare;
    }
    
    /**
     * returns the loaded configuration
     * @return
     * 
     * String[]:: 
     * <li> 0: alias/id
     * <li> 1: server IP
     * <li> 2: port
     * <li> 3: TTL/Ack Timer
     * <li> 4: Retry Limit
     * <li> 5: Device Properties
     * <li> 6: Debug Bits
     * <li> 7: Fleet Stop Radius
     * <li> 8: ESChat Activation
     * <li> 9: WVA IP Address
     * <li> 10: NMEA IP
     * <li> 11: NMEA Port
     * 
     */
    public String[] propertiesLoaded() {
        return m_configData;
    }
    
    /**
     * loads property information made available
     * from restored configuration.
     * @param configData
     */
    public void loadProperties(String[] configData) {
        // Fills fields straight from the positional array without the logging setters and builds a
        // device-information report, logged at bit 0x100. Indexes 0 to 2 are copied as they are, 3
        // to 5 are parsed, 6 holds the debug bits, and 7 to 11 are optional with defaults when
        // absent.
        StringBuffer deviceInfoString = new StringBuffer();
        deviceInfoString.append("\nDEVICE CONFIGURATION\n");
        deviceInfoString.append("=================\n");
        // Kept even when null, so a later retrieveAppConfigurationData sees null and reloads from
        // the store.
        m_configData = configData;
        // With a null array nothing below runs, and every field keeps its earlier value.
        if (m_configData != null) {
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "retrieveAppConfigurationData - configData!=null", 0x100L);
            }
            
            m_DeviceID = m_configData[0];
            if (m_DeviceID != null) {
                deviceInfoString.append("Device ID: " + m_DeviceID + "\n");
            }
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "retrieveAppConfigurationData - deviceID loaded", 0x100L);
            }

            m_ServerIP = m_configData[1];
            if (m_ServerIP != null) {
                deviceInfoString.append("IP Address: " + m_ServerIP + "\n");
            }
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "retrieveAppConfigurationData - IPAddr loaded", 0x100L);
            }
            m_ServerPort = m_configData[2];
            if (m_ServerPort != null) {
                deviceInfoString.append("Port: " + m_ServerPort + "\n");
            }
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, "retrieveAppConfigurationData - IPPort loaded", 0x100L);
            }
            // TTL, retry limit and properties share one try: if the TTL text, such as "abc", fails
            // to parse, the retry limit and device properties keep their earlier values.
            try {
                m_TTL = Integer.parseInt(m_configData[3]);
                deviceInfoString.append("TTL: " + m_TTL + "\n");
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, "retrieveAppConfigurationData - ACKTTL loaded", 0x100L);
                }
                m_RetryLimit = Integer.parseInt(m_configData[4]);
                deviceInfoString.append("Retry Limit:" + m_RetryLimit + "\n");
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, "retrieveAppConfigurationData - RetryLimit loaded", 0x100L);
                }
                // Hex text, as in setAppConfigurationData; e.g. "1000" sets only the metric-units
                // bit and drops the debug-to-file default.
                m_deviceProperties = Long.parseLong(m_configData[5], 16);
                deviceInfoString.append("Device Properties: " + UsefulTools.convertLongToPaddedHexString(m_deviceProperties) + "\n");
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, "retrieveAppConfigurationData - deviceProp loaded", 0x100L);
                }
            } catch (NumberFormatException e) {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "NumberFormatException in retrieving savedConfiguration: " + e.toString() + "\n" + UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }

            try {
                // Optional entry; an absent or non-numeric value resets the radius to 0 through
                // stopRadiusConfigError, which also adds a default line to the report.
                if (m_configData.length > 7){
                    m_FleetStopRadius = Integer.parseInt(m_configData[7]);
                    deviceInfoString.append("Fleet Stop Radius: " + m_FleetStopRadius + " \n");
                    if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                        RMLogger.getInstance().log(this, "retrieveAppConfigurationData - FleetStopRadius loaded", 0x100L);
                    }
                } else {
                    deviceInfoString.append(stopRadiusConfigError());
                }
            } catch (NumberFormatException e) {
                deviceInfoString.append(stopRadiusConfigError());
            } catch (Exception e) {
                deviceInfoString.append(stopRadiusConfigError());
                RMLogger.getInstance().w(this, "Error loading fleet stop radius. Fleet stop radius is now null");
            }

            try {
                if (m_configData.length > 8){
                    // Copied without parsing; an array of eight or fewer entries resets the
                    // activation to null through pptConfigError.
                    m_ESChatActivation = m_configData[8];
                    deviceInfoString.append("ESChat Activation: " + m_ESChatActivation + "\n");
                    if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                        RMLogger.getInstance().log(this, "retrieveAppConfigurationData - ESChatActivation loaded", 0x100L);
                    }
                } else {
                    deviceInfoString.append(pptConfigError());
                }
            } catch (Exception e) {
                deviceInfoString.append(pptConfigError());
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Error loading ESChat activation." + "\n" +
                            UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }

            try {
                if (m_configData.length > 9){
                    // Copied without parsing; an array of nine or fewer entries resets the WVA
                    // address to null through wvaConfigError.
                    m_WVAIP = m_configData[9];
                    deviceInfoString.append("WVA IP: " + m_WVAIP + "\n");
                    RMLogger.getInstance().f(this, "retrieveAppConfigurationData - WVA IP loaded");
                } else {
                    deviceInfoString.append(wvaConfigError());
                }
            } catch (NumberFormatException e) {
                deviceInfoString.append(wvaConfigError());
            } catch (Exception e) {
                deviceInfoString.append(wvaConfigError());
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Error loading WVA IP." + "\n" +
                            UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }

            try {
                if (m_configData.length > 10){
                    // Copied without parsing; an array of ten or fewer entries resets the NMEA IP
                    // to null through nmeaIPConfigError.
                    m_NmeaIP = m_configData[10];
                    deviceInfoString.append("NMEA IP: " + m_NmeaIP + "\n");
                    RMLogger.getInstance().f(this, "retrieveAppConfigurationData - NMEA IP loaded");
                } else {
                    deviceInfoString.append(nmeaIPConfigError());
                }
            } catch (Exception e) {
                deviceInfoString.append(nmeaIPConfigError());
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Error loading NMEA IP." + "\n" +
                            UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }

            try {
                if (m_configData.length > 11){
                    // Index 11 exists only in arrays of twelve or more entries; otherwise
                    // nmeaPortConfigError resets the port to null.
                    m_NmeaPort = m_configData[11];
                    deviceInfoString.append("NMEA Port: " + m_NmeaPort + "\n");
                    RMLogger.getInstance().f(this, "retrieveAppConfigurationData - NMEA Port loaded");
                } else {
                    deviceInfoString.append(nmeaPortConfigError());
                }
            } catch (Exception e) {
                deviceInfoString.append(nmeaPortConfigError());
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Error loading NMEA Port." + "\n" +
                            UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }

            // Read last although it sits at index 6, and a blank entry leaves m_dbgBits as it was.
            try {
                String dbgBits = m_configData[6];
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                    RMLogger.getInstance().log(this, "retrieveAppConfigurationData - debugProp loaded", 0x100L);
                }
                if (dbgBits != null && dbgBits.length() > 0) {
                    m_dbgBits = Long.parseLong(dbgBits, 16);
                    deviceInfoString.append("Debug Bits: " + UsefulTools.convertLongToPaddedHexString(m_dbgBits) + "\n");
                }
            }
            catch (ArrayIndexOutOfBoundsException e) {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                    RMLogger.getInstance().log(this, "retrieveAppConfigurationData - debugProp failed to load, defaulting to 0", 0x100L);
                }
                //Defaults the value since one doesn't exist
                String[] tmp = new String[m_configData.length+1];
                // Reached when the array has no index 6: the copy appends "0" as that entry, so a
                // six-entry array becomes seven with "0" last; the longer array replaces
                // m_configData in memory only.
                for (int i = 0; i < m_configData.length; i++) {
                    tmp[i] = m_configData[i];
                }
                tmp[m_configData.length] = "0";
                m_configData = tmp;
            }
            catch (Exception e) {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
                    RMLogger.getInstance().log(this, "Exception in retrieving saved dbgBts: " + e.toString() + " defaulting to 0" + "\n" + UsefulTools.getExceptionStackTrace(e), 4L);
                }
            }
            finally {
                // Runs whether or not the debug bits loaded: the logger's flags take m_dbgBits,
                // and file logging gets the same bits when the debug-to-file property bit is set,
                // or 0 when it is clear. Both branches of the inner check pass the same bits, and
                // that check only decides whether a message is logged.
                RMLogger.getInstance().setLogFlags(m_dbgBits);
                if ((m_deviceProperties & DEV_PRP_DEBUG_TO_FILE) == DEV_PRP_DEBUG_TO_FILE) {
                    if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
        				RMLogger.getInstance().log(this, "Local device property to debug to log file is on.", 0x100L);
        				setDdbgWrite2FileBits(m_dbgBits);
        			}
                    else { setDdbgWrite2FileBits(m_dbgBits); }
                }
                else {
                    //needs to remember to be set to zero if it is off.
                    setDdbgWrite2FileBits(0);
                }
            }
            
			// Appends Android release, build and hardware fields from android.os.Build to the
			// report.
			deviceInfoString.append("\nBUILD INFO\n=================\n" + 
			"Android Release: " + Build.VERSION.RELEASE + "\n" + 
			"Incremental: " + Build.VERSION.INCREMENTAL + "\n" + 
			"Codename: " + Build.VERSION.CODENAME + "\n" + 
			"Build Type: " + Build.TYPE + "\n" + 
			"Build Fingerprint: " + Build.FINGERPRINT  + "\n" + 
			"Build Tags: " + Build.TAGS + "\n" +
			"\n"
			+ "HARDWARE INFO\n==================" + "\nHardware: " + android.os.Build.HARDWARE + "\nDevice: " + android.os.Build.BRAND + " | " + android.os.Build.MODEL + " | " + android.os.Build.DEVICE
			+ "\nManufacturer: " + android.os.Build.MANUFACTURER
			+ "\nCPU: " + android.os.Build.CPU_ABI
			+ "\nCPU2: " + android.os.Build.CPU_ABI2
			+ "\nBoard: " + android.os.Build.BOARD
			+ "\nBootloader: " + android.os.Build.BOOTLOADER
			+ "\nBoard Name: " + android.os.Build.BOARD
			+ "\nSerial: " + android.os.Build.SERIAL
			+ "\nDisplay: " + android.os.Build.DISPLAY
			+ "\nProduct: " + android.os.Build.PRODUCT
			+ "\n");
            
            
			// Uses the cached version getters, so the first load triggers their resource reads.
			deviceInfoString.append("\nSOFTWARE INFO\n==================" + "\nApplication Version: " + getAppVersionNum()
                    + "\nAndroid Build Number: " + getCodeVersion()
                    + "\nRMP Version: " + getRMPVersionString()
                    + "\nRevision Number: " + getRevisionNum()
                    + "\n");
            
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                RMLogger.getInstance().log(this, deviceInfoString.toString(), 0x100L);
            }
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
                String msg = "m_DeviceID: " + m_DeviceID + " m_IpAdd: " + m_ServerIP + " m_ServerPort: " + m_ServerPort + " m_TTL: " + m_TTL + " m_RetryLimit: " + m_RetryLimit + " m_deviceProperties: " + Long.toHexString(m_deviceProperties) + " m_dbgBits: " + Long.toHexString(m_dbgBits);
                String msg2 = " m_radius: " + m_FleetStopRadius + " m_pttActivation: " + m_ESChatActivation+ " m_WVAIP: "+ m_WVAIP + " m_nmeaIP: " + m_NmeaIP + " m_nmeaPort: " + m_NmeaPort;
                RMLogger.getInstance().log(this, msg + msg2, 0x100L);
            }
        }
    }
    
    /**
     * nmeaIPConfigError
     * @return
     */
    private String nmeaIPConfigError() {
        // Each ConfigError helper resets its field to its default and returns the report line,
        // which here reads "(Default) NMEA IP: null".
        m_NmeaIP = null;
        RMLogger.getInstance().f(this.getClass(), "retrieveAppConfigurationData - DEFAULT NMEA IP loaded");
        return "(Default) NMEA IP: " + m_NmeaIP + "\n";
    }

    /**
     * nmeaPortConfigError
     * @return
     */
    private String nmeaPortConfigError() {
        // Resets the port to null and returns "(Default) NMEA Port: null" for the report.
        m_NmeaPort = null;
        RMLogger.getInstance().f(this.getClass(), "retrieveAppConfigurationData - DEFAULT NMEA Port loaded");
        return "(Default) NMEA Port: " + m_NmeaPort + "\n";
    }

    /**
     * wvaConfigError
     * @return
     */
    private String wvaConfigError() {
        // Resets the WVA address to null and returns its default report line.
        m_WVAIP = null;
        RMLogger.getInstance().f(this.getClass(), "retrieveAppConfigurationData - DEFAULT WVA IP loaded");
        return "(Default) WVA IP: " + m_WVAIP + "\n";
    }

    /**
     * pptConfigError
     * @return
     */
    private String pptConfigError() {
        // Resets the activation to null; unlike the NMEA and WVA helpers, its message is logged
        // only under bit 0x100.
        m_ESChatActivation = null;
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "retrieveAppConfigurationData - DEFAULT ESChatActivation loaded", 0x100L);
        }
        return "(Default) ESChat Activation: " + m_ESChatActivation + "\n";
    }

    /**
     * stopRadiusConfigError
     * @return
     */
    private String stopRadiusConfigError() {
        // Default radius is 0, reported as "(Default) Fleet Stop Radius: 0".
        m_FleetStopRadius = 0;
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
            RMLogger.getInstance().log(this, "retrieveAppConfigurationData - DEFAULT FleetStopRadius loaded", 0x100L);
        }
        return "(Default) Fleet Stop Radius: " + m_FleetStopRadius + " \n";
    }

    /**
     * 
     * @param waitTimeInSeconds
     */
    public void setMinimumNoShowWaitTime(int waitTimeInSeconds) {
        m_minNoShowWaitTime = waitTimeInSeconds;
    }

    /**
     * 
     * @return
     */
    public int getMinimumNoShowWaitTime() {
        return m_minNoShowWaitTime;
    }

    /**
     * 
     * @param timeZone
     */
    public void setDeviceTimeZone(String timeZone) {
        
        // Prints the old and new zone to standard output rather than to the app logger; the first
        // change shows null as the old zone.
        String text = "Device time zone changed from " + m_DeviceTimeZone + " to " + timeZone;
        System.out.println("text: " + text);
        
        m_DeviceTimeZone = timeZone;
    }

    /**
     * 
     * @return
     */
    public String getDeviceTimeZone() {
        return m_DeviceTimeZone;
    }

    /**
     * 
     * @param tabBits
     */
    public void setEnabledTabs(int tabBits) {
        // Replaces the whole object; EnabledTabs is immutable, so holders of the old instance keep
        // the old bits.
        m_EnabledTabs = new EnabledTabs(tabBits);
    }
    
    public EnabledTabs getEnabledTabs() {
        return m_EnabledTabs;
    }

    /**
     * EnabledTabs
     */
    public class EnabledTabs {
        /**
         * Final bit set; each tab check tests one TabBits flag against it with a non-zero test.
         */
        protected final int m_TabBits;

        /**
         * 
         * @param bits
         */
        public EnabledTabs(int bits) {
            m_TabBits = bits;
        }

        /**
         * 
         * @return
         */
        public int getBits() {
            return m_TabBits;
        }

        /**
         * 
         * @return
         */
        public boolean isManifestTabEnabled() {
            // Example: bits 0x201 enable the manifest and next-stop tabs and no others.
            return (m_TabBits & TabBits.TAB_MANIFEST) != 0;
        }
        
        /**
         * 
         * @return
         */
        public boolean isWhatsNextTabEnabled() {
            return (m_TabBits & TabBits.TAB_NEXT_STOP) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isCustomTab1Enabled() {
            return (m_TabBits & TabBits.TAB_CUSTOM_1) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isCustomTab2Enabled() {
            return (m_TabBits & TabBits.TAB_CUSTOM_2) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isCustomTab3Enabled() {
            return (m_TabBits & TabBits.TAB_CUSTOM_3) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isSendMessageTabEnabled() {
            return (m_TabBits & TabBits.TAB_SEND_MESSAGES) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isMailboxTabEnabled() {
            return (m_TabBits & TabBits.TAB_MAILBOX) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isHistoryTabEnabled() {
            return (m_TabBits & TabBits.TAB_HISTORY) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isInfoTabEnabled() {
            return (m_TabBits & TabBits.TAB_INFO) != 0;
        }

        /**
         * 
         * @return
         */
        public boolean isMapTabEnabled() {
            return (m_TabBits & TabBits.TAB_MAP) != 0;
        }
        
        /**
         * 
         * @return
         */
        public boolean isPTTTabEnabled() {
            return (m_TabBits & TabBits.TAB_PTT) != 0;
        }
        
    }// EnabledTabs

    /**
     * TabBits
     */
    public static class TabBits {
        /**
         * One bit per tab, eleven tabs in bits 0 to 10; the values combine by OR into the bits
         * given to setEnabledTabs.
         */
        public static final int TAB_MANIFEST = 0x00000001;
        public static final int TAB_CUSTOM_1 = 0x00000002;
        public static final int TAB_CUSTOM_2 = 0x00000004;
        public static final int TAB_CUSTOM_3 = 0x00000008;
        public static final int TAB_SEND_MESSAGES = 0x00000010;
        public static final int TAB_MAILBOX = 0x00000020;
        public static final int TAB_HISTORY = 0x00000040;
        public static final int TAB_INFO = 0x00000080;
        public static final int TAB_MAP = 0x00000100;
        public static final int TAB_NEXT_STOP = 0x00000200;
        public static final int TAB_PTT = 0x00000400;
    }

    public int getFleetStopRadius() {
        return this.m_FleetStopRadius;
    }

    public void setFleetStopRadius(int radius) {
        // Also set from the logon response's stop size radius and from saved configuration index
        // 7; whichever runs last wins.
        this.m_FleetStopRadius = radius;
    }

    public String getESChatActivation() {
        return m_ESChatActivation;
    }
    
    public void setESChatActivation(String activationCode) {
        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
            RMLogger.getInstance().log(this, "ESChat activation updated from: " + m_ESChatActivation + " to: " + activationCode, 2L);
        }
        m_ESChatActivation = activationCode;
    }

    public String getWVAIP() {
        return m_WVAIP;
    }
    
    public void setWVAIP(String wvaip) {
        // Marks the anchor's WVA state as new on every call, even when the address is unchanged.
        m_WVAIP = wvaip;
        MainAnchorPoint.getAnchor().setWVANew(true);
    }
    
    /**
     * return a boolean indicating whether next stop mode is activated.
     * it checks the next stop device property bit as well
     * as the enabled tabs
     * @return boolean
     */
    public boolean isWhatsNextTabOn() {
        try {
            // On when either the next-stop property bit or the what's-next tab bit is set, and the
            // result is also stored in nextstop_mode. If the property bit is clear and
            // m_EnabledTabs is null, as after the payment-list constructor, the exception is
            // caught, logged at 0x100 and false is returned.
            nextstop_mode = ((this.getDeviceProperties() & ConfigData.DEV_PRP_NEXT_STOP) != 0 ||
                        this.getEnabledTabs().isWhatsNextTabEnabled());
            return nextstop_mode;
        } catch (Exception e) {
            RMLogger.getInstance().log(this, "Couldn't find previous response info: " + UsefulTools.getExceptionStackTrace(e), 0x100L);
            nextstop_mode = false;
            return false;
        }

    }
    
    /**
     * set the odometer validation threshold value
     * @param threshold
     */
    public void setOdometerValidationThreshold(int threshold) {
        // Stored as given; no method in this class compares readings against it.
        this.m_odoThreshold = threshold;
    }

    /**
     * get the odometer threshold value
     * @return
     */
    public int getOdometerValidationThreshold() {
        return this.m_odoThreshold;
    }
    
    public void getEnabledWhatsNextFields() { }

}//class ConfigData
