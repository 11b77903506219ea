package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.BreakTypeListItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.NoShowBreakResponseHandler;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.messages.DriverActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DriverActionInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.events.ActionEvent;

/**
 * Lets the driver pick a break type from the server's list and ask for the break: a DriverAction
 * (code 6) whose action type is the break type's key and whose request ID is the message tag. When
 * the logon response makes breaks requests, it goes out through MainAnchorPoint.sendRequest and
 * waits for dispatch's answer (the Break buttons read Cancel meanwhile); otherwise it is simply
 * queued. Either way, and on Back, the pane returns to the screen it was opened from.
 */
public class BreakTypePane extends LeftButtonPane
{
	/** Action kind of a break request (DriverActionInfo.ACTION_KIND_CANCEL withdraws it). */
	public static final int ACTION_KIND_BREAK_REQUEST = 1;

	private ButtonGroup m_ButtonGroup;
	private DisplayContainer m_NextScreen;
	private final DisplayContainer m_PreviousScreen;

	public BreakTypePane()
	{
		super(false);
		m_PreviousScreen = UIController.getInstance().getCurrentDisplay();
		setCentralContainer(new BreakTypeCentralContainer());
		setLeftContainer(new BreakTypeLeftContainer());
	}

	/**
	 * @return true when the request went out
	 */
	private boolean sendBreakRequest()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		ConfigData config = anchor.getConfigData();
		BreakTypeListItem[] breakTypes = config.getBreakTypeList();
		String deviceId = config.getDeviceID();
		int selected = (m_ButtonGroup == null) ? -1 : m_ButtonGroup.getSelectedIndex();
		if (breakTypes == null || selected < 0 || selected >= breakTypes.length || deviceId == null || deviceId.length() == 0)
		{
			RMLogger.getInstance().e(this, "Break request not possible: break types " + (breakTypes == null ? "missing" : breakTypes.length)
					+ ", selection " + selected + ", device ID " + deviceId);
			UIController.getInstance().showException(AlertsText.sysFail(), StringsText.configDataNull());
			return false;
		}
		BreakTypeListItem breakType = breakTypes[selected];
		int tag = MessageFormatter.getNextMessageTag();
		EventTimeInfo eventTime = MainAnchorPoint.getCurrentEventTimeInfo();
		DriverActionMessage message = new DriverActionMessage(new HeaderInfo(deviceId, 6, tag, true), eventTime,
				new DriverActionInfo(ACTION_KIND_BREAK_REQUEST, breakType.getKey(), String.valueOf(tag)), GPSManager.getLatestGPS());
		RMLogger.getInstance().u(this, "Break requested: " + breakType.toString());
		if (config.getLogonResponse() != null && config.getLogonResponse().isBreakRequest())
		{
			anchor.sendRequest(message, new NoShowBreakResponseHandler(), eventTime);
		}
		else
		{
			anchor.getOutboundMsgMgr().enqueueOutboundMsg(message);
		}
		return true;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			if (!sendBreakRequest())
			{
				return;
			}
		}
		else if (!evt.getSource().equals(getLeftContainer().getButton4()))
		{
			return;
		}
		m_NextScreen = previousScreen();
		dismiss();
	}

	/** The screen this pane was opened from (Home or Info), else the main screen of the tab. */
	private DisplayContainer previousScreen()
	{
		if (m_PreviousScreen != null && m_PreviousScreen != this)
		{
			return m_PreviousScreen;
		}
		return TabScreen.getInstance().isCurrentTabWhatsNext() ? WhatsNextPane.getInstance() : TabScreen.getInstance().getInfoPane();
	}

	public DisplayContainer onDismiss()
	{
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return ButtonText.onBreak();
	}

	public class BreakTypeCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			// A fresh group on every build; the request reads the group built last.
			m_ButtonGroup = new ButtonGroup();
			BreakTypeListItem[] breakTypes = MainAnchorPoint.getAnchor().getConfigData().getBreakTypeList();
			if (breakTypes != null)
			{
				for (BreakTypeListItem breakType : breakTypes)
				{
					MediumRadioButton radio = new MediumRadioButton(breakType.getValue());
					m_ButtonGroup.add(radio);
					addComponent(radio);
				}
				if (m_ButtonGroup.getButtonCount() > 0)
				{
					m_ButtonGroup.setSelected(0);
				}
			}
		}
	}

	public class BreakTypeLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			setButton0Text(ButtonText.send());
			if (MainAnchorPoint.getAnchor().getConfigData().getBreakTypeList() != null)
			{
				getButton0().setDefaultAttributes();
			}
			else
			{
				getButton0().setGreyedOutBtnAttributes();
			}
			setButton4Text(ButtonText.back());
			getButton4().setDefaultAttributes();
		}
	}
}
