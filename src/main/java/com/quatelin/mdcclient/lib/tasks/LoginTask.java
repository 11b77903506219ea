package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listener.OutboundMessageManager;
import com.quatelin.mdcclient.lib.interfaces.LoginListener;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.objects.prompts.PromptBook;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.LoginRequestMessage;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DeviceInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.LoginRequestInfo;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPane;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Logs the driver in: sends a LoginRequest (code 1) at once and waits, within TTL x retry limit,
 * for the server's ACK and logon response (0x10). Status 0 sets up the configuration from the
 * response, marks the driver logged in and starts the position reports; the screen then shows the
 * pre-inspection prompts, when configured, or the tabs. Any other status fails with the response's
 * status text. Listeners hear onLoggedIn or onError on the UI thread.
 */
public class LoginTask extends AsyncTaskImpl
{
	private static final long POLL_MS = 100;

	private final List<LoginListener> m_Listeners = new ArrayList<LoginListener>();
	private String m_sUID;
	private String m_sPIN;
	private String m_sOdometer;
	private String m_sVehicle;
	private GPSInfo m_GPSInfo;
	private boolean m_GreyOutUI;
	private boolean m_InitCalled = false;
	private LogonResponseInfo m_LogonResponseInfo;

	public LoginTask()
	{
		super("Logging in.  Please wait.", true);
	}

	/**
	 * Only the first call stores the values.
	 * @param greyOutUI whether a modal progress dialog covers the screen while logging in
	 */
	public LoginTask initialize(String sUID, String sPIN, String sOdometer, String sVehicle, GPSInfo gpsInfo, boolean greyOutUI)
	{
		if (!m_InitCalled)
		{
			m_sUID = sUID;
			m_sPIN = sPIN;
			m_sOdometer = sOdometer;
			m_sVehicle = sVehicle;
			m_GPSInfo = gpsInfo;
			m_GreyOutUI = greyOutUI;
			m_InitCalled = true;
		}
		else if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
		{
			RMLogger.getInstance().log(this, "'initialize()' was called again; the first values are kept.", 4L);
		}
		return this;
	}

	public void addLoginListener(LoginListener listener)
	{
		m_Listeners.add(listener);
	}

	/**
	 * @return the logon response of a successful login, else null.
	 */
	public LogonResponseInfo getLogonResponseInfo()
	{
		return m_LogonResponseInfo;
	}

	@Override
	protected void onPreExecute()
	{
		if (m_GreyOutUI)
		{
			super.onPreExecute();
		}
	}

	@Override
	public void run() throws Exception
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		ConfigData oCD = anchor.getConfigData();
		if (oCD == null)
		{
			throw new WirelessClientException(StringsText.configDataNull());
		}
		String sDeviceID = oCD.getDeviceID();
		if (sDeviceID == null || sDeviceID.length() == 0)
		{
			throw new WirelessClientException(String.format(StringsText.deviceIDNull(), getClass().getSimpleName()));
		}
		try
		{
			if (m_sOdometer != null && m_sOdometer.length() > 0)
			{
				anchor.setOdometer(Double.parseDouble(m_sOdometer));
			}
		}
		catch (NumberFormatException e)
		{
			RMLogger.getInstance().w(this, "Odometer '" + m_sOdometer + "' is not a number; not set.");
		}

		String pinType = anchor.getAuthPINType();
		Date now = anchor.isTimeSynchronizedWithServer() ? new Date(AppClock.getCurrentMiliseconds()) : new Date();
		LoginRequestMessage oLogMsg = new LoginRequestMessage(new HeaderInfo(sDeviceID, MessageFormatter.LOGINMSG,
			MessageFormatter.getNextMessageTag(), true), new EventTimeInfo(now, anchor.getLastOdometerString()),
			new LoginRequestInfo(m_sUID, m_sPIN, pinType, m_sVehicle), oCD, new DeviceInfo(), m_GPSInfo);
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
		{
			RMLogger.getInstance().log(this, "Login Msg: " + oLogMsg.getOriginalFormattedMessage(), 256L);
		}

		AbstractMessage response = sendImmediate(oLogMsg, getClass().getSimpleName(), true, true);
		if (!(response instanceof LogonResponseMessage))
		{
			throw new WirelessClientException("Unexpected answer to the login request; please try again.");
		}
		LogonResponseInfo info = ((LogonResponseMessage) response).getLogonResponseInfo();
		if (info.GetStatus() != LogonResponseInfo.LOGON_STATUS_SUCCESS)
		{
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
			{
				RMLogger.getInstance().log(this, "Login refused, status " + info.GetStatus() + ": " + info.GetStatusString(), 4L);
			}
			throw new WirelessClientException(info.GetStatusString());
		}
		oCD.setupConfigFromLogonResponse(oCD, info, true);
		m_LogonResponseInfo = info;
		anchor.setAuthUID(m_sUID);
		anchor.setAuthPIN(m_sPIN);
		anchor.setAuthPINType(pinType);
		anchor.setAuthVehicle(m_sVehicle);
		anchor.setDriverAsLoggedIn(true);
		anchor.setRMConnected(true);
		anchor.startPositionListener();
		// tells the pay app (when integrated) that the driver logged in
		anchor.notifyDemandRmpay(0x41);
	}

	@Override
	protected void onPostExecute(Void aVoid)
	{
		super.onPostExecute(aVoid);
		if (getException() != null)
		{
			for (LoginListener l : m_Listeners)
			{
				l.onError();
			}
			return;
		}
		UIController.getInstance().notifyLoggedIn(true);
		// the tab screen outlives a log off: its tabs follow this login's response (UIController's
		// show builds it onto the screen)
		TabScreen.getInstance().resetAllTabs();
		String pre = MainAnchorPoint.getAnchor().getConfigData().getPreInspectionList();
		if (pre != null && pre.length() > 0)
		{
			UIController.getInstance().show(new PromptPane(new PromptBook(pre), MainAnchorPoint.SAP_FLAG_TYPE_PREINSP));
		}
		else
		{
			UIController.getInstance().show();
		}
		for (LoginListener l : m_Listeners)
		{
			l.onLoggedIn();
		}
	}

	/**
	 * Sends a message at once and waits for it, the way logins are sent: waits for the outbound
	 * queue to drain, takes the message context, queues the message as immediate-send and waits
	 * for its ACK (and response), all within TTL x retry limit; the context is released at the end.
	 * @param owner name recorded as the context's owner
	 * @param waitForResponse wait for the response message, not only the ACK
	 * @param isLogin mark the context as carrying a login
	 * @return the response message (null when only the ACK was awaited)
	 * @throws WirelessClientException with a text for the driver when it fails
	 */
	static AbstractMessage sendImmediate(AbstractMessage msg, String owner, boolean waitForResponse, boolean isLogin) throws Exception
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		MainAnchorPoint.MessageContext ctx = anchor.m_MsgCntxt;
		OutboundMessageManager omm = anchor.getOutboundMsgMgr();
		long ttl = Math.max(anchor.getConfigData().getTTL(), 1) * 1000L;
		long total = ttl * Math.max(anchor.getConfigData().getRetryLimit(), 1);
		long deadline = System.currentTimeMillis() + total;

		msg.setRequiresImmediateSend(true);
		msg.setRequiresResponse(waitForResponse);
		// the manager takes an immediate message only from the context's owner with an empty
		// queue; a message queued meanwhile (e.g. a GPS report) means waiting and trying again
		while (true)
		{
			while (!omm.isOutboundMsgQueueEmpty())
			{
				if (System.currentTimeMillis() > deadline)
				{
					throw new WirelessClientException("Earlier messages are still waiting to be delivered; please try again.");
				}
				Thread.sleep(POLL_MS);
			}
			while (!ctx.takeOwnership(owner))
			{
				if (owner.equals(ctx.getMsgContextOwner()))
				{
					omm.makeOBSenderReleaseOwnership();
				}
				if (System.currentTimeMillis() > deadline)
				{
					throw new WirelessClientException("Please try again. Error trying to send the message; could not get control of MessageContext.");
				}
				Thread.sleep(POLL_MS);
			}
			if (omm.enqueueOutboundMsg(msg, false))
			{
				break;
			}
			// the manager has let go of the context when it refused (the sender may hold it by now)
			if (owner.equals(ctx.getMsgContextOwner()))
			{
				ctx.releaseOwnership();
			}
			if (System.currentTimeMillis() > deadline)
			{
				throw new WirelessClientException("Unable to queue outbound message.");
			}
			Thread.sleep(POLL_MS);
		}
		try
		{
			ctx.setMessageAsLogInMsg(isLogin);
			long sendDeadline = System.currentTimeMillis() + total + ttl;
			long handOver = System.currentTimeMillis() + ttl;
			while (true)
			{
				// the sender resets the context for this message before its first send, so
				// flags seen earlier belong to an older message
				boolean sent = msg.getFirstSentMiliseconds() > 0;
				if (!sent && System.currentTimeMillis() > handOver && owner.equals(ctx.getMsgContextOwner()))
				{
					// unsent after a TTL: the sender took a message off the queue before this one
					// came, and puts it back ahead of this one until it gets the context. That
					// message gets the context; this one follows it (the sender sends it without
					// owning the context)
					ctx.releaseOwnership();
				}
				if (sent && (waitForResponse ? ctx.responseReceived() : ctx.validACK(msg.getMessageTag())))
				{
					break;
				}
				if ((sent && ctx.ttlExpired()) || System.currentTimeMillis() > sendDeadline)
				{
					String text = ctx.validACK(msg.getMessageTag()) ? "ACK received, but TTL expired waiting for the response.  Please try again."
						: "TTL expired before the ACK was received.  Please try again.";
					throw new WirelessClientException(text);
				}
				Thread.sleep(POLL_MS);
			}
			return waitForResponse ? ctx.getResponseMessage() : null;
		}
		finally
		{
			if (owner.equals(ctx.getMsgContextOwner()))
			{
				ctx.releaseOwnership();
			}
		}
	}
}
