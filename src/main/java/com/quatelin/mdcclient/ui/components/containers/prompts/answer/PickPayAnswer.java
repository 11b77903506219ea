package com.quatelin.mdcclient.ui.components.containers.prompts.answer;

import com.quatelin.mdcclient.lib.objects.prompts.PromptItemPickPay;

/**
 * The answer to a pick/pay prompt: the way of paying picked from the prompt's choices (its 0-based
 * index), which moves the pane on as a choice answer does.
 */
public class PickPayAnswer extends ButtonAnswer
{
	private final int m_Options;

	public PickPayAnswer(PromptItemPickPay item, int width)
	{
		super(item.getChoices(), width);
		m_Options = item.getOptions();
	}

	/** @return the prompt's option number (1: paid by QR code) */
	public int getOptions()
	{
		return m_Options;
	}
}
