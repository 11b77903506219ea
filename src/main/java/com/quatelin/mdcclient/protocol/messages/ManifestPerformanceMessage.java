package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestPerformanceInfo;

/**
 * Schedule adherence and stop ETAs, code 0x60. INFO:
 * <pre>
 * [0] ManifestPerformanceInfo: scheduleAdherence (signed seconds, "" clears) FSP asOfTime (epoch ms)
 * [1..] one per MUW: muwID FSP muwKind FSP etaPart1 FSP etaPart2
 * </pre>
 * ETAs are seconds after asOfTime ("" = none). The handler clears all ETAs before it builds this
 * message; building it sets the ETAs of the stored MUWs it names.
 */
public class ManifestPerformanceMessage extends AbstractMessage
{
	private ManifestPerformanceInfo m_PerformanceInfo;

	public ManifestPerformanceMessage(MainAnchorPoint anchor, String frame)
	{
		String[] sections = parseInbound(frame);
		m_PerformanceInfo = new ManifestPerformanceInfo(sections[0]);
		for (int i = 1; i < sections.length; i++)
		{
			String[] f = BaseInfo.split(sections[i], MessageFormatter.FSP_InfoSecFieldSep);
			if (f.length < 3)
			{
				continue;
			}
			try
			{
				ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()));
				if (muw != null)
				{
					muw.setETAaddress1(BaseInfo.field(f, 2).trim());
					muw.setETAaddress2(BaseInfo.field(f, 3).trim());
				}
			}
			catch (NumberFormatException e)
			{
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
				{
					RMLogger.getInstance().log(this, "Ignoring ETA entry with bad MUW id/kind: " + sections[i], 4L);
				}
			}
		}
		init();
	}

	@Override
	protected void init()
	{
	}

	public ManifestPerformanceInfo getManifestPerfInfo()
	{
		return m_PerformanceInfo;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
