package com.quatelin.mdcclient.lib.objects;

/**
 * The time the server's ETAs are counted from (manifest performance message): epoch milliseconds
 * as text, "" when there is none.
 */
public class ETAModel extends ChangeNotifyingModel
{
	private static ETAModel m_Instance;
	private volatile String m_AsOfTime = "";

	public static synchronized ETAModel getInstance()
	{
		if (m_Instance == null)
			m_Instance = new ETAModel();
		return m_Instance;
	}

	private ETAModel()
	{
	}

	/** @return the as-of time in epoch milliseconds as text, or "" */
	public String getETAAsOfTime()
	{
		return m_AsOfTime;
	}

	/**
	 * @throws NumberFormatException when there is no as-of time
	 */
	public long getETAAsOfTimeAsLong()
	{
		return Long.parseLong(m_AsOfTime.trim());
	}

	/** @param asOfTime epoch milliseconds as text; null or "" clears it */
	public void setETAAsOfTime(String asOfTime)
	{
		m_AsOfTime = asOfTime == null ? "" : asOfTime;
		fireChanged();
	}
}
