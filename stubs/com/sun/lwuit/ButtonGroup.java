// Stand-in for the LWUIT toolkit (com.sun.lwuit): a group of radio buttons with one selected at most.
package com.sun.lwuit;

import java.util.Vector;

public class ButtonGroup
{
	private final Vector<RadioButton> m_Buttons = new Vector<RadioButton>();

	public ButtonGroup()
	{
	}

	/** Adds a button; if it is selected, the others are deselected. */
	public void add(RadioButton rb)
	{
		if (rb == null || m_Buttons.contains(rb))
		{
			return;
		}
		m_Buttons.addElement(rb);
		rb.setGroup(this);
		if (rb.isSelected())
		{
			setSelected(rb);
		}
	}

	public void remove(RadioButton rb)
	{
		if (m_Buttons.removeElement(rb))
		{
			rb.setGroup(null);
		}
	}

	public int getButtonCount()
	{
		return m_Buttons.size();
	}

	public RadioButton getRadioButton(int index)
	{
		return m_Buttons.elementAt(index);
	}

	/** The index of the selected button, or -1 when none is selected. */
	public int getSelectedIndex()
	{
		for (int i = 0; i < m_Buttons.size(); i++)
		{
			if (m_Buttons.elementAt(i).isSelected())
			{
				return i;
			}
		}
		return -1;
	}

	public boolean isSelected()
	{
		return getSelectedIndex() != -1;
	}

	/** Selects the button at index (-1 clears the selection). */
	public void setSelected(int index)
	{
		if (index < 0)
		{
			clearSelection();
		}
		else
		{
			setSelected(m_Buttons.elementAt(index));
		}
	}

	/** Selects rb and deselects the others. */
	public void setSelected(RadioButton rb)
	{
		for (int i = 0; i < m_Buttons.size(); i++)
		{
			RadioButton b = m_Buttons.elementAt(i);
			b.setSelectedImpl(b == rb);
		}
	}

	public void clearSelection()
	{
		for (int i = 0; i < m_Buttons.size(); i++)
		{
			m_Buttons.elementAt(i).setSelectedImpl(false);
		}
	}
}
