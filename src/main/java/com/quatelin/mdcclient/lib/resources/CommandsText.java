package com.quatelin.mdcclient.lib.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static menu-command lookup over one shared ResourceBundle, in the manner of LabelsText. Call
 * updateBundle before any accessor; until then m_bundle is null and every accessor throws
 * NullPointerException.
 */
public class CommandsText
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
     * resources/commands/ with base name commands.
     */
    public static void updateBundle(Locale locale)
    {
        setBundle("resources.commands.commands", locale);
    }

    /** Each accessor returns the value stored under the key of its own name. */
    public static String exit() { return m_bundle.getString("exit"); }
}
