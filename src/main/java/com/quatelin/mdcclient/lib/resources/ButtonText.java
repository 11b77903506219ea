/*
 * Serves localized button captions from shared static state. updateBundle loads the buttons bundle
 * for a locale into m_bundle. Each accessor then reads its caption from that bundle at call time,
 * so captions always follow the locale loaded most recently.
 */
package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static button-caption lookup over one shared ResourceBundle, in the manner of LabelsText. Call
 * updateBundle before any accessor; until then m_bundle is null and every accessor throws
 * NullPointerException.
 */
public class ButtonText
{
    /**
     * The bundle read by every accessor. It is replaced whole, so a caption fetched before an
     * updateBundle call keeps its old text.
     */
    private static ResourceBundle m_bundle = null;
    /**
     * Holds the base name last passed to setBundle.
     */
    private static String m_path = null;

    private static void setBundle(String bundlePath, Locale locale)
    {
        m_path = bundlePath;
        // getBundle throws MissingResourceException when no bundle matches the base name. In that
        // case m_path has already changed, but m_bundle keeps its previous value.
        m_bundle = ResourceBundle.getBundle(m_path, locale);
    }

    /**
     * Swaps every text at once. The properties files live on the classpath under
     * resources/buttons/ with base name buttons.
     */
    public static void updateBundle(Locale locale)
    {
        // The dotted base name is searched from the most specific locale to the least. For
        // Locale("es","MX") the lookup tries buttons_es_MX, then buttons_es, then the default
        // locale's files, and finally the plain buttons.properties.
        setBundle("resources.buttons.buttons", locale);
    }

    /** Each accessor returns the value stored under the key of its own name. */
    public static String again() { return m_bundle.getString("again"); }
    /**
     * getString throws MissingResourceException when the key is found neither in the chosen bundle
     * nor in its parent bundles.
     */
    public static String animal() { return m_bundle.getString("animal"); }
    public static String arrive() { return m_bundle.getString("arrive"); }
    public static String back() { return m_bundle.getString("back"); }
    public static String cancel() { return m_bundle.getString("cancel"); }
    public static String config() { return m_bundle.getString("config"); }
    public static String copyAddr() { return m_bundle.getString("copyAddr"); }
    public static String copyGPS() { return m_bundle.getString("copyGPS"); }
    public static String defer() { return m_bundle.getString("defer"); }
    public static String depart() { return m_bundle.getString("depart"); }
    public static String detail() { return m_bundle.getString("detail"); }
    public static String diag() { return m_bundle.getString("diag"); }
    public static String done() { return m_bundle.getString("done"); }
    public static String driverSwap() { return m_bundle.getString("driverSwap"); }
    public static String emergency() { return m_bundle.getString("emergency"); }
    public static String end() { return m_bundle.getString("end"); }
    public static String fallback() { return m_bundle.getString("fallback"); }
    public static String fare() { return m_bundle.getString("fare"); }
    public static String hhv() { return m_bundle.getString("hhv"); }
    public static String jump() { return m_bundle.getString("jump"); }
    public static String login() { return m_bundle.getString("login"); }
    public static String logoff() { return m_bundle.getString("logoff"); }
    public static String navigate() { return m_bundle.getString("navigate"); }
    public static String next() { return m_bundle.getString("next"); }
    public static String noShow() { return m_bundle.getString("noShow"); }
    public static String onBreak() { return m_bundle.getString("onBreak"); }
    public static String optIn() { return m_bundle.getString("optIn"); }
    public static String optOut() { return m_bundle.getString("optOut"); }
    public static String perform() { return m_bundle.getString("perform"); }
    public static String prev() { return m_bundle.getString("prev"); }
    public static String select() { return m_bundle.getString("select"); }
    public static String send() { return m_bundle.getString("send"); }
    public static String shortTurn() { return m_bundle.getString("shortTurn"); }
    /**
     * Keys are matched case-sensitively, so each literal must equal its properties key exactly.
     */
    public static String skip() { return m_bundle.getString("skip"); }
}
