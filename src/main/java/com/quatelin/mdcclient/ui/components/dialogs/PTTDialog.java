package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.screens.TabNotFoundException;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.FlowLayout;

/**
 * Tells the driver that a PTT party (dispatch) is calling. "PTT" closes it and opens the PTT tab
 * to talk back; "Close" only closes it. show() does not block the caller (the inbound message
 * handler).
 */
public class PTTDialog extends Dialog
{
	private final String m_Vid;

	public PTTDialog(String title, String text, String vid)
	{
		super(title != null ? title : "");
		m_Vid = vid;
		setLayout(new BorderLayout());
		addComponent(BorderLayout.CENTER, BasicLWUITDialog.createBody(text));
		MediumButton ptt = new MediumButton("PTT");
		MediumButton close = new MediumButton("Close");
		ptt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
				try
				{
					TabScreen.getInstance().switchTab(TabScreen.getInstance().getPTTTabIndex());
				}
				catch(TabNotFoundException e)
				{
					RMLogger.getInstance().w(PTTDialog.this, "No PTT tab to answer " + m_Vid + " on.");
				}
			}
		});
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		});
		Container buttons = new Container(new FlowLayout(Component.CENTER));
		buttons.addComponent(ptt);
		buttons.addComponent(close);
		addComponent(BorderLayout.SOUTH, buttons);
	}

	/** Shows the dialog without blocking. */
	public void show()
	{
		showPacked(BorderLayout.CENTER, false);
	}
}
