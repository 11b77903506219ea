package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.MailListModel;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.CalendarHelpers;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.mailmessages.AbstractMailMessageDO;
import com.quatelin.mdcclient.permanentstorage.mailmessages.DispatchMessageDO;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.TransparentTextArea;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.screens.TabNotFoundException;
import com.sun.lwuit.Display;
import com.sun.lwuit.Font;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.DataChangedListener;

import java.util.Date;

/**
 * The mailbox: the messages of MailListModel one at a time, the first unread one first; a message
 * the driver has had on screen is marked read. Next/Prev page through them (wrapping round). A
 * dispatch message can be answered Yes or No (a DriverResponse, code 8, with response code 1 or
 * 2). When the mailbox shares the Messages tab, button 5 goes back to the canned messages. The
 * pane follows the model as mail arrives.
 */
public class MailBoxPane extends LeftButtonPane
{
	private static final int RESPONSE_YES = 1;
	private static final int RESPONSE_NO = 2;

	private AbstractMailMessageDO m_Current;
	private DisplayContainer m_NextScreen;

	/** The mailbox pane made last; mail arriving rebuilds it while it is in a tab. */
	private static MailBoxPane s_Latest;
	private static final DataChangedListener MAIL_LISTENER = new DataChangedListener()
	{
		public void dataChanged(int type, int index)
		{
			Display.getInstance().callSerially(new Runnable()
			{
				public void run()
				{
					MailBoxPane pane = s_Latest;
					if (pane != null && pane.getParent() != null)
					{
						pane.rebuild();
					}
				}
			});
		}
	};

	public MailBoxPane()
	{
		super(false);
		setCentralContainer(new MailBoxCentralContainer());
		setLeftContainer(new MailBoxLeftContainer());
		s_Latest = this;
		// the model keeps a listener only once
		MailListModel.getInstance().addDataChangedListener(MAIL_LISTENER);
	}

	/**
	 * @return true when this pane is the display, or the pane of the selected tab (a pane is built
	 *         before it becomes the display)
	 */
	private boolean isOnScreen()
	{
		if (UIController.getInstance().getCurrentDisplay() == this)
		{
			return true;
		}
		try
		{
			return TabScreen.getCurrentTab().getContainer() == this;
		}
		catch (TabNotFoundException e)
		{
			return false;
		}
	}

	private void rebuild()
	{
		getCentralContainer().build();
		getCentralContainer().revalidate();
		getLeftContainer().build();
		getLeftContainer().revalidate();
	}

	/**
	 * @return the message to show: the current one while it is in the model, else the first unread,
	 *         else the first
	 */
	private AbstractMailMessageDO currentMessage()
	{
		MailListModel model = MailListModel.getInstance();
		if (m_Current == null || !model.contains(m_Current))
		{
			m_Current = null;
			for (int i = 0; i < model.getSize() && m_Current == null; i++)
			{
				AbstractMailMessageDO mail = model.getItemAt(i);
				if (mail != null && mail.isUnread())
				{
					m_Current = mail;
				}
			}
			if (m_Current == null)
			{
				m_Current = model.getFirst();
			}
		}
		return m_Current;
	}

	private static boolean isMergedWithMessages()
	{
		ConfigData.EnabledTabs tabs = MainAnchorPoint.getAnchor().getConfigData().getEnabledTabs();
		return tabs.isWhatsNextTabEnabled() && (tabs.isSendMessageTabEnabled() || tabs.isMailboxTabEnabled());
	}

	private void reply(int responseCode)
	{
		if (m_Current instanceof DispatchMessageDO)
		{
			RMLogger.getInstance().u(this, "Reply " + responseCode + " to message " + ((DispatchMessageDO) m_Current).getMessageInstanceID());
			MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueDriverResponseMessage(responseCode, (DispatchMessageDO) m_Current);
			UIController.getInstance().showToastDialog(StringsText.mailbox(), ButtonText.send() + ": " + (responseCode == RESPONSE_YES ? "Yes" : "No"), 1500);
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		MailListModel model = MailListModel.getInstance();
		// the message on screen has been seen
		if (currentMessage() != null && m_Current.isUnread())
		{
			model.markMessageRead(m_Current);
		}
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			m_Current = model.getNext(currentMessage());
			rebuild();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton1()))
		{
			m_Current = model.getPrev(currentMessage());
			rebuild();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton2()))
		{
			reply(RESPONSE_YES);
		}
		else if (evt.getSource().equals(getLeftContainer().getButton3()))
		{
			reply(RESPONSE_NO);
		}
		else if (evt.getSource().equals(getLeftContainer().getButton5()))
		{
			m_NextScreen = TabScreen.getInstance().getCannedMessageListPane();
			dismiss();
		}
	}

	public DisplayContainer onDismiss()
	{
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return StringsText.mailbox();
	}

	public class MailBoxCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			setScrollableY(true);
			MailListModel model = MailListModel.getInstance();
			AbstractMailMessageDO mail = currentMessage();
			int position = (mail == null) ? 0 : model.indexOf(mail) + 1;
			addComponent(new MediumLabel(StringsText.mailbox() + " " + position + "/" + model.getSize()
					+ " (" + model.getNumMessagesUnread() + " unread)", Font.STYLE_BOLD));
			if (mail == null)
			{
				return;
			}
			addComponent(new SmallLabel(CalendarHelpers.formatHHcolonMM(new Date(mail.getReceivedTime()))));
			addComponent(new TransparentTextArea(mail.getMessageText()));
			// marked read only when the driver sees it; only an unread message is marked, so the
			// model's change event does not come back here
			if (mail.isUnread() && isOnScreen())
			{
				model.markMessageRead(mail);
			}
		}
	}

	public class MailBoxLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			boolean several = MailListModel.getInstance().getSize() > 1;
			setButton0Text(ButtonText.next());
			setButton1Text(ButtonText.prev());
			if (several)
			{
				getButton0().setDefaultAttributes();
				getButton1().setDefaultAttributes();
			}
			else
			{
				getButton0().setGreyedOutBtnAttributes();
				getButton1().setGreyedOutBtnAttributes();
			}
			if (currentMessage() instanceof DispatchMessageDO)
			{
				setButton2Text("Yes");
				getButton2().setDefaultAttributes();
				setButton3Text("No");
				getButton3().setDefaultAttributes();
			}
			if (isMergedWithMessages())
			{
				setButton5Text(StringsText.sendMsg());
				getButton5().setDefaultAttributes();
			}
		}
	}
}
