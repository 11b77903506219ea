package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static alert-heading lookup over one shared ResourceBundle, in the manner of LabelsText. Call
 * updateBundle before any accessor; until then m_bundle is null and every accessor throws
 * NullPointerException.
 */
public class AlertsText
{
    private static ResourceBundle m_bundle = null;
    private static String m_path = null;

    private static void setBundle(String bundlePath, Locale locale)
    {
        m_path = bundlePath;
        m_bundle = ResourceBundle.getBundle(m_path, locale);
    }

    /**
     * Swaps every text at once. The properties files live on the classpath under
     * resources/alerts/ with base name alerts.
     */
    public static void updateBundle(Locale locale)
    {
        setBundle("resources.alerts.alerts", locale);
    }

    /** Each accessor returns the value stored under the key of its own name. */
    public static String cancelTripStops() { return m_bundle.getString("cancelTripStops"); }
    public static String error() { return m_bundle.getString("error"); }
    public static String invalidAddress() { return m_bundle.getString("invalidAddress"); }
    public static String manifestError() { return m_bundle.getString("manifestError"); }
    public static String sysFail() { return m_bundle.getString("sysFail"); }
    public static String unableToNavigate() { return m_bundle.getString("unableToNavigate"); }
    public static String warning() { return m_bundle.getString("warning"); }
}
