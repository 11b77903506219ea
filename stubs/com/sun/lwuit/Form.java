// Stand-in for the LWUIT toolkit (com.sun.lwuit): a top-level screen with title, content and commands.
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.FlowLayout;
import com.sun.lwuit.layouts.Layout;

import java.util.Vector;

/**
 * The form holds a title area (NORTH, a Container with the title Label) and a content pane
 * (CENTER). As in LWUIT, the Container methods (add, remove, count, layout, scrolling) act on
 * the content pane, so added components have the content pane as parent. Commands fire through
 * dispatchCommand or a command Button: command listeners first, then the actionCommand hook.
 */
public class Form extends Container
{
	private final Container m_TitleArea = new Container(new BorderLayout());
	private final Label m_Title = new Label("");
	private final Container m_ContentPane = new Container(new FlowLayout());
	private final Vector<Command> m_Commands = new Vector<Command>();
	private final Vector<ActionListener> m_CommandListeners = new Vector<ActionListener>();
	private Command m_BackCommand;
	private Component m_Focused;

	public Form()
	{
		this("");
	}

	public Form(String title)
	{
		super(new BorderLayout());
		setUIID("Form");
		m_TitleArea.setUIID("TitleArea");
		m_Title.setUIID("Title");
		m_ContentPane.setUIID("ContentPane");
		m_ContentPane.setScrollableY(true);
		m_Title.setText(title);
		m_TitleArea.insert(-1, BorderLayout.CENTER, m_Title);
		insert(-1, BorderLayout.NORTH, m_TitleArea);
		insert(-1, BorderLayout.CENTER, m_ContentPane);
	}

	public String getTitle() { return m_Title.getText(); }
	public void setTitle(String title) { m_Title.setText(title); }
	public Label getTitleComponent() { return m_Title; }
	public Container getTitleArea() { return m_TitleArea; }
	public Container getContentPane() { return m_ContentPane; }

	public Form getComponentForm()
	{
		return this;
	}

	/** Makes this form the display's current form, through the event thread when called off it. */
	public void show()
	{
		final Display display = Display.getInstance();
		if (display.isEdt())
		{
			display.setCurrent(this);
		}
		else
		{
			display.callSerially(new Runnable()
			{
				public void run()
				{
					display.setCurrent(Form.this);
				}
			});
		}
	}

	public void addComponent(Component cmp) { m_ContentPane.addComponent(cmp); }
	public void addComponent(Object constraints, Component cmp) { m_ContentPane.addComponent(constraints, cmp); }
	public void addComponent(int index, Component cmp) { m_ContentPane.addComponent(index, cmp); }
	public void addComponent(int index, Object constraints, Component cmp) { m_ContentPane.addComponent(index, constraints, cmp); }
	public void replace(Component current, Component next) { m_ContentPane.replace(current, next); }
	public void removeComponent(Component cmp) { m_ContentPane.removeComponent(cmp); }
	public void removeAll() { m_ContentPane.removeAll(); }
	public int getComponentCount() { return m_ContentPane.getComponentCount(); }
	public Component getComponentAt(int index) { return m_ContentPane.getComponentAt(index); }
	public int getComponentIndex(Component cmp) { return m_ContentPane.getComponentIndex(cmp); }
	public Layout getLayout() { return m_ContentPane.getLayout(); }
	public void setLayout(Layout layout) { m_ContentPane.setLayout(layout); }
	public boolean isScrollableX() { return m_ContentPane.isScrollableX(); }
	public boolean isScrollableY() { return m_ContentPane.isScrollableY(); }
	public void setScrollableX(boolean scrollableX) { m_ContentPane.setScrollableX(scrollableX); }
	public void setScrollableY(boolean scrollableY) { m_ContentPane.setScrollableY(scrollableY); }

	/** The focused component of this form, or null. */
	public Component getFocused()
	{
		return m_Focused;
	}

	/** Moves the focus to cmp (null clears it); focus listeners of both components are told. */
	public void setFocused(Component cmp)
	{
		Component old = m_Focused;
		if (old == cmp)
		{
			return;
		}
		m_Focused = cmp;
		if (old != null)
		{
			old.setFocus(false);
			old.fireFocus(false);
		}
		if (cmp != null)
		{
			cmp.setFocus(true);
			cmp.fireFocus(true);
		}
	}

	/** Called when cmp leaves this form: drops the focus if it was on cmp or inside it. */
	void componentRemoved(Component cmp)
	{
		Component f = m_Focused;
		if (f != null && (f == cmp || (cmp instanceof Container && ((Container) cmp).contains(f))))
		{
			f.setFocus(false);
			m_Focused = null;
		}
	}

	public void addCommand(Command cmd)
	{
		if (!m_Commands.contains(cmd))
		{
			m_Commands.addElement(cmd);
		}
	}

	public void addCommand(Command cmd, int index)
	{
		if (!m_Commands.contains(cmd))
		{
			m_Commands.insertElementAt(cmd, Math.min(index, m_Commands.size()));
		}
	}

	public void removeCommand(Command cmd)
	{
		m_Commands.removeElement(cmd);
	}

	public void removeAllCommands()
	{
		m_Commands.removeAllElements();
	}

	public int getCommandCount()
	{
		return m_Commands.size();
	}

	public Command getCommand(int index)
	{
		return m_Commands.elementAt(index);
	}

	public Command getBackCommand() { return m_BackCommand; }

	public void setBackCommand(Command backCommand)
	{
		m_BackCommand = backCommand;
		addCommand(backCommand);
	}

	public void addCommandListener(ActionListener l)
	{
		if (l != null && !m_CommandListeners.contains(l))
		{
			m_CommandListeners.addElement(l);
		}
	}

	public void removeCommandListener(ActionListener l)
	{
		m_CommandListeners.removeElement(l);
	}

	/** Fires a command as if chosen on this form: the command itself, then the command listeners. */
	public void dispatchCommand(Command cmd, ActionEvent ev)
	{
		cmd.actionPerformed(ev);
		if (!ev.isConsumed())
		{
			actionCommandImpl(cmd, ev);
		}
	}

	/** Command listeners hear ev; unless one consumes it, the actionCommand hook runs. */
	void actionCommandImpl(Command cmd, ActionEvent ev)
	{
		if (cmd == null)
		{
			return;
		}
		Object[] listeners = m_CommandListeners.toArray();
		for (Object l : listeners)
		{
			if (ev.isConsumed())
			{
				return;
			}
			((ActionListener) l).actionPerformed(ev);
		}
		if (!ev.isConsumed())
		{
			actionCommand(cmd);
		}
	}

	/** Hook for subclasses, called after the command listeners (a Dialog closes here). */
	protected void actionCommand(Command cmd)
	{
	}
}
