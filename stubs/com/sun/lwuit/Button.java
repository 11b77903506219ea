// Stand-in for the LWUIT toolkit (com.sun.lwuit): a button; a tap is pressed() then released().
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

/**
 * released() fires an ActionEvent (source = this button, command = its Command if any) to the
 * action listeners, only when the button is enabled. A button built from a Command has that
 * command as a listener; unless the event is consumed, the command then goes to the button's
 * form (its command listeners, and a Dialog closes).
 */
public class Button extends Label
{
	public static final int STATE_ROLLOVER = 0;
	public static final int STATE_PRESSED = 1;
	public static final int STATE_DEFAULT = 2;

	private final Vector<ActionListener> m_Listeners = new Vector<ActionListener>();
	private Command m_Command;
	private int m_State = STATE_DEFAULT;
	private Image m_PressedIcon;
	private Image m_RolloverIcon;

	public Button()
	{
		this("");
	}

	public Button(String text)
	{
		super(text);
		setUIID("Button");
		setFocusable(true);
	}

	public Button(Image icon)
	{
		this("");
		setIcon(icon);
	}

	public Button(String text, Image icon)
	{
		this(text);
		setIcon(icon);
	}

	public Button(Command cmd)
	{
		this(cmd.getCommandName(), cmd.getIcon());
		m_Command = cmd;
		setEnabled(cmd.isEnabled());
		addActionListener(cmd);
	}

	public Command getCommand()
	{
		return m_Command;
	}

	public void addActionListener(ActionListener l)
	{
		if (l != null && !m_Listeners.contains(l))
		{
			m_Listeners.addElement(l);
		}
	}

	public void removeActionListener(ActionListener l)
	{
		m_Listeners.removeElement(l);
	}

	public int getState() { return m_State; }
	public Image getPressedIcon() { return m_PressedIcon; }
	public void setPressedIcon(Image icon) { m_PressedIcon = icon; }
	public Image getRolloverIcon() { return m_RolloverIcon; }
	public void setRolloverIcon(Image icon) { m_RolloverIcon = icon; }

	/** The pressed style while pressed, otherwise as Component. */
	public Style getStyle()
	{
		return (m_State == STATE_PRESSED && isEnabled()) ? getPressedStyle() : super.getStyle();
	}

	/** The finger goes down on the button. */
	public void pressed()
	{
		if (isEnabled())
		{
			m_State = STATE_PRESSED;
		}
	}

	/** The finger comes up: fires the action when the button is enabled. */
	public void released()
	{
		m_State = STATE_DEFAULT;
		if (isEnabled())
		{
			fireActionEvent();
		}
	}

	/** Fires ActionEvent(this, command) to the listeners, then the command to the form. */
	protected void fireActionEvent()
	{
		ActionEvent ev = new ActionEvent(this, m_Command);
		Object[] listeners = m_Listeners.toArray();
		for (Object l : listeners)
		{
			if (ev.isConsumed())
			{
				break;
			}
			((ActionListener) l).actionPerformed(ev);
		}
		if (m_Command != null && !ev.isConsumed())
		{
			Form form = getComponentForm();
			if (form != null)
			{
				form.actionCommandImpl(m_Command, ev);
			}
		}
	}
}
