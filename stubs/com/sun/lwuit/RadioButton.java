// Stand-in for the LWUIT toolkit (com.sun.lwuit): a radio button; release selects it within its group.
package com.sun.lwuit;

public class RadioButton extends Button
{
	private boolean m_Selected;
	private ButtonGroup m_Group;

	public RadioButton()
	{
		this("");
	}

	public RadioButton(String text)
	{
		super(text);
		setUIID("RadioButton");
	}

	public RadioButton(String text, Image icon)
	{
		this(text);
		setIcon(icon);
	}

	public boolean isSelected()
	{
		return m_Selected;
	}

	/** Selecting a grouped button deselects the others of its group. */
	public void setSelected(boolean selected)
	{
		if (selected && m_Group != null)
		{
			m_Group.setSelected(this);
		}
		else
		{
			m_Selected = selected;
		}
	}

	void setSelectedImpl(boolean selected)
	{
		m_Selected = selected;
	}

	void setGroup(ButtonGroup group)
	{
		m_Group = group;
	}

	public ButtonGroup getGroup()
	{
		return m_Group;
	}

	/** A release selects the button (it never unselects it), then fires the action. */
	public void released()
	{
		if (isEnabled() && !m_Selected)
		{
			setSelected(true);
		}
		super.released();
	}
}
