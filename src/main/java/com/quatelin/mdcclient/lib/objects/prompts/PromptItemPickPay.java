package com.quatelin.mdcclient.lib.objects.prompts;

import com.quatelin.mdcclient.framework.listitem.PromptsListItem;

/**
 * A pick/pay prompt (kind 10): the driver picks how the fare is paid from its choices. Its option
 * number is the first attribute of the list entry; option 1 pays by scanning a QR code (the fare
 * screen then opens the camera).
 */
public class PromptItemPickPay extends PromptItem
{
	private final int m_Options;

	protected PromptItemPickPay(PromptsListItem listItem)
	{
		super(listItem);
		int options = 0;
		try
		{
			options = Integer.parseInt(listItem.getAttribute(0).trim());
		}
		catch (NumberFormatException e)
		{
			// no option number: plain pick
		}
		m_Options = options;
	}

	/** @return the option number (0 when the entry has none) */
	public int getOptions()
	{
		return m_Options;
	}
}
