/*
 * Sends a fallback login request to the server as a background task and, when the reply succeeds,
 * switches the app into fallback mode. init stores the credentials and creates the listener list,
 * so it has to run before addLoginListener or onFinished. execute builds a login request, waits
 * for the outbound queue to drain, takes ownership of the shared message context, enqueues the
 * request and polls until a response arrives or the TTL expires. The response is kept in
 * m_fbLoginResponse, which onFinished reads afterwards to notify listeners of errors and, on
 * status 0, to rebuild the tabs and start the fallback connection check. Failure text collects in
 * m_displayTextForFailedLogin and is carried into the thrown exception.
 */
package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.interfaces.LoginListener;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.LogonResponseStoreHelper;
import com.quatelin.mdcclient.protocol.messages.FallBackLoginResponse;
import com.quatelin.mdcclient.protocol.messages.LoginRequestMessage;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DeviceInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.FallBackLoginResponseInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.LoginRequestInfo;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FallbackLoginTask extends AndroidTaskImpl {
	/**
	 * Created only in init, so adding a listener or finishing the task before init has run finds
	 * no list.
	 */
	private List<LoginListener> m_Listeners;
	private String m_sUID;
	private String m_sPIN;
	private String m_sOdometer;
	private String m_sPINType;
	private String m_sVehicle;
	/**
	 * Filled by execute from the message context's response and left null when no response was
	 * read; getFailureMessage and onFinished branch on that.
	 */
	private FallBackLoginResponse m_fbLoginResponse;
	/**
	 * Guards init so that a second call keeps the first set of credentials and only logs.
	 */
	private boolean initCalled = false;

	private RMLogger m_logger = RMLogger.getInstance();
	/**
	 * Reset to null at the start of each execute; the catch blocks put in their generic text only
	 * when no specific text was set earlier.
	 */
	private String m_displayTextForFailedLogin;

	public void addLoginListener(LoginListener l) {
		m_Listeners.add(l);
	}

	public FallbackLoginTask() {
		super("Logging Into Fallback Mode.  Please wait.", true);
	}

	/**
	 * Returns this so that setup can be chained onto construction, as in new
	 * FallbackLoginTask().init(...).
	 */
	public FallbackLoginTask init(String sUID, String sPIN, String sOdometer,
			String sVehicle, GPSInfo gpsinfo, boolean greyOutUI) {
		if (!this.initCalled) {
			this.m_sUID = sUID;
			this.m_sPIN = sPIN;
			this.m_sOdometer = sOdometer;
			this.m_sVehicle = sVehicle;
			this.initCalled = true;
			this.m_Listeners = new ArrayList<LoginListener>();
		} else if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
			RMLogger
					.getInstance()
					.log(
							this,
							"'initialize()' method was attempted after it has already been called.  this is not an error, but is inefficient.  please report to dev.",
							4);
		}
		return this;
	}

	/**
	 * Gives the no-response text when execute never stored a response; otherwise the switch on the
	 * fallback status picks the text, and its default branch covers any status.
	 */
	public String getFailureMessage() {
		String sMsg = "";
		if (m_fbLoginResponse != null) {
			switch (this.m_fbLoginResponse.getFallBackResponseInfo()
					.getFallBackLoginStatus()) {
			default:
				sMsg = "An unknown error occurred";
				break;
			}
		} else {
			sMsg = "Fallback failed.  No response received.";
		}

		return sMsg;
	}

	public void execute() throws Exception {
		if ((RMLogger.getInstance().getLogFlags() & 2) != 0) {
			RMLogger.getInstance().log(this, "Processing login request.", 2);
		}
		// The PIN type comes from the anchor rather than from init and is read again on each
		// execute.
		m_sPINType = MainAnchorPoint.getAnchor().getAuthPINType();

		ConfigData oCD = MainAnchorPoint.getAnchor().getConfigData();
		// A missing config or device ID aborts before the try block, so no ownership is taken and
		// the catch blocks below do not run.
		if (oCD == null) {
			if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
				RMLogger.getInstance().log(this, "failed to load config data",
						8);
			}
			throw new Exception(StringsText.configDataNull());
		}

		String sDeviceID = oCD.getDeviceID();
		if (sDeviceID == null) {
			String sError = String.format(StringsText.deviceIDNull(),
					this.getClass().getSimpleName());
			if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
				RMLogger.getInstance().log(this, sError, 4);
			}
			throw new Exception(sError);
		}

		// A non-numeric odometer is only logged, because parsing throws before setOdometer is
		// called; the anchor keeps its old odometer and the login goes on.
		try {
			MainAnchorPoint.getAnchor().setOdometer(
					Double.parseDouble(m_sOdometer));
		} catch (NumberFormatException NFEx) {
			if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
				RMLogger.getInstance().log(this,
						"NumberFormatException in parsing odometer: "
								+ NFEx.toString(), 4);
			}
			NFEx.toString();
		}

		m_displayTextForFailedLogin = null;

		EventTimeInfo oEventInfo = null;

		if ((m_logger.getLogFlags() & 256) != 0) {
			m_logger.log(
					this,
					" It's a fallback login request, shouldn't be synching time with server.",
					256);
		}

		// Stamps the event with the server-synchronized clock when the anchor reports sync, and
		// with the device clock otherwise.
		if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer()) {
			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger
						.getInstance()
						.log(
								this,
								"Creating LoginRequest message with the synched-time.",
								256);
			}
			oEventInfo = new EventTimeInfo(new Date(AppClock
					.getCurrentMiliseconds()));
		} else {
			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this,
						"Creating LoginRequest message with device time.", 256);
			}
			oEventInfo = new EventTimeInfo(new Date());
		}

		LoginRequestMessage oLogMsg = new LoginRequestMessage(
				new HeaderInfo(sDeviceID, 15,
						MessageFormatter.getNextMessageTag(), true),
				oEventInfo, new LoginRequestInfo(m_sUID, m_sPIN, m_sPINType,
						m_sVehicle), oCD, new DeviceInfo(), null);
		if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
			RMLogger.getInstance().log(this,
					"Login Msg: " + oLogMsg.getOriginalFormattedMessage(), 256);
		}

		// Blocks with no time limit, checking every 100 ms, until the outbound queue is empty, and
		// only then tries for the message context.
		while (!MainAnchorPoint.getAnchor().getOutboundMsgMgr()
				.isOutboundMsgQueueEmpty())
			Thread.sleep(100);

		try {
			// Ownership is keyed by this class's simple name. If the first try fails while the
			// context already names this class, the outbound sender is told to release it; after
			// 100 ms a second try follows, and if that fails too the login aborts with a retry
			// message.
			if (!MainAnchorPoint.getAnchor().m_MsgCntxt.takeOwnership(this
					.getClass().getSimpleName())) {
				if (MainAnchorPoint.getAnchor().m_MsgCntxt
						.getMsgContextOwner()
						.equals(this.getClass().getSimpleName())) {
					MainAnchorPoint
							.getAnchor()
							.getOutboundMsgMgr()
							.makeOBSenderReleaseOwnership();
				}

				Thread.sleep(100);

				if (!MainAnchorPoint.getAnchor().m_MsgCntxt
						.takeOwnership(this.getClass().getSimpleName())) {
					Thread.sleep(100);

					MainAnchorPoint.getAnchor().m_MsgCntxt
							.takeOwnership(this.getClass().getSimpleName());
					this.m_displayTextForFailedLogin = "Please try again to login! Error trying to send login message; could not get control of MessageContext. ";
					throw new WirelessClientException(
							this.m_displayTextForFailedLogin);
				}
			}

			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this,
						"enqueing outbound login message", 256);
			}
			// A refused enqueue throws a WirelessClientException, and its catch releases
			// ownership.
			if (!MainAnchorPoint.getAnchor().getOutboundMsgMgr()
					.enqueueOutboundMsg(oLogMsg, false)) {
				throw new WirelessClientException(
						"Unable to queue outbound message.");
			}
			MainAnchorPoint.getAnchor().m_MsgCntxt.setMessageAsLogInMsg(true);
			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this,
						"set message as login message in msg context", 256);
			}

			// Polls every 250 ms and ends only when the context holds a response or its TTL has
			// expired.
			while (!MainAnchorPoint.getAnchor().m_MsgCntxt.responseReceived()
					&& !MainAnchorPoint.getAnchor().m_MsgCntxt.ttlExpired()) {
				Thread.sleep(250);
			}

			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this,
						"receiving login response or ttl expired.", 256);
			}

			// awaitingACK() true selects the "before ACK" text, false the "ACK received" text.
			if (MainAnchorPoint.getAnchor().m_MsgCntxt.ttlExpired()) {

				m_displayTextForFailedLogin = (MainAnchorPoint.getAnchor().m_MsgCntxt
						.awaitingACK()) ? "TTL expired for login attempt before ACK was recieved.  Please try again."
						: "ACK received, but TTL expired waiting for login response.  Please attempt login again.";

				if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
					RMLogger.getInstance().log(this,
							"Login timed-out: " + m_displayTextForFailedLogin,
							4);
				}
				// This plain Exception is caught by the generic catch below, which keeps the TTL
				// text set above and wraps it as a communication failure.
				throw new Exception(
						"TTL Exception - Please revisit configuration settings.");
			}

			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger
						.getInstance()
						.log(
								this,
								"picking up logon response from message's info",
								256);
			}

			// The cast needs the stored response to be a FallBackLoginResponse; any other type
			// throws ClassCastException, which the generic catch turns into a communication
			// failure.
			m_fbLoginResponse = (FallBackLoginResponse) MainAnchorPoint
					.getAnchor().m_MsgCntxt.getResponseMessage();
			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this,
						"Fallback response received: "
								+ m_fbLoginResponse.toString(), 256);
			}
			FallBackLoginResponseInfo oFBRInfo = m_fbLoginResponse
					.getFallBackResponseInfo();
			// Released here on the normal path; each exception path below releases it again in its
			// catch.
			MainAnchorPoint.getAnchor().m_MsgCntxt.releaseOwnership();

			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this,
						"released owner ship of login response message", 256);
			}

			// Status 0 is the only success value. The driver is marked logged in and execute
			// returns without an exception, so onFinished does not notify listeners of an error.
			if (oFBRInfo.getFallBackLoginStatus() == 0) {
				MainAnchorPoint.getAnchor().setDriverAsLoggedIn(true);
				return;
			}
			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this, "login failed", 256);
			}
			// Any nonzero status becomes a WirelessClientException carrying this text, which the
			// first catch rethrows unchanged.
			m_displayTextForFailedLogin = getFailureMessage();
			oFBRInfo.getFallBackLoginStatus();
			if ((RMLogger.getInstance().getLogFlags() & 4) != 0)
				RMLogger.getInstance().log(this,
						"Login-failure Exception: " + m_displayTextForFailedLogin,
						4);
			throw new WirelessClientException(m_displayTextForFailedLogin);
		} catch (WirelessClientException rmmce) {
			MainAnchorPoint.getAnchor().m_MsgCntxt.releaseOwnership();
			if (this.m_displayTextForFailedLogin == null) {
				this.m_displayTextForFailedLogin = "Internal communication error; please try again.";
			}
			if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
				RMLogger.getInstance().log(
						this,
						"Caught WirelessClientException trying to send logon message: "
								+ UsefulTools.getExceptionStackTrace(rmmce), 4);
			}
			// Rethrows the original exception, whereas the generic catch below wraps only the
			// failure text in a new Exception.
			throw rmmce;
		} catch (Exception ex) {
			MainAnchorPoint.getAnchor().m_MsgCntxt.releaseOwnership();

			if (this.m_displayTextForFailedLogin == null) {
				this.m_displayTextForFailedLogin = "General communication error; please try again.";
			}
			if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
				RMLogger.getInstance().log(
						this,
						"Caught Exception trying to send logon message: "
								+ UsefulTools.getExceptionStackTrace(ex), 4);
			}
			// For example, a TTL that expires after the ACK produces "Communication Failure\n[ACK
			// received, but TTL expired waiting for login response.  Please attempt login
			// again.]."
			throw new Exception("Communication Failure\n["
					+ this.m_displayTextForFailedLogin + "].");
		}
	}

	public void onFinished() {
		super.onFinished();

		// Listeners hear only onError here, once each, when execute threw; no success callback is
		// made.
		if (this.getException() != null)
			for (LoginListener l : this.m_Listeners)
				l.onError();
		
		// Fallback mode needs the stored earlier logon response to allow it; without one, nothing
		// more happens even after a successful fallback login.
		LogonResponseMessage lr = LogonResponseStoreHelper.getPreviousResponse();
		if (lr != null && lr.getLogonResponseInfo().isFallBackModeAllowed()) {
			if ((RMLogger.getInstance().getLogFlags() & 256) != 0) {
				RMLogger.getInstance().log(this, "fallback mode allowed...",
						256);
			}
			if (m_fbLoginResponse != null) {
				if (m_fbLoginResponse.getFallBackResponseInfo()
						.getFallBackLoginStatus() == 0) {
					try {
						// Rebuilds the config from the stored logon response; a failure is only
						// logged, and the tab setup below still runs.
						MainAnchorPoint
								.getAnchor()
								.getConfigData()
								.setupConfigFromLogonResponse(
										MainAnchorPoint.getAnchor()
												.getConfigData(),
										lr.getLogonResponseInfo(), true);
					} catch (Exception ex) {
						if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
							RMLogger
									.getInstance()
									.log(
											this,
											"caught exception while loading response info from file."
													+ UsefulTools
															.getExceptionStackTrace(ex),
											8);
						}
					}
					// The custom tab is shown only when tab-1 prompts exist and are not empty;
					// otherwise a failure dialog appears and fallback mode is not entered.
					if (MainAnchorPoint.getAnchor().getTab1PromptsToAsk() != null
							&& !(MainAnchorPoint.getAnchor().getTab1PromptsToAsk()
									.equals(""))) {

						MainAnchorPoint.getAnchor().setFallbackMode(true);
						MainAnchorPoint
								.getAnchor()
								.getConfigData()
								.setEnabledTabs(14);
						// The tabs are reset and rebuilt after the enabled set changes, and the UI
						// is shown before switching to the custom tab.
						TabScreen.getInstance().resetAllTabs();
						TabScreen.getInstance().build();
						UIController.getInstance().show();
						try {
							TabScreen.getInstance().switchTab(
									TabScreen.getInstance().getCustomTab1Index());
						} catch (Exception ex) {
							// A failed tab switch shows a dialog, but fallback mode stays set and
							// the connection check below still starts.
							BasicLWUITDialog dlg = 
								new BasicLWUITDialog("Failure", false, "Error switching to CUBIC tab!  fallback mode is not possible.");
							dlg.showPacked("Center", false);
							
						}

						try {
							MainAnchorPoint.getAnchor()
									.startFallbackConnectionCheckTask();
						} catch (Exception e) {
							if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
								RMLogger
										.getInstance()
										.log(
												this,
												"caught exception during fallback connection checking!",
												8);
							}
						}
					} else {
						BasicLWUITDialog dlg = 
							new BasicLWUITDialog("Failure", false, "CUBIC tab does not exist!  fallback mode is not possible.");
						dlg.showPacked("Center", false);
						if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
							RMLogger.getInstance().log(this,
									"received fallback response but there "
											+ "is no CUBIC tab to display!",
									8);
						}
					}
				} else {
					if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
						RMLogger
								.getInstance()
								.log(
										this,
										"fallback logon returned response with failure code:"
												+ m_fbLoginResponse
														.getFallBackResponseInfo()
														.getFallBackLoginStatus(),
										8);
					}
				}
			} else {
				if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
					RMLogger.getInstance().log(this,
							"fallback logon response was null!",
							8);
				}
			}
		}
	}
}
