package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

import java.util.ArrayList;

/**
 * Prompt answers: {@code flags(hex) FSP promptIndex FSP answer FSP answer ...}.
 * <ul>
 * <li>flags: low nibble = the prompt pane the answers belong to (1 pre-inspection,
 * 2 post-inspection, 3..5 custom tabs 1..3); 0x100 = a single answer for the prompt at promptIndex.</li>
 * <li>promptIndex: 0-based prompt position; "" when the answers cover all prompts in order.</li>
 * <li>answer, outbound (SAPRES code 0x0C): {@code promptKey SSP enteredValue} per completed prompt.</li>
 * <li>answer, inbound (code 0x90, or {@code \x15SAPRES:<this section>\x15} inside a dispatch):
 * the value to set, in prompt order; a value written as {@code key SSP value} sets the value part.</li>
 * </ul>
 */
public class PromptAnswerDataInfo extends BaseInfo
{
	public static final int FLAG_SINGLE_ANSWER = 0x100;

	private int m_Flags;
	private Integer m_PromptIndex;
	private String[] m_Answers;
	private PromptsListItem[] m_Items;

	/** Outbound: the completed prompts of a pane. */
	public PromptAnswerDataInfo(int flags, PromptsListItem[] items)
	{
		m_Flags = flags;
		m_Items = items;
		ArrayList<String> answers = new ArrayList<String>();
		if (items != null)
		{
			for (PromptsListItem item : items)
			{
				if (item != null)
				{
					answers.add(item.getKey() + "" + MessageFormatter.SSP_InfoSubSecSep + str(item.getPromptEnteredValue()));
				}
			}
		}
		m_Answers = answers.toArray(new String[answers.size()]);
	}

	/** Inbound: parses the section text. */
	public PromptAnswerDataInfo(String section)
	{
		String text = str(section);
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == MessageFormatter.EOM_EndOfMsg)
		{
			end--;
		}
		String[] f = split(text.substring(0, end), MessageFormatter.FSP_InfoSecFieldSep);
		try
		{
			m_Flags = Integer.parseInt(field(f, 0).trim(), 16);
		}
		catch (NumberFormatException e)
		{
			m_Flags = 0;
		}
		try
		{
			m_PromptIndex = Integer.valueOf(field(f, 1).trim());
		}
		catch (NumberFormatException e)
		{
			m_PromptIndex = null;
		}
		int n = f.length - 2;
		// a trailing empty field is only a closing separator
		if (n > 0 && f[f.length - 1].length() == 0)
		{
			n--;
		}
		m_Answers = new String[Math.max(n, 0)];
		for (int i = 0; i < m_Answers.length; i++)
		{
			String a = f[i + 2];
			int ssp = a.indexOf(MessageFormatter.SSP_InfoSubSecSep);
			m_Answers[i] = (ssp >= 0) ? a.substring(ssp + 1) : a;
		}
	}

	public int getFlags()
	{
		return m_Flags;
	}

	public Integer getPromptIndex()
	{
		return m_PromptIndex;
	}

	public boolean isSingleAnswer()
	{
		return (m_Flags & FLAG_SINGLE_ANSWER) != 0;
	}

	public String[] getAnswers()
	{
		return m_Answers;
	}

	public PromptsListItem[] getItems()
	{
		return m_Items;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		StringBuffer sb = new StringBuffer();
		sb.append(Integer.toHexString(m_Flags).toUpperCase()).append(f);
		sb.append((m_PromptIndex == null) ? "" : m_PromptIndex.toString());
		for (String a : m_Answers)
		{
			sb.append(f).append(a);
		}
		return sb.toString();
	}
}
