package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.BeaconInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * Beacon enter/exit report, code 15 (no ACK). INFO: {@code [0] BeaconInfo} (beaconID, stopID,
 * status 38 enter / 39 exit).
 */
public class BeaconMessage extends AbstractMessage
{
	private final BeaconInfo m_BeaconInfo;

	public BeaconMessage(MainAnchorPoint anchor, HeaderInfo header, BeaconInfo beaconInfo)
	{
		m_HeaderInfo = header;
		m_BeaconInfo = beaconInfo;
		init();
	}

	@Override
	protected void init()
	{
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(m_BeaconInfo);
	}
}
