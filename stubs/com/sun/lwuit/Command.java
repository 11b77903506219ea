// Stand-in for the LWUIT toolkit (com.sun.lwuit): a named, numbered command (menu item / soft key).
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * A button built from a command has the command as an action listener, so subclasses may
 * override actionPerformed. Two commands are equal when class, name and id are equal.
 */
public class Command implements ActionListener
{
	private String m_Name;
	private Image m_Icon;
	private final int m_Id;
	private boolean m_Enabled = true;

	public Command(String command)
	{
		this(command, null, 0);
	}

	public Command(String command, int id)
	{
		this(command, null, id);
	}

	public Command(String command, Image icon)
	{
		this(command, icon, 0);
	}

	public Command(String command, Image icon, int id)
	{
		m_Name = command;
		m_Icon = icon;
		m_Id = id;
	}

	public int getId() { return m_Id; }
	public String getCommandName() { return m_Name; }
	public void setCommandName(String command) { m_Name = command; }
	public Image getIcon() { return m_Icon; }
	public void setIcon(Image icon) { m_Icon = icon; }
	public boolean isEnabled() { return m_Enabled; }
	public void setEnabled(boolean enabled) { m_Enabled = enabled; }

	/** Called when the command fires; does nothing unless overridden. */
	public void actionPerformed(ActionEvent evt)
	{
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Command) || obj.getClass() != getClass())
		{
			return false;
		}
		Command c = (Command) obj;
		return c.m_Id == m_Id && (m_Name == null ? c.m_Name == null : m_Name.equals(c.m_Name));
	}

	public int hashCode()
	{
		return getClass().hashCode() + m_Id + (m_Name == null ? 0 : m_Name.hashCode());
	}

	public String toString()
	{
		return m_Name;
	}
}
