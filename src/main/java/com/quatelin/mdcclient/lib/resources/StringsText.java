/*
 * Static lookup of message and tab-title texts held in two shared static fields. updateBundle
 * replaces the bundle for a new locale, and every accessor after that reads the new locale's text.
 * Texts fetched earlier stay as they were, since each accessor returns a plain String. Some texts
 * are used as format patterns: LoginTask passes deviceIDNull to String.format with its own simple
 * class name.
 */
package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static message and tab-title lookup over one shared ResourceBundle, in the manner of LabelsText. Call
 * updateBundle before any accessor; until then m_bundle is null and every accessor throws
 * NullPointerException.
 */
public class StringsText
{
    /**
     * Replaced as a whole, never merged, on each successful updateBundle call.
     */
    private static ResourceBundle m_bundle = null;
    /**
     * Holds the base name last requested; it is assigned before the lookup, so it changes even
     * when getBundle throws and m_bundle keeps the previous bundle.
     */
    private static String m_path = null;

    /**
     * ResourceBundle.getBundle walks the locale's fallback chain. For example, fr_CA tries
     * strings_fr_CA, then strings_fr, then the default locale's files, then strings.properties. It
     * throws MissingResourceException when none is found.
     */
    private static void setBundle(String bundlePath, Locale locale)
    {
        m_path = bundlePath;
        m_bundle = ResourceBundle.getBundle(m_path, locale);
    }

    /**
     * Swaps every text at once. The properties files live on the classpath under
     * resources/strings/ with base name strings.
     */
    public static void updateBundle(Locale locale)
    {
        setBundle("resources.strings.strings", locale);
    }

    /** Each accessor returns the value stored under the key of its own name. */
    public static String cancelTripStops() { return m_bundle.getString("cancelTripStops"); }
    public static String completeSettings() { return m_bundle.getString("completeSettings"); }
    /**
     * LoginTask throws this text as the WirelessClientException message when the anchor holds no
     * ConfigData.
     */
    public static String configDataNull() { return m_bundle.getString("configDataNull"); }
    public static String configUninitializedNoShow() { return m_bundle.getString("configUninitializedNoShow"); }
    public static String configUninitializedNoShowReasons() { return m_bundle.getString("configUninitializedNoShowReasons"); }
    public static String configUninitializedOutOfOrder() { return m_bundle.getString("configUninitializedOutOfOrder"); }
    public static String configUninitializedOutOfOrderReasons() { return m_bundle.getString("configUninitializedOutOfOrderReasons"); }
    public static String contactDispatch() { return m_bundle.getString("contactDispatch"); }
    /**
     * Used as a String.format pattern by LoginTask, so any placeholder in the text receives the
     * calling task's simple class name.
     */
    public static String deviceIDNull() { return m_bundle.getString("deviceIDNull"); }
    public static String gpsUnavailable() { return m_bundle.getString("gpsUnavailable"); }
    public static String history() { return m_bundle.getString("history"); }
    public static String info() { return m_bundle.getString("info"); }
    public static String invalidAttendants() { return m_bundle.getString("invalidAttendants"); }
    public static String invalidFareEntry() { return m_bundle.getString("invalidFareEntry"); }
    public static String invalidGuests() { return m_bundle.getString("invalidGuests"); }
    public static String invalidID() { return m_bundle.getString("invalidID"); }
    public static String invalidLastOdometer() { return m_bundle.getString("invalidLastOdometer"); }
    public static String invalidOdometer() { return m_bundle.getString("invalidOdometer"); }
    public static String invalidPIN() { return m_bundle.getString("invalidPIN"); }
    public static String invalidPrompts() { return m_bundle.getString("invalidPrompts"); }
    public static String invalidServiceAnimal() { return m_bundle.getString("invalidServiceAnimal"); }
    public static String mailbox() { return m_bundle.getString("mailbox"); }
    public static String manifest() { return m_bundle.getString("manifest"); }
    public static String manifestDetails() { return m_bundle.getString("manifestDetails"); }
    public static String manifestError() { return m_bundle.getString("manifestError"); }
    public static String manifestOrder() { return m_bundle.getString("manifestOrder"); }
    public static String map() { return m_bundle.getString("map"); }
    public static String missingManifest() { return m_bundle.getString("missingManifest"); }
    public static String pickupIncomplete() { return m_bundle.getString("pickupIncomplete"); }
    public static String ptt() { return m_bundle.getString("ptt"); }
    public static String selectedIndexNoShowError() { return m_bundle.getString("selectedIndexNoShowError"); }
    public static String selectedIndexOutOfOrderError() { return m_bundle.getString("selectedIndexOutOfOrderError"); }
    public static String sendMsg() { return m_bundle.getString("sendMsg"); }
    /**
     * getString throws MissingResourceException for a key absent from the bundle and its parents;
     * it does not return null.
     */
    public static String vehicleUnset() { return m_bundle.getString("vehicleUnset"); }
}
