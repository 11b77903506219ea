/*
 * Fetches the admin password on whatever thread calls run(), and blocks that thread while
 * LoginTask.sendImmediate waits for the outbound queue, the message context and the response. A
 * missing device ID, a failed send, a response of another type or an empty password each become a
 * text. The outcome appears in a dialog only when the caller asked for one.
 */
package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.PasswordResponseMessage;
import com.quatelin.mdcclient.protocol.messages.PermanentlyStoredMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.UIController;

import java.util.Date;

/**
 * Fetches the admin password for the settings screens: sends a password request (0x700,
 * INFO {@code [0] EventTimeInfo}) and waits for the password response (0x800), whose handler
 * writes the password file.
 */
public class PasswordTask implements Runnable
{
	/**
	 * When false, a success leaves no trace and a failure is only logged.
	 */
	private final boolean m_NotifyUser;

	/**
	 * @param notifyUser tell the driver in a dialog whether the password was received
	 */
	public PasswordTask(boolean notifyUser)
	{
		m_NotifyUser = notifyUser;
	}

	@Override
	public void run()
	{
		String text;
		try
		{
			MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
			String deviceID = anchor.getConfigData().getDeviceID();
			if (deviceID == null || deviceID.length() == 0)
			{
				throw new WirelessClientException("No device ID; the password cannot be requested.");
			}
			PermanentlyStoredMessage request = new PermanentlyStoredMessage(new HeaderInfo(deviceID, MessageFormatter.CMD_ADMINPSW_REQUEST_MSGCODE,
				MessageFormatter.getNextMessageTag(), true), new EventTimeInfo(new Date()).formatProtocolSection());
			// waitForResponse is true so the response message is returned, and isLogin is false,
			// so the context is not marked as carrying a login.
			AbstractMessage response = LoginTask.sendImmediate(request, getClass().getSimpleName(), true, false);
			// Both a response of another type and a zero-length password count as failure.
			if (!(response instanceof PasswordResponseMessage) || ((PasswordResponseMessage) response).getPassword().length() == 0)
			{
				throw new WirelessClientException("The server sent no password.");
			}
			text = "The admin password has been received.";
		}
		catch (Exception e)
		{
			RMLogger.getInstance().w(this, "Password request failed: " + e.getMessage());
			// When the exception has no message, string concatenation puts the word null into this
			// text.
			text = "The admin password could not be fetched: " + e.getMessage();
		}
		// text is assigned on both the success and the failure path, so the dialog always has a
		// message.
		if (m_NotifyUser)
		{
			UIController.getInstance().showOKDialog("Admin Password", text);
		}
	}
}
