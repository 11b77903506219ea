package com.quatelin.mdcclient.ui.components.containers.prompts;

import com.quatelin.mdcclient.lib.objects.prompts.PromptItem;
import com.quatelin.mdcclient.lib.objects.prompts.PromptItemPickPay;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.AbstractAnswer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.ButtonAnswer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.CounterAnswer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.PickPayAnswer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.SignatureAnswer;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One prompt on a page: its question above its answer. A looping prompt collects one answer per
 * round ("Again"); the latest answer is the one shown and edited.
 */
public class PromptContainer extends Container
{
	private final PromptItem m_Item;
	private final int m_Width;
	private final ArrayList<AbstractAnswer> m_Answers = new ArrayList<AbstractAnswer>();
	private boolean m_MovesOn = true;

	public PromptContainer(PromptItem item, int width)
	{
		super(new BoxLayout(BoxLayout.Y_AXIS));
		m_Item = item;
		m_Width = width;
		initNewAnswer();
	}

	public PromptItem getPromptItem()
	{
		return m_Item;
	}

	/** @return the latest answer */
	public AbstractAnswer getAnswer()
	{
		return m_Answers.get(m_Answers.size() - 1);
	}

	/** @return every answer, the first round first */
	public List<AbstractAnswer> getAnswers()
	{
		return m_Answers;
	}

	/** Starts a new round: a fresh answer, tied to the same pane, becomes the latest. */
	public void initNewAnswer()
	{
		AbstractAnswer answer = createAnswer();
		if (!m_Answers.isEmpty())
		{
			answer.setPane(getAnswer().getPane());
		}
		if (answer instanceof ButtonAnswer)
		{
			((ButtonAnswer) answer).setMovesOn(m_MovesOn);
		}
		m_Answers.add(answer);
	}

	/** Whether touching a choice moves the pane on: only when this prompt is alone on its page. */
	void setMovesOn(boolean movesOn)
	{
		m_MovesOn = movesOn;
		for (AbstractAnswer answer : m_Answers)
		{
			if (answer instanceof ButtonAnswer)
			{
				((ButtonAnswer) answer).setMovesOn(movesOn);
			}
		}
	}

	/** Shows the question (with the round number from the second round on) and the latest answer. */
	public void build()
	{
		removeAll();
		String question = m_Item.getQuestion();
		if (m_Answers.size() > 1)
		{
			question += " (" + m_Answers.size() + ")";
		}
		addComponent(new TransparentTextArea(question));
		addComponent(getAnswer());
	}

	/** @return true when every answer is given, or the prompt may be skipped */
	public boolean isComplete()
	{
		if (m_Item.isOptional())
		{
			return true;
		}
		for (AbstractAnswer answer : m_Answers)
		{
			if (!answer.isAnswered())
			{
				return false;
			}
		}
		return true;
	}

	/** @return the answers of all rounds, tab-separated, as sent to the server */
	public String getEnteredValue()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_Answers.size(); i++)
		{
			if (i > 0)
			{
				sb.append('\t');
			}
			String value = m_Answers.get(i).getValue();
			sb.append(value != null ? value : "");
		}
		return sb.toString();
	}

	private AbstractAnswer createAnswer()
	{
		switch (m_Item.getAnswerKind())
		{
			case PromptItem.KIND_PICK_PAY:
				return new PickPayAnswer((PromptItemPickPay) m_Item, m_Width);
			case PromptItem.KIND_SIGNATURE:
				return new SignatureAnswer(m_Width);
			case PromptItem.KIND_COUNTER:
				return new CounterAnswer(m_Item.getQuestion(), 0, false);
			default:
				return new ButtonAnswer(m_Item.getChoices(), m_Width);
		}
	}
}
