package com.quatelin.mdcclient.lib.objects;

/**
 * A fixed-route run (MUW kind 5). Its pickup and drop-off sort orders bound the fixed stops that
 * belong to it; MUW_RecordManager.mapToRoute gives a stop this run's id when the stop's drop-off
 * sort order lies between them.
 */
public class Run
{
	private final int	m_RunId;
	private final long	m_SortMin;
	private final long	m_SortMax;
	private String		m_LastStopName = "";

	public Run(ManifestUnitOfWorkDO runMuw)
	{
		m_RunId = runMuw.getId();
		AddressDO start = runMuw.getAddressOneDO();
		AddressDO end = runMuw.getAddressTwoDO();
		long first = start != null ? start.getSortOrder() : (end != null ? end.getSortOrder() : 0);
		long last = end != null ? end.getSortOrder() : first;
		m_SortMin = Math.min(first, last);
		m_SortMax = Math.max(first, last);
	}

	public long getSortMin()
	{
		return m_SortMin;
	}

	public long getSortMax()
	{
		return m_SortMax;
	}

	public int getRunId()
	{
		return m_RunId;
	}

	/**
	 * The common name of the last fixed stop of this run, as set by TargetsManager.syncTargetsAndRun;
	 * empty until then.
	 */
	public String getLastStopName()
	{
		return m_LastStopName;
	}

	public void setLastStopName(String lastStopName)
	{
		m_LastStopName = lastStopName == null ? "" : lastStopName;
	}
}
