package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static screen-title lookup over one shared ResourceBundle, in the manner of LabelsText. Call
 * updateBundle before any accessor; until then m_bundle is null and every accessor throws
 * NullPointerException.
 */
public class TitlesText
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
     * resources/titles/ with base name titles.
     */
    public static void updateBundle(Locale locale)
    {
        setBundle("resources.titles.titles", locale);
    }
}
