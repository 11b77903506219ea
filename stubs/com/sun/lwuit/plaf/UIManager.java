// Stand-in for the LWUIT toolkit (com.sun.lwuit): keeps the theme properties; styles nothing.
package com.sun.lwuit.plaf;

import java.util.Hashtable;

public class UIManager
{
	private static final UIManager INSTANCE = new UIManager();

	private final Hashtable<Object, Object> m_ThemeProps = new Hashtable<Object, Object>();

	private UIManager()
	{
	}

	public static UIManager getInstance()
	{
		return INSTANCE;
	}

	/** Replaces the current theme with these properties (null clears it). */
	public void setThemeProps(Hashtable themeProps)
	{
		synchronized (m_ThemeProps)
		{
			m_ThemeProps.clear();
			addThemeProps(themeProps);
		}
	}

	/** Adds these properties on top of the current theme. */
	public void addThemeProps(Hashtable themeProps)
	{
		if (themeProps != null)
		{
			m_ThemeProps.putAll(themeProps);
		}
	}

	/** A theme constant: the theme key "@" + name, or def when the theme lacks it. */
	public String getThemeConstant(String constantName, String def)
	{
		Object v = m_ThemeProps.get("@" + constantName);
		return (v == null) ? def : v.toString();
	}
}
