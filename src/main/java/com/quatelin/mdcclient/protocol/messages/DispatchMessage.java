package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.mailmessages.DispatchMessageDO;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * A message from dispatch, code 0x30. INFO: {@code [0] instanceID FSP flags(hex) FSP text}.
 * flags: 0x1 keep it in the mailbox, 0x2 show it at once as an alert. The text is everything after
 * the second FSP. Texts the handler reacts to: "Talk Request Approved ... vid=V; user=U",
 * "Request to Talk ... vid=V; user=U", "Dispatcher is trying to reach you", "Talk Request
 * Queued", "CovertAlarm ... vid=V; user=U"; a text {@code \x15SAPRES:<PromptAnswerDataInfo>\x15}
 * fills prompt answers.
 */
public class DispatchMessage extends AbstractMessage
{
	public static final int FLAG_MAIL_ITEM = 0x1;
	public static final int FLAG_POPUP = 0x2;

	private final DispatchMessageDO m_DispMsgDO;

	public DispatchMessage(MainAnchorPoint anchor, String frame)
	{
		String[] sections = parseInbound(frame);
		String[] f = BaseInfo.split(sections[0], MessageFormatter.FSP_InfoSecFieldSep);
		int flags;
		try
		{
			flags = Integer.parseInt(BaseInfo.field(f, 1).trim(), 16);
		}
		catch (NumberFormatException e)
		{
			flags = FLAG_MAIL_ITEM;
		}
		StringBuffer text = new StringBuffer();
		for (int i = 2; i < f.length; i++)
		{
			if (i > 2)
			{
				text.append(MessageFormatter.FSP_InfoSecFieldSep);
			}
			text.append(f[i]);
		}
		String t = text.toString();
		while (t.length() > 0 && t.charAt(t.length() - 1) == MessageFormatter.FSP_InfoSecFieldSep)
		{
			t = t.substring(0, t.length() - 1);
		}
		m_DispMsgDO = new DispatchMessageDO(BaseInfo.field(f, 0).trim(), t, (flags & FLAG_MAIL_ITEM) != 0, (flags & FLAG_POPUP) != 0);
		init();
	}

	@Override
	protected void init()
	{
	}

	public DispatchMessageDO getDispMsgDO()
	{
		return m_DispMsgDO;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
