package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.ui.components.containers.prompts.PromptHierarchy;

/**
 * A pane that asks a book of prompts page by page. The type says whose prompts they are: 0 a unit
 * of work, 1 pre-inspection, 2 post-inspection, 3..5 custom tabs 1..3; the UIController keeps one
 * pane per type, and server prompt updates (SAPRES) find their pane by it.
 */
public interface PromptPaneInterface
{
	int getPromptPaneType();

	/** Moves to the next page; stays on the last one. */
	void displayNextPage();

	/** Moves to the previous page; stays on the first one. */
	void displayPrevPage();

	PromptHierarchy getPromptHierarchy();

	/** Starts over from the first page (panes whose prompts come from configuration reload them). */
	void reset();

	/** Shows answers that were changed from outside the pane. */
	void refresh();
}
