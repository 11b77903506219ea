package com.quatelin.mdcclient.ui.components.containers;

import com.quatelin.mdcclient.ui.components.buttons.LeftContainerButton;
import com.quatelin.mdcclient.ui.components.labels.UltraClockLabel;
import com.sun.lwuit.Component;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * The left column of a LeftButtonPane: six buttons (0 at the top) above a clock. Subclasses label
 * and enable the buttons in build(); a button left as resetButtons() leaves it is blank and cannot
 * be pressed. The buttons' ActionEvents go to the listener the owning pane sets.
 */
public abstract class LeftContainer extends com.sun.lwuit.Container
{
	private static final int BUTTON_COUNT = 6;

	private final LeftContainerButton[] m_Buttons = new LeftContainerButton[BUTTON_COUNT];
	private final UltraClockLabel m_Clock = new UltraClockLabel(0xFF000000);
	private ActionListener m_ActionListener;

	public LeftContainer()
	{
		super(new BoxLayout(BoxLayout.Y_AXIS));
		setScrollableY(false);
		// Disabled (blank or greyed) buttons pass nothing on.
		ActionListener forward = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ActionListener target = m_ActionListener;
				if(target != null && ((Component)evt.getSource()).isEnabled())
				{
					target.actionPerformed(evt);
				}
			}
		};
		for(int i = 0; i < BUTTON_COUNT; i++)
		{
			m_Buttons[i] = new LeftContainerButton();
			m_Buttons[i].addActionListener(forward);
		}
		resetButtons();
	}

	/**
	 * Labels and enables the buttons for the current state of the owning pane.
	 */
	public abstract void build();

	/**
	 * Sets where the buttons' ActionEvents go (the owning pane's listener).
	 */
	public void setActionListener(ActionListener listener)
	{
		m_ActionListener = listener;
	}

	/**
	 * Blanks every button (no text, disabled) and puts the buttons and the clock back into this
	 * column if a removeAll took them out.
	 */
	public synchronized void resetButtons()
	{
		boolean complete = getComponentCount() == BUTTON_COUNT + 1 && m_Clock.getParent() == this;
		for(int i = 0; i < BUTTON_COUNT && complete; i++)
		{
			complete = m_Buttons[i].getParent() == this;
		}
		if(!complete)
		{
			removeAll();
			for(int i = 0; i < BUTTON_COUNT; i++)
			{
				addComponent(m_Buttons[i]);
			}
			addComponent(m_Clock);
		}
		for(int i = 0; i < BUTTON_COUNT; i++)
		{
			m_Buttons[i].setBlankAttributes();
		}
	}

	public UltraClockLabel getClock()
	{
		return m_Clock;
	}

	public LeftContainerButton getButton0() { return m_Buttons[0]; }
	public LeftContainerButton getButton1() { return m_Buttons[1]; }
	public LeftContainerButton getButton2() { return m_Buttons[2]; }
	public LeftContainerButton getButton3() { return m_Buttons[3]; }
	public LeftContainerButton getButton4() { return m_Buttons[4]; }
	public LeftContainerButton getButton5() { return m_Buttons[5]; }

	public void setButton0Text(String text) { m_Buttons[0].setText(text); }
	public void setButton1Text(String text) { m_Buttons[1].setText(text); }
	public void setButton2Text(String text) { m_Buttons[2].setText(text); }
	public void setButton3Text(String text) { m_Buttons[3].setText(text); }
	public void setButton4Text(String text) { m_Buttons[4].setText(text); }
	public void setButton5Text(String text) { m_Buttons[5].setText(text); }
}
