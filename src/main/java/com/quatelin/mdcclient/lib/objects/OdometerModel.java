package com.quatelin.mdcclient.lib.objects;

import com.sun.lwuit.Display;
import com.sun.lwuit.events.DataChangedListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The odometer reading shown on the screens, as display text. Listeners are told of a change on
 * the LWUIT event thread.
 */
public class OdometerModel
{
	private static OdometerModel m_Instance;
	private volatile String m_Odometer = "";
	private final CopyOnWriteArrayList<DataChangedListener> m_Listeners = new CopyOnWriteArrayList<DataChangedListener>();

	public static synchronized OdometerModel getInstance()
	{
		if (m_Instance == null)
			m_Instance = new OdometerModel();
		return m_Instance;
	}

	private OdometerModel()
	{
	}

	public String getOdometer()
	{
		return m_Odometer;
	}

	public void setOdometer(String odometer)
	{
		String value = odometer == null ? "" : odometer;
		if (value.equals(m_Odometer))
			return;
		m_Odometer = value;
		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				for (DataChangedListener l : m_Listeners)
					l.dataChanged(DataChangedListener.CHANGED, -1);
			}
		});
	}

	public void addDataChangedListener(DataChangedListener l)
	{
		m_Listeners.addIfAbsent(l);
	}
}
