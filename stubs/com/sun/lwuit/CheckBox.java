// Stand-in for the LWUIT toolkit (com.sun.lwuit): a check box; release toggles it.
package com.sun.lwuit;

public class CheckBox extends Button
{
	private boolean m_Selected;

	public CheckBox()
	{
		this("");
	}

	public CheckBox(String text)
	{
		super(text);
		setUIID("CheckBox");
	}

	public CheckBox(Image icon)
	{
		this("");
		setIcon(icon);
	}

	public CheckBox(String text, Image icon)
	{
		this(text);
		setIcon(icon);
	}

	public boolean isSelected() { return m_Selected; }
	public void setSelected(boolean selected) { m_Selected = selected; }

	/** A release toggles the selection, then fires the action. */
	public void released()
	{
		if (isEnabled())
		{
			m_Selected = !m_Selected;
		}
		super.released();
	}
}
