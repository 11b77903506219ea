package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.ResponseHandler;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;
import com.quatelin.mdcclient.protocol.messages.DriverActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DriverActionInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * Asks dispatch to hand the vehicle over to another driver. The driver enters the incoming
 * driver's ID; OK sends a driver swap request (code 0x2000, a driver action whose request ID is
 * the message tag and whose action type is the incoming driver ID) and waits for dispatch's
 * answer, which is shown to the driver. The Info pane, when there is one, listens for that
 * answer to update its log off button.
 */
public class DriverSwapDialog extends Dialog
{
	/** Action kind of a driver swap request (kind 4 would cancel it). */
	private static final int ACTION_KIND_SWAP = 0;

	private final MediumTextField m_DriverID = new MediumTextField("Driver ID", "", 10, 2);
	private final SmallLabel m_Message = new SmallLabel("", 1, 0xFFFF0000);

	public DriverSwapDialog()
	{
		super(ButtonText.driverSwap());
		setLayout(new BorderLayout());
		Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		body.addComponent(new SmallLabel("Incoming driver", 1));
		body.addComponent(m_DriverID);
		body.addComponent(m_Message);
		addComponent(BorderLayout.CENTER, body);

		MediumButton ok = new MediumButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				int driverID;
				try
				{
					driverID = Integer.parseInt(m_DriverID.getText().trim());
				}
				catch(NumberFormatException e)
				{
					m_Message.setText(StringsText.invalidID());
					return;
				}
				dispose();
				sendSwapRequest(driverID);
			}
		});
		BasicLWUITDialog.addButtonsAndCancel(this, ok);
	}

	private static void sendSwapRequest(int incomingDriverID)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		int tag = MessageFormatter.getNextMessageTag();
		EventTimeInfo eventTime = anchor.getEventTimeInfo();
		DriverActionMessage message = new DriverActionMessage(
				new HeaderInfo(anchor.getConfigData().getDeviceID(), MessageFormatter.DRIVERSWAPMSG, tag, true),
				eventTime, new DriverActionInfo(ACTION_KIND_SWAP, incomingDriverID, String.valueOf(tag)),
				GPSManager.getLatestGPS());
		RMLogger.getInstance().i(DriverSwapDialog.class, "Driver swap requested for driver " + incomingDriverID);
		anchor.sendRequest(message, new ResponseHandler()
		{
			public void handleResponse(AbstractMessage request, DispatchResponseMessage response, EventTimeInfo eventTimeInfo)
			{
				UIController.getInstance().showOKDialog(ButtonText.driverSwap(), response.getDispRespMsgDO().getMessageText());
			}
		}, eventTime, UIController.getInstance().getInfoPane());
	}
}
