package com.quatelin.mdcclient.gps.analysis;

import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;

/**
 * A stop the driver has departed (or no-showed) at, waiting for the vehicle to leave its radius;
 * AutoArriveDepartAnalyzer then sends the automatic depart for it. Kept in
 * MainAnchorPoint.getAutoDepartList().
 */
public class AutoDepartItem
{
	private final ManifestUnitOfWorkDO	m_MUW;
	private final AddressDO				m_EndPoint;

	public AutoDepartItem(ManifestUnitOfWorkDO muw, AddressDO endPoint)
	{
		m_MUW = muw;
		m_EndPoint = endPoint;
	}

	public ManifestUnitOfWorkDO getMUW()
	{
		return m_MUW;
	}

	public AddressDO getEndPoint()
	{
		return m_EndPoint;
	}
}
