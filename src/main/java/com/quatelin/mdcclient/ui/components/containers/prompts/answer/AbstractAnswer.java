package com.quatelin.mdcclient.ui.components.containers.prompts.answer;

import com.quatelin.mdcclient.ui.components.containers.panes.PromptPaneInterface;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.Layout;

/**
 * The widget that takes one answer to a prompt. Its value is the text sent for the answer ("" while
 * unanswered, "\b" when the driver skipped it).
 */
public abstract class AbstractAnswer extends Container
{
	/** The value of a skipped answer. */
	public static final String SKIPPED = "\b";

	private PromptPaneInterface m_Pane;

	protected AbstractAnswer(Layout layout)
	{
		super(layout);
	}

	public abstract void setValue(String value);

	public abstract String getValue();

	/**
	 * The pane this answer belongs to; answers that complete their page on a single touch move it
	 * on.
	 */
	public void setPane(PromptPaneInterface pane)
	{
		m_Pane = pane;
	}

	public PromptPaneInterface getPane()
	{
		return m_Pane;
	}

	/** @return true once the driver has answered (or skipped) */
	public boolean isAnswered()
	{
		String value = getValue();
		return value != null && value.length() > 0;
	}
}
