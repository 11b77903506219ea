package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.mailmessages.AbstractMailMessageDO;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * Dispatch's answer to a driver request, code 0x50. INFO:
 * {@code [0] responseType FSP requestID FSP muwKey FSP approved FSP text}.
 * <ul>
 * <li>responseType 0: answer to a break request (DriverAction code 6), matched by requestID;</li>
 * <li>responseType 1: answer to a no-show request (ManifestAction code 4), matched by muwKey
 * (MUW id * 10 + kind);</li>
 * <li>approved: 1 = approved, 0 = denied;</li>
 * <li>text: shown in the mailbox.</li>
 * </ul>
 */
public class DispatchResponseMessage extends AbstractMessage
{
	public static final int RESPONSE_TYPE_REQUEST_ID = 0;
	public static final int RESPONSE_TYPE_MUW_KEY = 1;

	private final DispatchResponseDO m_DO;

	/** The response as kept in the mailbox. */
	public static class DispatchResponseDO extends AbstractMailMessageDO
	{
		private final int m_ResponseType;
		private final String m_RequestID;
		private final String m_MUWKeyString;
		private final boolean m_Approved;

		public DispatchResponseDO(int responseType, String requestID, String muwKey, boolean approved, String text)
		{
			super(text);
			m_ResponseType = responseType;
			m_RequestID = (requestID == null) ? "" : requestID;
			m_MUWKeyString = (muwKey == null) ? "" : muwKey;
			m_Approved = approved;
		}

		public int getResponseType()
		{
			return m_ResponseType;
		}

		public String getRequestID()
		{
			return m_RequestID;
		}

		public String getMUWKeyString()
		{
			return m_MUWKeyString;
		}

		/**
		 * @return the MUW key, -1 when the response carries none.
		 */
		public int getMUWKey()
		{
			try
			{
				return Integer.parseInt(m_MUWKeyString);
			}
			catch (NumberFormatException e)
			{
				return -1;
			}
		}

		public boolean isApproved()
		{
			return m_Approved;
		}
	}

	public DispatchResponseMessage(MainAnchorPoint anchor, String frame)
	{
		String[] f = BaseInfo.split(parseInbound(frame)[0], MessageFormatter.FSP_InfoSecFieldSep);
		int type;
		try
		{
			type = Integer.parseInt(BaseInfo.field(f, 0).trim());
		}
		catch (NumberFormatException e)
		{
			type = -1;
		}
		String approved = BaseInfo.field(f, 3).trim();
		m_DO = new DispatchResponseDO(type, BaseInfo.field(f, 1).trim(), BaseInfo.field(f, 2).trim(), "1".equals(approved),
			BaseInfo.field(f, 4));
		init();
	}

	@Override
	protected void init()
	{
	}

	public DispatchResponseDO getDispRespMsgDO()
	{
		return m_DO;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
