package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.ManifestPerformanceInfo;
import com.quatelin.mdcclient.protocol.sections.MUWStatusUpdateInfo;

/**
 * Status update of a stored MUW, code 0x80. INFO: {@code [0] MUWStatusUpdateInfo}
 * (muwID, muwKind, flags hex, instanceID, address1 status, address2 status)
 * {@code [1] ManifestPerformanceInfo} (optional: schedule adherence seconds, as-of epoch ms).
 */
public class MUWStatusUpdateMessage extends AbstractMessage
{
	private MUWStatusUpdateInfo m_StatusInfo;
	private ManifestPerformanceInfo m_PerformanceInfo;

	public MUWStatusUpdateMessage(String frame, MainAnchorPoint anchor)
	{
		String[] sections = parseInbound(frame);
		if (sections[0].trim().length() > 0)
		{
			m_StatusInfo = new MUWStatusUpdateInfo(sections[0]);
		}
		if (sections.length > 1 && sections[1].trim().length() > 0)
		{
			m_PerformanceInfo = new ManifestPerformanceInfo(sections[1]);
		}
		init();
	}

	@Override
	protected void init()
	{
	}

	/**
	 * @return the status section, null when the frame has none.
	 */
	public MUWStatusUpdateInfo getMUWStatusUpdateInfo()
	{
		return m_StatusInfo;
	}

	/**
	 * @return the performance section, null when the frame has none.
	 */
	public ManifestPerformanceInfo getManifestPerformanceInfo()
	{
		return m_PerformanceInfo;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
