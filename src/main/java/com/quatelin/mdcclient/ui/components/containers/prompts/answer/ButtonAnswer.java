package com.quatelin.mdcclient.ui.components.containers.prompts.answer;

import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Style;

/**
 * A multiple-choice answer: one button per choice. Touching a choice makes its 0-based index the
 * value, marks it, and moves the pane to the next page when this prompt is alone on its page.
 */
public class ButtonAnswer extends AbstractAnswer implements ActionListener
{
	private static final int FG_CHOSEN = 0xFFFFFF;
	private static final int BG_CHOSEN = 0x3FBA89;
	private static final int FG_OPEN = 0x000000;
	private static final int BG_OPEN = 0xE0E0E0;

	private final MediumButton[] m_Buttons;
	private String m_Value = "";
	private boolean m_MovesOn = true;

	public ButtonAnswer(String[] choices, int width)
	{
		super(new BoxLayout(BoxLayout.Y_AXIS));
		m_Buttons = new MediumButton[choices.length];
		for (int i = 0; i < choices.length; i++)
		{
			m_Buttons[i] = new MediumButton(choices[i]);
			m_Buttons[i].setPreferredW(width);
			m_Buttons[i].addActionListener(this);
			addComponent(m_Buttons[i]);
		}
		markChosen();
	}

	/**
	 * @param movesOn whether a touched choice moves the pane on (false when other prompts share the
	 *            page)
	 */
	public void setMovesOn(boolean movesOn)
	{
		m_MovesOn = movesOn;
	}

	public void actionPerformed(ActionEvent evt)
	{
		for (int i = 0; i < m_Buttons.length; i++)
		{
			if (evt.getSource() == m_Buttons[i])
			{
				setValue(String.valueOf(i));
				if (m_MovesOn && getPane() != null)
				{
					getPane().displayNextPage();
				}
				return;
			}
		}
	}

	public void setValue(String value)
	{
		m_Value = (value == null) ? "" : value;
		markChosen();
	}

	public String getValue()
	{
		return m_Value;
	}

	private void markChosen()
	{
		for (int i = 0; i < m_Buttons.length; i++)
		{
			boolean chosen = m_Value.equals(String.valueOf(i));
			Style[] styles = { m_Buttons[i].getUnselectedStyle(), m_Buttons[i].getSelectedStyle() };
			for (Style style : styles)
			{
				style.setFgColor(chosen ? FG_CHOSEN : FG_OPEN);
				style.setBgColor(chosen ? BG_CHOSEN : BG_OPEN);
				style.setBgTransparency(255);
			}
			m_Buttons[i].repaint();
		}
	}
}
