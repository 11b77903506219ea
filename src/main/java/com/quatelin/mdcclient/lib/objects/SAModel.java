package com.quatelin.mdcclient.lib.objects;

/**
 * The driver's schedule adherence from the server's manifest performance message.
 */
public class SAModel extends ChangeNotifyingModel
{
	public static final int BEHIND = -1;
	public static final int ONTIME = 0;
	public static final int EARLY = 1;

	/** One schedule adherence value. */
	public static class ScheduleAdherenceDO
	{
		private final int m_Position;
		private final String m_AsOfTime;
		private final String m_Adherence;
		private final long m_Seconds;

		public ScheduleAdherenceDO(int position, String asOfTime, String adherence, long seconds)
		{
			m_Position = position;
			m_AsOfTime = asOfTime;
			m_Adherence = adherence;
			m_Seconds = seconds;
		}

		/** @return EARLY, ONTIME or BEHIND */
		public int isOnTime()
		{
			return m_Position;
		}

		/** @return the signed duration text, e.g. "-5:00" */
		public String getAdherence()
		{
			return m_Adherence;
		}

		/** @return the size of the deviation in seconds */
		public long getScheduleAdherenceInSeconds()
		{
			return m_Seconds;
		}

		/** @return "HH:mm" of the time the value was computed */
		public String getAsOfTime()
		{
			return m_AsOfTime;
		}
	}

	private static SAModel m_Instance;
	private volatile ScheduleAdherenceDO m_SA = null;

	public static synchronized SAModel getInstance()
	{
		if (m_Instance == null)
			m_Instance = new SAModel();
		return m_Instance;
	}

	private SAModel()
	{
	}

	/** @return the current value, or null when the server has sent none or cleared it */
	public ScheduleAdherenceDO getScheduleAdherence()
	{
		return m_SA;
	}

	/**
	 * @param position EARLY, ONTIME or BEHIND
	 * @param asOfTime "HH:mm" of the server's computation
	 * @param adherence the signed duration text
	 * @param seconds the size of the deviation in seconds
	 */
	public void setSA(int position, String asOfTime, String adherence, int seconds)
	{
		m_SA = new ScheduleAdherenceDO(position, asOfTime, adherence, seconds);
		fireChanged();
	}

	public void clearSA()
	{
		m_SA = null;
		fireChanged();
	}
}
