package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static text-area lookup over one shared ResourceBundle, in the manner of LabelsText. Call
 * updateBundle before any accessor; until then m_bundle is null and every accessor throws
 * NullPointerException.
 */
public class TextAreasText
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
     * resources/textareas/ with base name textareas.
     */
    public static void updateBundle(Locale locale)
    {
        setBundle("resources.textareas.textareas", locale);
    }
}
