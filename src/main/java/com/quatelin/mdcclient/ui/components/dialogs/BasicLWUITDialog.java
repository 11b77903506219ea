package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;

/**
 * A message dialog with an OK button and, optionally, a Cancel button. Either button closes the
 * dialog; listeners added to a button (setOKActionListener, getOKButton().addActionListener)
 * run after it has closed.
 */
public class BasicLWUITDialog extends Dialog
{
	private final MediumButton m_OKButton = new MediumButton("OK");
	private final MediumButton m_CancelButton = new MediumButton("Cancel");

	public BasicLWUITDialog(String heading, boolean withCancel, String body)
	{
		this(heading, withCancel, createBody(body));
	}

	public BasicLWUITDialog(String heading, boolean withCancel, Container body)
	{
		super(heading != null ? heading : "");
		setLayout(new BorderLayout());
		addComponent(BorderLayout.CENTER, body);

		ActionListener close = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		};
		m_OKButton.addActionListener(close);
		m_CancelButton.addActionListener(close);
		Container buttons = new Container(new FlowLayout(Component.CENTER));
		buttons.addComponent(m_OKButton);
		if(withCancel)
		{
			buttons.addComponent(m_CancelButton);
		}
		addComponent(BorderLayout.SOUTH, buttons);
	}

	/**
	 * Adds a listener that runs when OK is pressed, after the dialog has closed.
	 */
	public void setOKActionListener(ActionListener listener)
	{
		m_OKButton.addActionListener(listener);
	}

	public MediumButton getOKButton()
	{
		return m_OKButton;
	}

	/**
	 * @return the Cancel button; it is on the dialog only when the dialog was made with one
	 */
	public MediumButton getCancelButton()
	{
		return m_CancelButton;
	}

	/**
	 * Puts the buttons in a centred row at the dialog's foot, followed by a Cancel button that
	 * closes the dialog (the form of the entry dialogs).
	 */
	static void addButtonsAndCancel(final Dialog dialog, Component... buttons)
	{
		MediumButton cancel = new MediumButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dialog.dispose();
			}
		});
		Container row = new Container(new FlowLayout(Component.CENTER));
		for(Component button : buttons)
		{
			row.addComponent(button);
		}
		row.addComponent(cancel);
		dialog.addComponent(BorderLayout.SOUTH, row);
	}

	/** A read-only, borderless text area holding the message. */
	static Container createBody(String text)
	{
		TextArea area = new TextArea(text != null ? text : "");
		area.setEditable(false);
		area.setFocusable(false);
		area.setGrowByContent(true);
		Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		body.addComponent(area);
		return body;
	}
}
