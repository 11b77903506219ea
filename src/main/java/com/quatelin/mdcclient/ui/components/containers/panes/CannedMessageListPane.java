/*
 * Shows the configured canned texts as radio buttons and sends the chosen one. Each central build
 * makes a new ButtonGroup and stores it in the pane's field; sendSelected() reads that group's
 * selected index against a fresh read of the configured list. Button 5 swaps this pane for a new
 * mailbox pane through m_NextScreen, which onDismiss() hands over once and then clears.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.CannedMessageListItem;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.messages.DriverCannedMessage;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.events.ActionEvent;

/**
 * The Send Message tab: the canned messages of the configuration, one to pick. Send (button 0)
 * sends the picked text to dispatch (a driver text, code 7). When the mailbox shares this tab
 * ("Messages", with Home on), button 5 opens the mailbox.
 */
public class CannedMessageListPane extends LeftButtonPane
{
	/**
	 * Written by the central container's build and read by sendSelected(); null until the first
	 * build.
	 */
	private ButtonGroup m_ButtonGroup;
	private DisplayContainer m_NextScreen;

	public CannedMessageListPane()
	{
		super(false);
		setCentralContainer(new CannedMessageCentralContainer());
		setLeftContainer(new CannedMessageLeftContainer());
	}

	/** @return true when the mailbox is merged into this tab */
	private static boolean isMailboxMerged()
	{
		ConfigData.EnabledTabs tabs = MainAnchorPoint.getAnchor().getConfigData().getEnabledTabs();
		return tabs.isMailboxTabEnabled() && tabs.isWhatsNextTabEnabled();
	}

	private void sendSelected()
	{
		CannedMessageListItem[] messages = MainAnchorPoint.getAnchor().getConfigData().getCannedMessageList();
		int selected = (m_ButtonGroup == null) ? -1 : m_ButtonGroup.getSelectedIndex();
		// The list is read again at send time, so if it has shrunk since the last build, an
		// out-of-range index is only logged and nothing is sent.
		if (messages == null || selected < 0 || selected >= messages.length)
		{
			RMLogger.getInstance().w(this, "No canned message selected (" + selected + ").");
			return;
		}
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		String text = messages[selected].getValue();
		DriverCannedMessage message = DriverCannedMessage.toDispatch(text);
		RMLogger.getInstance().u(this, "Sending canned message: " + text);
		// The toast appears only when the outbound queue accepts the message.
		if (anchor.getOutboundMsgMgr().enqueueOutboundMsg(message))
		{
			UIController.getInstance().showToastDialog(StringsText.sendMsg(), text, 2000);
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			sendSelected();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton5()))
		{
			m_NextScreen = new MailBoxPane();
			dismiss();
		}
	}

	public DisplayContainer onDismiss()
	{
		// Cleared so that a later dismissal not caused by button 5 returns null and leaves the
		// display as it is.
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return StringsText.sendMsg();
	}

	public class CannedMessageCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			// Scrolling lets a list longer than the area stay reachable.
			setScrollableY(true);
			// A fresh group on every build; Send reads the group built last.
			m_ButtonGroup = new ButtonGroup();
			CannedMessageListItem[] messages = MainAnchorPoint.getAnchor().getConfigData().getCannedMessageList();
			if (messages != null)
			{
				for (CannedMessageListItem message : messages)
				{
					MediumRadioButton radio = new MediumRadioButton(message.getValue());
					m_ButtonGroup.add(radio);
					addComponent(radio);
				}
				if (m_ButtonGroup.getButtonCount() > 0)
				{
					// Preselecting the first entry means Send has a valid index whenever the list
					// is non-empty.
					m_ButtonGroup.setSelected(0);
				}
			}
		}
	}

	public class CannedMessageLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			CannedMessageListItem[] messages = MainAnchorPoint.getAnchor().getConfigData().getCannedMessageList();
			setButton0Text(ButtonText.send());
			if (messages != null && messages.length > 0)
			{
				getButton0().setDefaultAttributes();
			}
			else
			{
				// A null or empty list greys Send out, and the left column passes no events from a
				// disabled button.
				getButton0().setGreyedOutBtnAttributes();
			}
			// When the mailbox is not merged, button 5 stays blank from resetButtons() and cannot
			// be pressed.
			if (isMailboxMerged())
			{
				setButton5Text(StringsText.mailbox());
				getButton5().setDefaultAttributes();
			}
		}
	}
}
