package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;

/**
 * One manifest unit of work (trip, run, break...), code 0x40. INFO: {@code [0]} the MUW fields in
 * the order ManifestUnitOfWorkDO(String, MainAnchorPoint) reads them: 0 kind, 1 id, 2 behaviour
 * hex, 3 instance, 4 flags hex (0x2 delete), 5 funding, 6 pay type, 7 amount, 8 comments,
 * 9 attendants, 10 guests, 11 appointment, 12-16 customer (last, first, mobility, assistance,
 * phone), 17 pick-up stop time, 18 -, 19-28 pick-up (name, line 1, line 2, city, zip, status,
 * sort hex, lat, lon, radius), 29 drop-off stop time, 30 -, 31-40 drop-off, 41 animals,
 * 42-45 pick-up/drop-off earliest/latest, 46-47 extra title/detail, 48-52 prompt keys, 53 rider
 * amounts (att SSP guest SSP animal), 54-55 icons, 56 account, 57 TCX, 58 customer id,
 * 59 trip date, 60 driver id, 61-62 phones, 63-64 comments, 65 additional info. A non-delete MUW
 * needs all of fields 0..64.
 */
public class ManifestUnitOfWorkMessage extends AbstractMessage
{
	private final MUWInfo m_MUWInfo;

	/** The MUW section of the message. */
	public static class MUWInfo
	{
		private final ManifestUnitOfWorkDO m_MUW;

		MUWInfo(ManifestUnitOfWorkDO muw)
		{
			m_MUW = muw;
		}

		public ManifestUnitOfWorkDO getManifestUnitOfWorkDO()
		{
			return m_MUW;
		}
	}

	/**
	 * @throws WirelessClientException when the MUW section is malformed
	 */
	public ManifestUnitOfWorkMessage(String frame, MainAnchorPoint anchor) throws WirelessClientException
	{
		String[] sections = parseInbound(frame);
		m_MUWInfo = new MUWInfo(new ManifestUnitOfWorkDO(sections[0], anchor));
		init();
	}

	@Override
	protected void init()
	{
	}

	public MUWInfo getMUWInfo()
	{
		return m_MUWInfo;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
