package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.PromptAnswerDataInfo;

/**
 * Prompt answers filled in by the server, code 0x90. INFO: {@code [0] PromptAnswerDataInfo}
 * (flags hex: low nibble = pane 1..5, 0x100 single answer; promptIndex; answers in prompt order).
 */
public class PromptAnswerDataUpdateMessage extends AbstractMessage
{
	private final PromptAnswerDataInfo m_Info;

	public PromptAnswerDataUpdateMessage(String frame, MainAnchorPoint anchor)
	{
		m_Info = new PromptAnswerDataInfo(parseInbound(frame)[0]);
		init();
	}

	@Override
	protected void init()
	{
	}

	public PromptAnswerDataInfo getSAPRESMessageInfo()
	{
		return m_Info;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
