/*
 * Looks up user-facing label strings by key from one shared ResourceBundle held in static state.
 * updateBundle loads the bundle with base name resources.labels.labels for a given Locale, and
 * every other public method is a one-line accessor that asks that bundle for a fixed key. Because
 * the bundle is static, a locale change made by updateBundle is seen by all callers at once, while
 * strings fetched earlier keep their old text. updateBundle must run before any accessor, because
 * until then the bundle field is null.
 */
package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class LabelsText
{
    /**
     * Shared by all accessors and null until updateBundle first succeeds, so any accessor called
     * before that throws NullPointerException when it dereferences this field.
     */
    private static ResourceBundle m_bundle = null;
    /**
     * Holds the base name last passed to setBundle and is read only inside setBundle, right after
     * it is assigned.
     */
    private static String m_path = null;

    /**
     * Stores the base name first and then loads. If ResourceBundle.getBundle throws
     * MissingResourceException because no bundle matches, m_path already holds the new name while
     * m_bundle keeps the previous bundle, or null.
     */
    private static void setBundle(String bundlePath, Locale locale)
    {
        m_path = bundlePath;
        // Standard ResourceBundle lookup falls back through the locale chain, for example from
        // fr_CA to fr, then to the default locale and finally to the base file. A partly
        // translated locale therefore still resolves keys from a broader bundle.
        m_bundle = ResourceBundle.getBundle(m_path, locale);
    }

    /**
     * Public entry point for switching languages. The base name is fixed, so the caller chooses
     * only the Locale, and a later call replaces the bundle for every accessor call after it.
     */
    public static void updateBundle(Locale locale)
    {
        setBundle("resources.labels.labels", locale);
    }

    /**
     * Every accessor from here down calls getString on the shared bundle with a literal key, which
     * throws MissingResourceException if neither the loaded bundle nor its parents have that key.
     * The key equals the method name in all but two accessors, enableEditExpectedPayment and
     * pttActivationCode.
     */
    public static String animals()
    {
        return m_bundle.getString("animals");
    }

    public static String actual()
    {
        return m_bundle.getString("actual");
    }

    public static String application()
    {
        return m_bundle.getString("application");
    }

    public static String appointment()
    {
        return m_bundle.getString("appointment");
    }

    public static String assistance()
    {
        return m_bundle.getString("assistance");
    }

    public static String vehicleNamePrompt()
    {
        return m_bundle.getString("vehicleNamePrompt");
    }

    public static String attendants()
    {
        return m_bundle.getString("attendants");
    }

    public static String appVer()
    {
        return m_bundle.getString("appVer");
    }

    public static String bypassGPS()
    {
        return m_bundle.getString("bypassGPS");
    }

    public static String clients()
    {
        return m_bundle.getString("clients");
    }

    public static String codeVer()
    {
        return m_bundle.getString("codeVer");
    }

    public static String comments()
    {
        return m_bundle.getString("comments");
    }

    public static String cubic()
    {
        return m_bundle.getString("cubic");
    }

    public static String dbreak()
    {
        return m_bundle.getString("dbreak");
    }

    public static String debugBits()
    {
        return m_bundle.getString("debugBits");
    }

    public static String debugToFile()
    {
        return m_bundle.getString("debugToFile");
    }

    public static String debugProp()
    {
        return m_bundle.getString("debugProp");
    }

    public static String deviceID()
    {
        return m_bundle.getString("deviceID");
    }

    public static String deviceProp()
    {
        return m_bundle.getString("deviceProp");
    }

    public static String deviceTest()
    {
        return m_bundle.getString("deviceTest");
    }

    public static String disclaimer()
    {
        return m_bundle.getString("disclaimer");
    }

    public static String driverID()
    {
        return m_bundle.getString("driverID");
    }

    public static String drop()
    {
        return m_bundle.getString("drop");
    }

    public static String emergencyMode()
    {
        return m_bundle.getString("emergencyMode");
    }

    public static String emergencyQuestion()
    {
        return m_bundle.getString("emergencyQuestion");
    }

    /**
     * The key here is editExpectedPayment, without the enable prefix. A rename must keep the
     * method and the property entry paired by this literal, not by the method name.
     */
    public static String enableEditExpectedPayment()
    {
        return m_bundle.getString("editExpectedPayment");
    }

    public static String enableHHV()
    {
        return m_bundle.getString("enableHHV");
    }

    public static String enableExtGPS()
    {
        return m_bundle.getString("enableExtGPS");
    }

    public static String enableIntGPS()
    {
        return m_bundle.getString("enableIntGPS");
    }

    public static String emulateGPS()
    {
        return m_bundle.getString("emulateGPS");
    }

    public static String enableWVA()
    {
        return m_bundle.getString("enableWVA");
    }

    public static String encrypt()
    {
        return m_bundle.getString("encrypt");
    }

    public static String eventTime()
    {
        return m_bundle.getString("eventTime");
    }

    public static String expected()
    {
        return m_bundle.getString("expected");
    }

    public static String fallback()
    {
        return m_bundle.getString("fallback");
    }

    public static String farereport()
    {
        return m_bundle.getString("farereport");
    }

    public static String funding()
    {
        return m_bundle.getString("funding");
    }

    public static String guests()
    {
        return m_bundle.getString("guests");
    }

    public static String id()
    {
        return m_bundle.getString("id");
    }

    /**
     * Each call goes back to the bundle rather than caching, so the text returned for the key in
     * always follows the most recent updateBundle.
     */
    public static String in()
    {
        return m_bundle.getString("in");
    }

    public static String inMotion()
    {
        return m_bundle.getString("inMotion");
    }

    public static String ip()
    {
        return m_bundle.getString("ip");
    }

    public static String latSeed()
    {
        return m_bundle.getString("latSeed");
    }

    /**
     * Reads the label stored under the key locale. It does not return the Locale passed to
     * updateBundle, and its text depends on which locale file resolved the key.
     */
    public static String locale()
    {
        return m_bundle.getString("locale");
    }

    public static String lockScreen()
    {
        return m_bundle.getString("lockScreen");
    }

    /**
     * The logging accessors that follow share one naming scheme: the prefix logging plus a suffix,
     * used verbatim as the key. A new one needs its key in the base labels bundle so that every
     * locale can fall back to it.
     */
    public static String loggingInfo()
    {
        return m_bundle.getString("loggingInfo");
    }

    public static String loggingError()
    {
        return m_bundle.getString("loggingError");
    }

    public static String loggingWarn()
    {
        return m_bundle.getString("loggingWarn");
    }

    public static String loggingFlow()
    {
        return m_bundle.getString("loggingFlow");
    }

    public static String loggingGPS()
    {
        return m_bundle.getString("loggingGPS");
    }

    public static String loggingIncoming()
    {
        return m_bundle.getString("loggingIncoming");
    }
    /**
     * The compact one-line form behaves exactly like the multi-line accessors above.
     */
    public static String loggingOutgoing() { return m_bundle.getString("loggingOutgoing"); }
    public static String loggingUI() { return m_bundle.getString("loggingUI"); }
    public static String loggingMUWTree() { return m_bundle.getString("loggingMUWTree"); }
    public static String loggingRAWGPS() { return m_bundle.getString("loggingRAWGPS"); }
    public static String loggingDev() { return m_bundle.getString("loggingDev"); }
    public static String loggingACK() { return m_bundle.getString("loggingACK"); }
    public static String loggingTargetAnalysis() { return m_bundle.getString("loggingTargetAnalysis"); }
    public static String loggingGPSAnalysis() { return m_bundle.getString("loggingGPSAnalysis"); }
    public static String loggingAPC() { return m_bundle.getString("loggingAPC"); }
    public static String loggingPeripherals() { return m_bundle.getString("loggingPeripherals"); }
    public static String loggingLocation() { return m_bundle.getString("loggingLocation"); }
    public static String loggingNMEAParser() { return m_bundle.getString("loggingNMEAParser"); }
    public static String loggingJ17() { return m_bundle.getString("loggingJ17"); }
    public static String loggingJ17Out() { return m_bundle.getString("loggingJ17Out"); }
    public static String loggingJ17In() { return m_bundle.getString("loggingJ17In"); }
    public static String loggingThreadTiming() { return m_bundle.getString("loggingThreadTiming"); }
    public static String loggingTargetDetail() { return m_bundle.getString("loggingTargetDetail"); }
    public static String loggingJ17Detail() { return m_bundle.getString("loggingJ17Detail"); }
    public static String loggingADB() { return m_bundle.getString("loggingADB"); }
    public static String loggingSystem() { return m_bundle.getString("loggingSystem"); }
    public static String loggingNoBufferedLog() { return m_bundle.getString("loggingNoBufferedLog"); }
    public static String loggingMemory() { return m_bundle.getString("loggingMemory"); }
    public static String loggingPTT() { return m_bundle.getString("loggingPTT"); }
    public static String loggingBinary() { return m_bundle.getString("loggingBinary"); }
    public static String loggingCallFlow() { return m_bundle.getString("loggingCallFlow"); }

    public static String logFlushToFile()
    {
        return m_bundle.getString("logFlushToFile");
    }

    public static String lonSeed()
    {
        return m_bundle.getString("lonSeed");
    }

    public static String magTekBTDemo()
    {
        return m_bundle.getString("magTekBTDemo");
    }
    /**
     * mapDisable and mapDisabled read two different keys, so the two labels can carry different
     * text.
     */
    public static String mapDisable()
    {
        return m_bundle.getString("mapDisable");
    }
    public static String mapDisabled() {
        return m_bundle.getString("mapDisabled");
    }

    public static String max()
    {
        return m_bundle.getString("max");
    }

    public static String mobility()
    {
        return m_bundle.getString("mobility");
    }

    public static String money()
    {
        return m_bundle.getString("money");
    }

    public static String muws()
    {
        return m_bundle.getString("muws");
    }

    public static String nmeaIP()
    {
        return m_bundle.getString("nmeaIP");
    }

    public static String nmeaPort()
    {
        return m_bundle.getString("nmeaPort");
    }

    public static String newVima()
    {
        return m_bundle.getString("newVima");
    }

    public static String notifyOthers() { return m_bundle.getString("notifyOthers"); }

    public static String odometer()
    {
        return m_bundle.getString("odometer");
    }

    /**
     * odometerKM and odometerMiles are separate keys. The caller chooses between them, because
     * this class never looks at units.
     */
    public static String odometerKM()
    {
        return m_bundle.getString("odometerKM");
    }

    public static String odometerMiles()
    {
        return m_bundle.getString("odometerMiles");
    }

    public static String odometerOverride()
    {
        return m_bundle.getString("odometerOverride");
    }

    public static String odoTrunc()
    {
        return m_bundle.getString("odoTrunc");
    }

    public static String onBreak()
    {
        return m_bundle.getString("onBreak");
    }

    public static String out()
    {
        return m_bundle.getString("out");
    }

    public static String passengerreport()
    {
        return m_bundle.getString("passengerreport");
    }

    public static String password()
    {
        return m_bundle.getString("password");
    }

    public static String payment()
    {
        return m_bundle.getString("payment");
    }

    public static String pick()
    {
        return m_bundle.getString("pick");
    }

    public static String pin()
    {
        return m_bundle.getString("pin");
    }

    public static String platform()
    {
        return m_bundle.getString("platform");
    }

    public static String port()
    {
        return m_bundle.getString("port");
    }

    public static String previousOdo()
    {
        return m_bundle.getString("previousOdo");
    }

    public static String ptt()
    {
        return m_bundle.getString("ptt");
    }

    public static String purgeOutboundMessagesBeforeLogin()
    {
        return m_bundle.getString("purgeOutboundMessagesBeforeLogin");
    }

    public static String retry()
    {
        return m_bundle.getString("retry");
    }

    public static String revisionNum()
    {
        return m_bundle.getString("revisionNum");
    }

    /**
     * stat and status are distinct keys and may resolve to different strings.
     */
    public static String stat()
    {
        return m_bundle.getString("stat");
    }

    public static String status()
    {
        return m_bundle.getString("status");
    }

    public static String sygicDefault()
    {
        return m_bundle.getString("sygicDefault");
    }

    public static String time()
    {
        return m_bundle.getString("time");
    }

    public static String timeDisp()
    {
        return m_bundle.getString("timeDisp");
    }

    /**
     * Returns the raw text stored under timeFormat. Nothing is parsed or checked here, so a caller
     * that interprets it only sees a bad entry when it uses the text.
     */
    public static String timeFormat()
    {
        return m_bundle.getString("timeFormat");
    }

    public static String toastGPS()
    {
        return m_bundle.getString("toastGPS");
    }

    public static String total()
    {
        return m_bundle.getString("total");
    }

    public static String tripID()
    {
        return m_bundle.getString("tripID");
    }

    public static String ttl()
    {
        return m_bundle.getString("ttl");
    }

    public static String type()
    {
        return m_bundle.getString("type");
    }

    public static String units()
    {
        return m_bundle.getString("units");
    }
    
    public static String updatingManifest()
	{
    	return m_bundle.getString("updatingManifest");
	}

    public static String vehicle()
    {
        return m_bundle.getString("vehicle");
    }

    public static String automaticPayment()
    {
        return m_bundle.getString("automaticPayment");
    }

    public static String externalNFCReader()
    {
        return m_bundle.getString("externalNFCReader");
    }

    public static String vluPresent()
    {
        return m_bundle.getString("vluPresent");
    }

    public static String gpsRecording()
    {
        return m_bundle.getString("gpsRecording");
    }

    public static String gpsReading()
    {
        return m_bundle.getString("gpsReading");
    }

    public static String autoArriveDepart()
    {
        return m_bundle.getString("autoArriveDepart");
    }
    public static String stopRadius() {
        return m_bundle.getString("stopRadius");
    }

    public static String pttActivationCode()
    {
        // The key is pttActivation, shorter than the method name, and the property files must use
        // that exact literal.
        return m_bundle.getString("pttActivation");
    }

    /**
     * Like every accessor, this one needs updateBundle to have run first.
     */
    public static String wvaIP() { return m_bundle.getString("wvaIP"); }
}
