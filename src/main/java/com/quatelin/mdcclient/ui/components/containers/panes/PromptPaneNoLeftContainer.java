package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.prompts.PromptBook;
import com.quatelin.mdcclient.lib.objects.prompts.PromptTools;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.SAPRESMessage;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.PromptAnswerDataInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptHierarchy;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.AbstractAnswer;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;

import java.util.List;

/**
 * The prompts of a custom tab (types 3, 4, 5 for custom tabs 1, 2, 3), on the whole width of the
 * tab: the page above a row of Back / Again / Skip / Next buttons. On the last page Send sends the
 * answers as a SAPRES (code 12) whose flags are the pane type, the way the server's prompt updates
 * for that tab are addressed, then the tab starts over with fresh answers. The pane stays on its
 * tab.
 */
public class PromptPaneNoLeftContainer extends Pane implements PromptPaneInterface, ActionListener
{
	private final int m_PromptPaneType;
	private PromptBook m_Book;
	private PromptHierarchy m_Hierarchy;
	private int m_CurrentPageIndex = 0;

	private final MediumButton m_Back = new MediumButton(ButtonText.back());
	private final MediumButton m_Again = new MediumButton(ButtonText.again());
	private final MediumButton m_Skip = new MediumButton(ButtonText.skip());
	private final MediumButton m_Next = new MediumButton(ButtonText.next());

	public PromptPaneNoLeftContainer(PromptBook book, int type)
	{
		super(false);
		m_PromptPaneType = type;
		MediumButton[] buttons = { m_Back, m_Again, m_Skip, m_Next };
		for (MediumButton b : buttons)
		{
			b.addActionListener(this);
		}
		setBook(book);
		// Tab panes are not shown through UIController.show, so this pane enters the prompt history
		// itself; server prompt updates for this tab find it there.
		UIController.getInstance().addToPromptHistory(this);
	}

	private void setBook(PromptBook book)
	{
		m_Book = book;
		m_Hierarchy = new PromptHierarchy(book, UIController.ScreenSize.getDisplayWidth());
		for (PromptContainer prompt : m_Hierarchy.getAllPrompts())
		{
			prompt.getAnswer().setPane(this);
		}
		m_CurrentPageIndex = 0;
	}

	public int getPromptPaneType()
	{
		return m_PromptPaneType;
	}

	public PromptHierarchy getPromptHierarchy()
	{
		return m_Hierarchy;
	}

	public void build()
	{
		removeAll();
		Container page = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		page.setScrollableY(true);
		page.addComponent(m_Hierarchy.getPage(m_CurrentPageIndex).getContainer());
		addComponent(BorderLayout.CENTER, page);

		Container row = new Container(new FlowLayout(Component.CENTER));
		if (m_CurrentPageIndex > 0)
		{
			row.addComponent(m_Back);
		}
		PromptHierarchy.PromptPage current = m_Hierarchy.getPage(m_CurrentPageIndex);
		if (current.isLoopingAllowed())
		{
			m_Again.setText(ButtonText.again() + " (" + current.getAllPrompts().get(0).getAnswers().size() + ")");
			row.addComponent(m_Again);
		}
		if (current.isOptionalAllowed())
		{
			row.addComponent(m_Skip);
		}
		m_Next.setText(isLastPage() ? ButtonText.send() : ButtonText.next());
		row.addComponent(m_Next);
		addComponent(BorderLayout.SOUTH, row);
		revalidate();
		repaint();
	}

	private boolean isLastPage()
	{
		return m_CurrentPageIndex >= m_Hierarchy.size() - 1;
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		if (source == m_Back)
		{
			displayPrevPage();
		}
		else if (source == m_Again)
		{
			for (PromptContainer prompt : m_Hierarchy.getPage(m_CurrentPageIndex).getAllPrompts())
			{
				prompt.initNewAnswer();
			}
			build();
		}
		else if (source == m_Skip)
		{
			for (PromptContainer prompt : m_Hierarchy.getPage(m_CurrentPageIndex).getAllPrompts())
			{
				List<AbstractAnswer> answers = prompt.getAnswers();
				answers.get(answers.size() - 1).setValue(AbstractAnswer.SKIPPED);
			}
			nextOrSend();
		}
		else if (source == m_Next)
		{
			nextOrSend();
		}
	}

	private void nextOrSend()
	{
		if (!isLastPage())
		{
			displayNextPage();
		}
		else if (sendAnswers())
		{
			setBook(new PromptBook(m_Book.getPromptsString()));
			build();
			UIController.getInstance().showToastDialog(getTitle(), ButtonText.done(), 1500);
		}
	}

	/**
	 * Sends the answers of all pages, and the signatures among them.
	 *
	 * @return false when a required prompt is unanswered (nothing is sent)
	 */
	private boolean sendAnswers()
	{
		PromptsListItem[] items = PromptTools.getCompletedPromptsListItems(m_Hierarchy.getAllPrompts());
		if (items == null)
		{
			return false;
		}
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		SAPRESMessage message = new SAPRESMessage(
				new HeaderInfo(anchor.getConfigData().getDeviceID(), 12, MessageFormatter.getNextMessageTag(), true),
				MainAnchorPoint.getCurrentEventTimeInfo(), new PromptAnswerDataInfo(m_PromptPaneType, items),
				GPSManager.getLatestGPS());
		try
		{
			anchor.getOutboundMsgMgr().enqueueOutboundMsg(message, false);
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "Unable to send the answers of " + getTitle() + ":\n" + UsefulTools.getExceptionStackTrace(e));
		}
		anchor.getOutboundMsgMgr().queueSignatureMessage(m_Hierarchy.getAllPrompts(), m_PromptPaneType, null);
		anchor.getOutboundMsgMgr().sendSignatureMessage();
		return true;
	}

	public void displayNextPage()
	{
		if (m_CurrentPageIndex < m_Hierarchy.size() - 1)
		{
			m_CurrentPageIndex++;
			build();
		}
	}

	public void displayPrevPage()
	{
		if (m_CurrentPageIndex > 0)
		{
			m_CurrentPageIndex--;
			build();
		}
	}

	/** Reloads this tab's prompts from the logon response and starts over. */
	public void reset()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		String prompts;
		switch (m_PromptPaneType)
		{
			case 3:
				prompts = anchor.getTab1PromptsToAsk();
				break;
			case 4:
				prompts = anchor.getTab2PromptsToAsk();
				break;
			case 5:
				prompts = anchor.getTab3PromptsToAsk();
				break;
			default:
				prompts = m_Book.getPromptsString();
				break;
		}
		setBook(new PromptBook(prompts));
		build();
	}

	/**
	 * Shows answers the server has pushed: rebuilds the page on the LWUIT event thread (the
	 * inbound message thread calls this), so that the rebuild does not race a driver's touch.
	 */
	public void refresh()
	{
		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				build();
			}
		});
	}

	public DisplayContainer onDismiss()
	{
		return null;
	}

	/** @return the tab's name: the first extra-info entry of the tab, else "CONTROL n" */
	public String getTitle()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		String[] extra = (m_PromptPaneType == 3) ? anchor.getTab1ExtraInfo()
				: (m_PromptPaneType == 4) ? anchor.getTab2ExtraInfo() : anchor.getTab3ExtraInfo();
		if (extra != null && extra.length >= 1 && !extra[0].equals(""))
		{
			return extra[0];
		}
		return "CONTROL " + (m_PromptPaneType - 2);
	}
}
