package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.TargetDO;

/**
 * Peripheral control (geofence target), code 0xE0. INFO: the target and its commands as TargetDO
 * reads them ({@code [0] action FSP name FSP lat FSP lon FSP radius FSP fireCount},
 * {@code [1..] cmdNum FSP flags FSP entryAngle FSP exitAngle FSP command}).
 */
public class TargetMessage extends AbstractMessage
{
	private final TargetDO m_TargetDO;

	public TargetMessage(String frame, MainAnchorPoint anchor)
	{
		parseInbound(frame);
		m_TargetDO = new TargetDO(getInfo(frame));
		init();
	}

	@Override
	protected void init()
	{
	}

	public TargetDO getTargetDO()
	{
		return m_TargetDO;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
