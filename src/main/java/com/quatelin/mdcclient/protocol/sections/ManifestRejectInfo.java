package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Manifest response section (code 5), the client's answer to a MUW update it could not (fully)
 * apply: {@code muwKind FSP muwID FSP instanceID FSP detail(hex)}. Detail bits: 1 MUW in
 * progress, 4/8 common part requested/applied, 0x10/0x20 part 1 requested/applied, 0x40/0x80
 * part 2 requested/applied, 16 no-show refused.
 */
public class ManifestRejectInfo extends BaseInfo
{
	private final int m_MUWKind;
	private final int m_MUWID;
	private final int m_InstanceID;
	private final int m_Detail;

	public ManifestRejectInfo(MainAnchorPoint anchor, ManifestUnitOfWorkDO muw, int detail)
	{
		m_MUWKind = (muw == null) ? 0 : muw.getMUWKindInt();
		m_MUWID = (muw == null) ? 0 : muw.getId();
		m_InstanceID = (muw == null) ? 0 : muw.getInstanceID();
		m_Detail = detail;
	}

	public int getDetail()
	{
		return m_Detail;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		return Integer.toString(m_MUWKind) + f + m_MUWID + f + m_InstanceID + f + Integer.toHexString(m_Detail).toUpperCase();
	}
}
