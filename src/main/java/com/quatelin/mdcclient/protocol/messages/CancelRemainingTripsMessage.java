package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;

/**
 * Short turn: the driver cancels the remaining trips, code 14. INFO:
 * {@code [0] ManifestUnitOfWorkEvent} of the first active MUW.
 */
public class CancelRemainingTripsMessage extends AbstractMessage
{
	private final ManifestUnitOfWorkEvent m_MUWEvent;

	public CancelRemainingTripsMessage(HeaderInfo header, ManifestUnitOfWorkEvent muwEvent)
	{
		m_HeaderInfo = header;
		m_MUWEvent = muwEvent;
		init();
	}

	@Override
	protected void init()
	{
	}

	@Override
	public String formatMessage()
	{
		return formatOnce(m_MUWEvent);
	}
}
