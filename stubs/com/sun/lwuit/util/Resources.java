// Stand-in for the LWUIT toolkit (com.sun.lwuit): a resource bundle read from a classpath folder.
package com.sun.lwuit.util;

import com.sun.lwuit.Image;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Resources.open("/X.res") reads the classpath FOLDER "/X.res" (e.g. src/main/resources/X.res/):
 * - getImage(name) reads "/X.res/&lt;name&gt;.png" (null when absent);
 * - "/X.res/themes.txt" lists the theme names, one per line (blank lines and lines starting
 *   with '#' skipped); getThemeResourceNames() returns them (empty array when the file is absent);
 * - getTheme(name) loads the Java properties file "/X.res/&lt;name&gt;.theme" into a Hashtable
 *   (null when absent).
 * open throws IOException unless "/X.res/themes.txt" exists or the folder "/X.res" itself is
 * found on the classpath. A bundle whose first theme the app applies at start (RMM.res) needs
 * a themes.txt naming at least one theme, with its .theme file.
 */
public class Resources
{
	private final String m_Path;
	private final Hashtable<String, Image> m_Images = new Hashtable<String, Image>();

	private Resources(String path)
	{
		m_Path = path;
	}

	public static Resources open(String resource) throws IOException
	{
		String path = resource.endsWith("/") ? resource.substring(0, resource.length() - 1) : resource;
		if (!path.startsWith("/"))
		{
			path = "/" + path;
		}
		if (Resources.class.getResource(path + "/themes.txt") == null && Resources.class.getResource(path) == null)
		{
			throw new IOException("Resource folder not found: " + resource);
		}
		return new Resources(path);
	}

	/** The image "&lt;folder&gt;/&lt;id&gt;.png", or null when there is none. */
	public Image getImage(String id)
	{
		Image img = m_Images.get(id);
		if (img == null)
		{
			try
			{
				img = Image.createImage(m_Path + "/" + id + ".png");
				m_Images.put(id, img);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		return img;
	}

	/** The theme names listed in "&lt;folder&gt;/themes.txt". */
	public String[] getThemeResourceNames()
	{
		Vector<String> names = new Vector<String>();
		InputStream in = Resources.class.getResourceAsStream(m_Path + "/themes.txt");
		if (in != null)
		{
			try
			{
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = r.readLine()) != null)
				{
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#"))
					{
						names.addElement(line);
					}
				}
			}
			catch (IOException e)
			{
				// a list cut short by a read error keeps the names read so far
			}
			finally
			{
				close(in);
			}
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	/** The theme's properties, or null when "&lt;folder&gt;/&lt;id&gt;.theme" is absent or unreadable. */
	public Hashtable getTheme(String id)
	{
		InputStream in = Resources.class.getResourceAsStream(m_Path + "/" + id + ".theme");
		if (in == null)
		{
			return null;
		}
		try
		{
			Properties p = new Properties();
			p.load(new InputStreamReader(in, "UTF-8"));
			return new Hashtable<Object, Object>(p);
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			close(in);
		}
	}

	private static void close(InputStream in)
	{
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			// nothing was written, nothing to lose
		}
	}
}
