/*
 * Shows the push-to-talk tab and takes state updates pushed from ESChatBridge. The labels, button
 * and party list are fields created once and re-added on each build. Because of that, the bridge's
 * calls (callStarted, endCall, setStatusIcon, setNotice, disable*) can update them without
 * rebuilding the central area. refresh reads the bridge's activation and call state, then rebuilds
 * the left column so the button greying follows. build lays the pane out, hands it to the bridge
 * for activation, then refreshes.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.milalia.eptt.core.common.Participant;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.external.ptt.eschat.ESChatBridge;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.PTTButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * The PTT tab: the PTT status and the current call (title and parties), a push-to-talk button
 * (hold to talk, see PTTButton), and on the left Request to Talk / Priority Request (texts to
 * dispatch, when the logon response includes them) and End Call. Building it starts PTT
 * activation through ESChatBridge.
 */
public class PTTPane extends LeftButtonPane
{
	/**
	 * Public labels for the three left buttons.
	 */
	public static final String TEXT_RTT = "Request to Talk";
	public static final String TEXT_PRTT = "Priority Request";
	public static final String TEXT_END_CALL = "End Call";

	/**
	 * The same component instances are reused across builds, so the state set on them survives a
	 * rebuild.
	 */
	private final PTTButton m_PTTButton = new PTTButton();
	private final MediumLabel m_StatusLabel = new MediumLabel(" ");
	private final MediumLabel m_CallLabel = new MediumLabel(" ");
	private final SmallLabel m_NoticeLabel = new SmallLabel(" ");
	private final Container m_PartyList = new Container(new BoxLayout(BoxLayout.Y_AXIS));
	/**
	 * Index-aligned with m_StatusIcons; setStatusIcon chooses one index for both.
	 */
	private static final String[] STATUS_TEXTS = { "Dispatch broadcast", "PTT call", "PTT ready", "PTT is not activated" };
	/**
	 * Loaded on the first setStatusIcon call.
	 */
	private Image[] m_StatusIcons;
	/**
	 * Set by disableRTTButton/disablePRTTButton and cleared by refresh once the bridge reports it
	 * is activated. The left build reads them.
	 */
	private boolean m_RTTDisabled = false;
	private boolean m_PRTTDisabled = false;

	public PTTPane()
	{
		super(false);
		setCentralContainer(new PTTCentralContainer());
		setLeftContainer(new PTTLeftContainer());
	}

	@Override
	public void build()
	{
		super.build();
		// The bridge is given this pane, and refresh then shows whatever state the bridge has at
		// that point.
		ESChatBridge.getInstance().activate(this);
		refresh();
	}

	public PTTButton getPTTButton()
	{
		return m_PTTButton;
	}

	/** The call is over: button back to idle, no call shown, End Call greyed. */
	public void endCall()
	{
		m_PTTButton.floorIdled();
		m_PartyList.removeAll();
		refresh();
	}

	public void disableRTTButton()
	{
		m_RTTDisabled = true;
		// The button is greyed at once, and the flag keeps it greyed across left-column rebuilds
		// until activation clears it.
		getLeftContainer().getButton0().setGreyedOutBtnAttributes();
	}

	public void disablePRTTButton()
	{
		m_PRTTDisabled = true;
		getLeftContainer().getButton1().setGreyedOutBtnAttributes();
	}

	/** Shows a call's title and parties. */
	public void callStarted(String title, Participant[] participants)
	{
		m_PartyList.removeAll();
		if (participants != null)
		{
			for (Participant p : participants)
			{
				// Only participants whose state is 1 or 2 are listed.
				if (p != null && p.state > 0 && p.state < 3)
				{
					m_PartyList.addComponent(new SmallLabel(p.name));
				}
			}
		}
		refresh();
	}

	/** @param name "ptt", "broadcast" or "" as ESChatBridge.setPTTStatusIcon */
	public void setStatusIcon(String name, boolean activated)
	{
		if (m_StatusIcons == null)
		{
			UIController ui = UIController.getInstance();
			m_StatusIcons = new Image[] { ui.getBroadcastCallInProgressImage(), ui.getPTTCallInProgressImage(),
					ui.getPTTConnectedImage(), ui.getPTTDisconnectedImage() };
		}
		// For example, "broadcast" gives 0 and "ptt" gives 1. Any other name gives 2 when
		// activated, else 3.
		int i = "broadcast".equals(name) ? 0 : ("ptt".equals(name) ? 1 : (activated ? 2 : 3));
		m_StatusLabel.setIcon(m_StatusIcons[i]);
		m_StatusLabel.setText(STATUS_TEXTS[i]);
		m_StatusLabel.repaint();
	}

	public void setNotice(String text)
	{
		// Null or empty text is shown as a single space rather than an empty label.
		m_NoticeLabel.setText(text == null || text.length() == 0 ? " " : text);
		m_NoticeLabel.repaint();
	}

	/** Shows the bridge's current state again (status, call, buttons). */
	public void refresh()
	{
		ESChatBridge bridge = ESChatBridge.getInstance();
		// Activation re-enables both request buttons that were disabled earlier.
		if (bridge.isActivated())
		{
			m_RTTDisabled = false;
			m_PRTTDisabled = false;
		}
		// During a call the icon the bridge set is left in place; only outside a call is it reset
		// to ready or not activated.
		if (!bridge.getInCall())
		{
			setStatusIcon("", bridge.isActivated());
		}
		String title = bridge.getCallTitle();
		m_CallLabel.setText(bridge.getInCall() && title != null ? "Call: " + title : "No call");
		m_CallLabel.repaint();
		// Rebuilding the left column reapplies the flags and the call state to the button
		// attributes.
		getLeftContainer().build();
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		// Buttons are matched by identity against the current left container.
		if (source == getLeftContainer().getButton0())
		{
			ESChatBridge.getInstance().requestToTalk(false);
		}
		else if (source == getLeftContainer().getButton1())
		{
			ESChatBridge.getInstance().requestToTalk(true);
		}
		else if (source == getLeftContainer().getButton4())
		{
			// Passes "DRIVER" to the bridge as the party ending the call.
			ESChatBridge.getInstance().endCall("DRIVER");
		}
	}

	/**
	 * The back key does nothing on this tab.
	 */
	@Override
	public void backPressed()
	{
	}

	public DisplayContainer onDismiss()
	{
		return null;
	}

	public String getTitle()
	{
		return StringsText.ptt();
	}

	private class PTTCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			addComponent(m_StatusLabel);
			addComponent(m_CallLabel);
			addComponent(m_PTTButton);
			addComponent(m_NoticeLabel);
			addComponent(m_PartyList);
		}
	}

	private class PTTLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			ESChatBridge bridge = ESChatBridge.getInstance();
			LogonResponseInfo logon = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse();
			// Without a logon response both request buttons are shown; otherwise each appears only
			// if the response allows it.
			if (logon == null || logon.useRTT())
			{
				setButton0Text(TEXT_RTT);
				if (bridge.isActivated() && !m_RTTDisabled)
					getButton0().setDefaultAttributes();
				else
					getButton0().setGreyedOutBtnAttributes();
			}
			if (logon == null || logon.usePRTT())
			{
				setButton1Text(TEXT_PRTT);
				if (bridge.isActivated() && !m_PRTTDisabled)
					getButton1().setDefaultAttributes();
				else
					getButton1().setGreyedOutBtnAttributes();
			}
			setButton4Text(TEXT_END_CALL);
			// End Call can be pressed only while the bridge reports a call.
			if (bridge.getInCall())
				getButton4().setDefaultAttributes();
			else
				getButton4().setGreyedOutBtnAttributes();
		}
	}
}
