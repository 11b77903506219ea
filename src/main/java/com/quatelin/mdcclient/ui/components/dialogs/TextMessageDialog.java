package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.protocol.messages.DriverCannedMessage;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * Lets the driver type a free text message; Send queues it to dispatch as a driver text message
 * (code 7) and closes the dialog, Cancel closes it. An empty text is not sent.
 */
public class TextMessageDialog extends Dialog
{
	private final TextArea m_Text = new TextArea(4, 30, TextArea.ANY);

	public TextMessageDialog()
	{
		super("Message to Dispatch");
		setLayout(new BorderLayout());
		addComponent(BorderLayout.CENTER, m_Text);
		MediumButton send = new MediumButton("Send");
		send.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				String text = m_Text.getText().trim();
				if(text.length() > 0)
				{
					send(text);
				}
			}
		});
		BasicLWUITDialog.addButtonsAndCancel(this, send);
	}

	private void send(String text)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		DriverCannedMessage message = DriverCannedMessage.toDispatch(text);
		if(!anchor.getOutboundMsgMgr().enqueueOutboundMsg(message))
		{
			RMLogger.getInstance().e(this, "Text message could not be queued.");
			new BasicLWUITDialog("Message to Dispatch", false, "Message could not be sent. Please try again.").showPacked("Center", false);
		}
		else
		{
			dispose();
		}
	}
}
