package com.quatelin.mdcclient.lib.objects.prompts;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptContainer;

import java.util.ArrayList;

/**
 * Helpers for answered prompts.
 */
public class PromptTools
{
	/**
	 * Turns answered prompts into list items to send: a copy of each prompt's list entry whose
	 * entered value holds the answers (TAB-separated, one per round).
	 *
	 * @return the items in prompt order, or null (after telling the driver) when a required prompt
	 *         is unanswered
	 */
	public static PromptsListItem[] getCompletedPromptsListItems(ArrayList<PromptContainer> prompts)
	{
		if (prompts == null)
		{
			return new PromptsListItem[0];
		}
		PromptsListItem[] items = new PromptsListItem[prompts.size()];
		for (int i = 0; i < items.length; i++)
		{
			PromptContainer prompt = prompts.get(i);
			if (!prompt.isComplete())
			{
				RMLogger.getInstance().i(PromptTools.class, "Prompt " + prompt.getPromptItem().getKey() + " is not answered.");
				UIController.getInstance().showOKDialog(AlertsText.warning(), StringsText.invalidPrompts());
				return null;
			}
			try
			{
				items[i] = new PromptsListItem(MainAnchorPoint.getAnchor(), prompt.getPromptItem().getListItem().toProtocolString());
			}
			catch (Exception e)
			{
				RMLogger.getInstance().e(PromptTools.class, "Prompt entry could not be copied: " + UsefulTools.getExceptionStackTrace(e));
				return null;
			}
			items[i].setPromptEnteredValue(prompt.getEnteredValue());
		}
		return items;
	}
}
