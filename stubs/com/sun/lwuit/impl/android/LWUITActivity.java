// Stand-in for the LWUIT toolkit (com.sun.lwuit): the Android activity hosting the MIDlet (this project's port).
package com.sun.lwuit.impl.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * onCreate sets currentActivity first, then creates the MIDlet named by getFullApplicationPath()
 * and hands it this activity. startApp runs from onResume, i.e. after the subclass's onCreate
 * has finished, on the first start and on every resume after a pause (as MIDP does), so under
 * Robolectric buildActivity(...).setup() has started the MIDlet when it returns. onPause calls
 * pauseApp(isFinishing()), onConfigurationChanged refreshDisplay(landscape). The MIDlet's hooks
 * are protected in another package, so they are called by reflection.
 */
public abstract class LWUITActivity extends Activity
{
	public static LWUITActivity currentActivity;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final String[] PERMISSIONS_STORAGE = {
		Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private MIDlet m_Midlet;

	/** The class name of the MIDlet to run. */
	public abstract String getFullApplicationPath();

	/** The MIDlet this activity runs, or null before onCreate. */
	public MIDlet getMIDlet()
	{
		return m_Midlet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		currentActivity = this;
		super.onCreate(savedInstanceState);
		try
		{
			m_Midlet = (MIDlet) Class.forName(getFullApplicationPath()).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("Cannot create MIDlet " + getFullApplicationPath(), e);
		}
		callMidlet("setAndroidActivity", Activity.class, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		currentActivity = this;
		callMidlet("startApp", null, null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		callMidlet("pauseApp", boolean.class, isFinishing());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		callMidlet("refreshDisplay", boolean.class, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/** Asks for READ/WRITE_EXTERNAL_STORAGE when write access is not granted yet. */
	public static void verifyStoragePermissions(Activity activity)
	{
		if (Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Calls a MIDlet hook (declared in MIDlet, overridden by the app's MIDlet). A
	 * MIDletStateChangeException is printed; other exceptions from the hook propagate.
	 */
	private void callMidlet(String name, Class<?> paramType, Object arg)
	{
		if (m_Midlet == null)
		{
			return;
		}
		try
		{
			Method m = (paramType == null) ? MIDlet.class.getDeclaredMethod(name)
					: MIDlet.class.getDeclaredMethod(name, paramType);
			m.setAccessible(true);
			if (paramType == null)
			{
				m.invoke(m_Midlet);
			}
			else
			{
				m.invoke(m_Midlet, arg);
			}
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof MIDletStateChangeException)
			{
				cause.printStackTrace();
			}
			else if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			else if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			else
			{
				throw new RuntimeException(cause);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("Cannot call MIDlet." + name, e);
		}
	}
}
