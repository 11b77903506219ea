package com.quatelin.mdcclient.lib.objects.prompts;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.utils.StringHelpers;

import java.util.ArrayList;

/**
 * The prompts to ask, in order, named by a prompts string of prompt keys (as MUW prompt fields,
 * inspection lists and custom tabs give them, e.g. "3,7,12"). Each key is looked up in the prompts
 * list from the server; keys the list does not hold are left out.
 */
public class PromptBook
{
	private final String m_PromptsString;
	private final ArrayList<PromptItem> m_Items = new ArrayList<PromptItem>();

	public PromptBook(String promptsString)
	{
		m_PromptsString = (promptsString == null) ? "" : promptsString;
		for (String key : StringHelpers.splitInteger(m_PromptsString))
		{
			PromptsListItem listItem = null;
			try
			{
				listItem = MainAnchorPoint.getAnchor().getConfigData().getConfigPrompt(Integer.parseInt(key));
			}
			catch (NumberFormatException e)
			{
				// a key too long for an int names no prompt
			}
			if (listItem == null)
			{
				RMLogger.getInstance().w(this, "Prompt " + key + " of \"" + m_PromptsString + "\" is not in the prompts list.");
				continue;
			}
			m_Items.add(PromptItem.createPromptItem(listItem));
		}
	}

	public String getPromptsString()
	{
		return m_PromptsString;
	}

	public ArrayList<PromptItem> getPromptItems()
	{
		return m_Items;
	}

	public int size()
	{
		return m_Items.size();
	}
}
