package com.quatelin.mdcclient.lib.objects.prompts;

import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.utils.StringHelpers;

/**
 * One prompt of the server's prompts list, read from its list item. The value is
 * "question\tchoice\tchoice..." (answers are 0-based choice indexes; a prompt without choices is
 * answered with a count). The flags give the answer kind in the low nibble and the page rules in
 * the bits above it.
 */
public class PromptItem
{
	/** Answer kinds (flags & 0xF). */
	public static final int KIND_CHOICE = 0;
	public static final int KIND_COUNTER = 1;
	public static final int KIND_SIGNATURE = 2;
	public static final int KIND_PICK_PAY = 10;

	/** The driver may answer the prompt several times ("Again"). */
	public static final int FLAG_LOOPING = 0x10;
	/** The driver may skip the prompt. */
	public static final int FLAG_OPTIONAL = 0x20;
	/** The prompt goes on the page of the prompt before it. */
	public static final int FLAG_SAME_PAGE = 0x40;

	private final PromptsListItem m_ListItem;
	private final String m_Question;
	private final String[] m_Choices;

	protected PromptItem(PromptsListItem listItem)
	{
		m_ListItem = listItem;
		String[] parts = StringHelpers.split(listItem.getValue(), '\t', false);
		m_Question = parts.length > 0 ? parts[0] : "";
		m_Choices = new String[Math.max(parts.length - 1, 0)];
		System.arraycopy(parts, 1, m_Choices, 0, m_Choices.length);
	}

	/**
	 * @return a PromptItemPickPay for a pick/pay prompt (kind 10), else a PromptItem
	 */
	public static PromptItem createPromptItem(PromptsListItem listItem)
	{
		if ((listItem.getFlags() & 0xF) == KIND_PICK_PAY)
		{
			return new PromptItemPickPay(listItem);
		}
		return new PromptItem(listItem);
	}

	public PromptsListItem getListItem()
	{
		return m_ListItem;
	}

	public int getKey()
	{
		return m_ListItem.getKey();
	}

	public int getFlags()
	{
		return m_ListItem.getFlags();
	}

	/**
	 * @return the answer kind; a choice prompt without choices is a counter
	 */
	public int getAnswerKind()
	{
		int kind = getFlags() & 0xF;
		if (kind == KIND_CHOICE && m_Choices.length == 0)
		{
			return KIND_COUNTER;
		}
		return kind;
	}

	public String getQuestion()
	{
		return m_Question;
	}

	public String[] getChoices()
	{
		return m_Choices;
	}

	public boolean isLoopingAllowed()
	{
		return (getFlags() & FLAG_LOOPING) != 0;
	}

	public boolean isOptional()
	{
		return (getFlags() & FLAG_OPTIONAL) != 0;
	}

	public boolean isOnSamePage()
	{
		return (getFlags() & FLAG_SAME_PAGE) != 0;
	}
}
