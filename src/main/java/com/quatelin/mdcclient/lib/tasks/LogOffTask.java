package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobile;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listener.OutboundMessageManager;
import com.quatelin.mdcclient.framework.listener.OutboundMessageSender;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.LoginRequestMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DeviceInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.LoginRequestInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;

import java.util.Date;

/**
 * Logs the driver off: sends a log off (code 3, the login request layout with the logged-in
 * driver's credentials) and waits for its ACK within TTL x retry limit. Unacknowledged it stays
 * queued, the sender stopped, and is kept by store-and-forward (in fallback mode it is sent once).
 * The driver is then marked logged off (its odometer saved for the next login's check), and the
 * application exits (exit pressed, not logoff-only) or returns to the login screen with a fresh
 * anchor, which tells of a remote logout.
 */
public class LogOffTask extends Task
{
	@Override
	public void execute() throws Exception
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		String deviceID = anchor.getConfigData().getDeviceID();
		Date now = anchor.isTimeSynchronizedWithServer() ? new Date(AppClock.getCurrentMiliseconds()) : new Date();
		LoginRequestMessage logoff = new LoginRequestMessage(new HeaderInfo(deviceID, MessageFormatter.LOGOFFMSG,
			MessageFormatter.getNextMessageTag(), true), new EventTimeInfo(now, anchor.getLastOdometerString()),
			new LoginRequestInfo(anchor.getAuthUID(), anchor.getAuthPIN(), anchor.getAuthPINType(), anchor.getAuthVehicle()),
			anchor.getConfigData(), new DeviceInfo(), GPSManager.getLatestGPS());
		boolean acknowledged = false;
		if (!anchor.isInFallbackMode())
		{
			try
			{
				LoginTask.sendImmediate(logoff, getClass().getSimpleName(), false, false);
				acknowledged = true;
			}
			catch (Exception e)
			{
				RMLogger.getInstance().w(this, "Log off not acknowledged: " + e.getMessage());
			}
		}
		if (!acknowledged)
		{
			if (!anchor.isInFallbackMode())
			{
				// the session ends: the log off waits in the queue for store and forward; the
				// sender is stopped first, since a message it holds (being resent) is not stored
				OutboundMessageSender sender = anchor.getOutboundMsgMgr().getOutboundMessageSender();
				if (sender != null) {
					sender.terminate();
					sender.join((anchor.getConfigData().getTTL() * (anchor.getConfigData().getRetryLimit() + 1L) + 1L) * 1000L);
				}
			}
			logoff.setRequiresImmediateSend(false);
			logoff.setRequiresResponse(false);
			anchor.getOutboundMsgMgr().enqueueOutboundMsg(logoff);
		}
		// the next login's odometer check compares with this one (when the logon response asks for it)
		anchor.saveOdometer();
		anchor.setDriverAsLoggedIn(false);
		// tells the pay app (when integrated) that the driver logged off
		anchor.notifyDemandRmpay(0x81);
	}

	@Override
	public void onFinished()
	{
		super.onFinished();
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		try
		{
			UIController.getInstance().notifyLoggedIn(false);
			OutboundMessageManager omm = anchor.getOutboundMsgMgr();
			if (!omm.isOutboundMsgQueueEmpty())
			{
				omm.storeUnsentMessages();
			}
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "Log off clean-up failed: " + UsefulTools.getExceptionStackTrace(e));
		}
		if (anchor.isExitPressed() && !anchor.getConfigData().isLogoffOnly())
		{
			RMMobile.getInstance().exitApp();
		}
		else if (anchor.isRemoteLogout())
		{
			// as logoff(), with the remote logout notice kept for the login screen of the fresh anchor
			MainAnchorPoint.resetAnchor().setRemoteLogout(true);
			UIController.resetUIController();
			UIController.getInstance().show(new LoginPane());
		}
		else
		{
			anchor.logoff();
		}
	}
}
