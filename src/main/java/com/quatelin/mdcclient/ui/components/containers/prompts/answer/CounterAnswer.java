package com.quatelin.mdcclient.ui.components.containers.prompts.answer;

import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.Font;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.FlowLayout;

/**
 * A count answered with "-" and "+" (never below 0). The value is the count as text.
 */
public class CounterAnswer extends AbstractAnswer implements ActionListener
{
	private final MediumButton m_Minus = new MediumButton("-");
	private final MediumButton m_Plus = new MediumButton("+");
	private final MediumLabel m_Count = new MediumLabel("0", Font.STYLE_BOLD);
	private String m_Value;
	private int m_Number;

	/**
	 * @param label what is counted
	 * @param initial the starting count
	 * @param showLabel whether the label is shown before the counter (callers with a label of their
	 *            own pass false)
	 */
	public CounterAnswer(String label, int initial, boolean showLabel)
	{
		super(new FlowLayout(LEFT));
		setName(label);
		if (showLabel)
		{
			addComponent(new MediumLabel(label));
		}
		m_Minus.addActionListener(this);
		m_Plus.addActionListener(this);
		addComponent(m_Minus);
		addComponent(m_Count);
		addComponent(m_Plus);
		setValue(String.valueOf(Math.max(initial, 0)));
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == m_Plus)
		{
			setValue(String.valueOf(m_Number + 1));
		}
		else if (evt.getSource() == m_Minus && m_Number > 0)
		{
			setValue(String.valueOf(m_Number - 1));
		}
	}

	/**
	 * A number sets the count; other text (a skip) is kept as the value and the count stays.
	 */
	public void setValue(String value)
	{
		m_Value = (value == null) ? "" : value;
		try
		{
			m_Number = Math.max(Integer.parseInt(m_Value.trim()), 0);
			m_Value = String.valueOf(m_Number);
		}
		catch (NumberFormatException e)
		{
			// not a count: the value is kept as given
		}
		m_Count.setText(String.valueOf(m_Number));
		m_Count.repaint();
	}

	public String getValue()
	{
		return m_Value;
	}
}
