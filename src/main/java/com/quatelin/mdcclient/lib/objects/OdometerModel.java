/*
 * Holds one shared odometer text for the screens; a set that changes it tells the listeners on the
 * LWUIT event thread.
 */
package com.quatelin.mdcclient.lib.objects;

/**
 * The odometer reading shown on the screens, as display text.
 */
public class OdometerModel extends ChangeNotifyingModel
{
	private static OdometerModel m_Instance;
	private volatile String m_Odometer = "";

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
		// Setting the stored value again, or null while the value is empty, fires no change.
		if (value.equals(m_Odometer))
			return;
		m_Odometer = value;
		fireChanged();
	}
}
