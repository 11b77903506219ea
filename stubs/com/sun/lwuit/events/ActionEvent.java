// Stand-in for the LWUIT toolkit (com.sun.lwuit): the event a button, command or list fires.
package com.sun.lwuit.events;

import com.sun.lwuit.Command;
import com.sun.lwuit.Component;

public class ActionEvent
{
	private final Object m_Source;
	private final Command m_Command;
	private final int m_KeyEvent;
	private boolean m_Consumed;

	public ActionEvent(Object source)
	{
		this(source, null, -1);
	}

	public ActionEvent(Object source, int keyEvent)
	{
		this(source, null, keyEvent);
	}

	/** An event from a component that carries a command (e.g. a Button built from a Command). */
	public ActionEvent(Object source, Command command)
	{
		this(source, command, -1);
	}

	private ActionEvent(Object source, Command command, int keyEvent)
	{
		m_Source = source;
		m_Command = command;
		m_KeyEvent = keyEvent;
	}

	public Object getSource()
	{
		return m_Source;
	}

	/** The command of this event: the one given, or the source when the source is a Command. */
	public Command getCommand()
	{
		if (m_Command != null)
		{
			return m_Command;
		}
		return (m_Source instanceof Command) ? (Command) m_Source : null;
	}

	/** The component that fired the event, or null when the source is not a component. */
	public Component getComponent()
	{
		return (m_Source instanceof Component) ? (Component) m_Source : null;
	}

	public int getKeyEvent()
	{
		return m_KeyEvent;
	}

	public void consume()
	{
		m_Consumed = true;
	}

	public boolean isConsumed()
	{
		return m_Consumed;
	}
}
