package com.quatelin.mdcclient.external.ptt.eschat;

import com.milalia.eptt.android.common.RealUtil;
import com.milalia.eptt.android.service.CoreObserver;
import com.milalia.eptt.core.PttCore;
import com.milalia.eptt.core.common.LocationInfo;
import com.milalia.eptt.core.common.Participant;
import com.milalia.eptt.core.common.SessionState;
import com.milalia.eptt.core.platform.Debug;
import com.milalia.eptt.core.platform.Voice;
import com.milalia.eptt.jcommon.Debugger;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.media.MediaManager;
import com.quatelin.mdcclient.protocol.messages.DriverCannedMessage;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.PTTButton;
import com.quatelin.mdcclient.ui.components.containers.panes.PTTPane;
import com.quatelin.mdcclient.ui.components.dialogs.PTTDialog;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.Arrays;

/**
 * The app's side of push-to-talk. It starts the PTT core with the configured PTT activation code
 * (ContactListCoreObserver gets the core's callbacks), keeps the call flags the UI and the inbound
 * handler ask about, turns the PTT tab's buttons into floor requests, calls and talk requests to
 * dispatch, and shows the missed-call and PTT dialogs (after an unlock when the screen is locked).
 */
public class ESChatBridge
{
	private static final String TEXT_CALL_FAILED = "Call Failed";
	private static final String TEXT_REQUEST_TO_TALK = "Request to Talk";
	private static final String TEXT_PRIORITY_REQUEST_TO_TALK = "Priority Request to Talk";
	private static final String TEXT_COVERT_FAILED = "CovertAlarm Failed";
	private static final String TEXT_MISSED_CALL = "Dispatcher is trying to reach you.";
	private static final String TEXT_VIMA_ENDED = "Your PTT call was ended while the vehicle was moving.";
	/** Contact of a call the driver starts before dispatch named one. */
	private static final String DEFAULT_CONTACT = "Dispatch";
	private static final long COVERT_WAIT_MS = 10000L;
	private static final int ENCODING_16BIT = 16;

	private static ESChatBridge s_Instance;

	private final RMLogger m_RMLogger = RMLogger.getInstance();
	private PttCore m_Core;
	private PTTPane m_Pane;
	private volatile boolean m_Activated;
	private volatile boolean m_InBroadcastCall;
	private volatile boolean m_CovertAlarmActivated;
	private volatile boolean m_InCovertCall;
	private volatile boolean m_DidDispatchEndCall;
	private volatile boolean m_DispatchRequest;
	private volatile boolean m_CallIncoming;
	private volatile boolean m_ShowMissedCallDialog;
	private volatile boolean m_ShowPTTDialog;
	private volatile String m_MostRecentContact;
	private volatile String m_PTTStatusIcon = "";
	private volatile String m_CallTitle;
	private volatile Participant[] m_Participants;

	public static synchronized ESChatBridge getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new ESChatBridge();
		}
		return s_Instance;
	}

	/**
	 * Starts the PTT core with the PTT activation code from the device settings (once; later
	 * calls retry an activation that failed). Without a code PTT stays not activated.
	 * @param pane the PTT tab to keep up to date
	 */
	public synchronized void activate(PTTPane pane)
	{
		if (pane != null)
		{
			m_Pane = pane;
		}
		String code = MainAnchorPoint.getAnchor().getConfigData().getESChatActivation();
		if (code == null || code.trim().length() == 0)
		{
			if ((m_RMLogger.getLogFlags() & 2L) != 0)
				m_RMLogger.log(this, "PTT not activated: no PTT activation code configured", 2L);
			return;
		}
		if (m_Core == null)
		{
			LWUITActivity activity = LWUITActivity.currentActivity;
			startCoreLog(activity);
			try
			{
				MainAnchorPoint.getAnchor().setAudioTrack(1, ENCODING_16BIT, Voice.SAMPLE_RATE, new byte[Voice.FRAME_SAMPLES * 2 * 8]);
			}
			catch (RuntimeException e)
			{
				m_RMLogger.e(this, "PTT audio setup failed: " + UsefulTools.getExceptionStackTrace(e));
			}
			m_Core = new PttCore(new Voice()
			{
				@Override
				protected void output(byte[] data, int len)
				{
					MediaManager.getInstance().playAudioData(Arrays.copyOf(data, len));
				}
			});
			m_Core.registerObserver(new ContactListCoreObserver(activity));
			m_Core.registerObserver(new CallTracker(activity));
		}
		m_Core.activate(code);
	}

	/** Sends the core's debug log to files beside the app's and its errors to RMLogger. */
	private void startCoreLog(LWUITActivity activity)
	{
		String dir = (activity != null) ? RealUtil.getDebugDirectoryName(activity) : null;
		if (dir == null || Debugger.getInstance() != null)
		{
			return;
		}
		Debugger.create(dir, new Debugger.Observer()
		{
			public void i(String tag, String message)
			{
				m_RMLogger.ptt(ESChatBridge.this, tag + ": " + message);
			}

			public void e(String tag, String message)
			{
				m_RMLogger.e(ESChatBridge.this, tag + ": " + message);
			}

			public void w(String tag, String message)
			{
				m_RMLogger.w(ESChatBridge.this, tag + ": " + message);
			}

			public void exception(String tag, String text, Throwable t)
			{
				m_RMLogger.e(ESChatBridge.this, tag + ": " + text + "\n" + UsefulTools.getExceptionStackTrace(t));
			}
		});
		// Packet traces (class 4) only while PTT logging is on.
		Debug.setFilter((m_RMLogger.getLogFlags() & RMLogger.DEBUG_CAT_PTT) != 0 ? 255 : (1 | 2 | 8));
	}

	public boolean isActivated()
	{
		return m_Activated;
	}

	public void setActivated(boolean activated)
	{
		m_Activated = activated;
		setPTTStatusIcon(m_PTTStatusIcon);
		if (m_Pane != null)
		{
			m_Pane.refresh();
		}
	}

	/** PTT calls are allowed when the device settings enable PTT. */
	public boolean isPTTAllowed()
	{
		return MainAnchorPoint.getAnchor().isPTTEnabled();
	}

	/** True while a call from dispatch is being handled. */
	public boolean isCallIncoming()
	{
		return m_CallIncoming;
	}

	public boolean getInCall()
	{
		return m_Core != null && m_Core.isInCall();
	}

	public boolean isInBroadcastCall()
	{
		return m_InBroadcastCall;
	}

	public void setInBroadcastCall(boolean inBroadcastCall)
	{
		m_InBroadcastCall = inBroadcastCall;
	}

	public boolean isCovertAlarmActivated()
	{
		return m_CovertAlarmActivated;
	}

	public void setCovertAlarmActivated(boolean activated)
	{
		m_CovertAlarmActivated = activated;
	}

	public boolean isInCovertCall()
	{
		return m_InCovertCall;
	}

	public void setInCovertCall(boolean inCovertCall)
	{
		m_InCovertCall = inCovertCall;
	}

	public boolean didDispatchEndCall()
	{
		return m_DidDispatchEndCall;
	}

	public void setDidDispatchEndCall(boolean didDispatchEndCall)
	{
		m_DidDispatchEndCall = didDispatchEndCall;
	}

	/** The dispatcher (vid) that the next call from the PTT tab goes to. */
	public void setMostRecentContact(String vid)
	{
		m_MostRecentContact = vid;
	}

	public String getMostRecentContact()
	{
		return m_MostRecentContact;
	}

	/**
	 * @param dispatchRequest true when dispatch asked the driver to talk ("Request to Talk"),
	 *            false when dispatch approved the driver's own request
	 */
	public void setDispatchRequest(boolean dispatchRequest)
	{
		m_DispatchRequest = dispatchRequest;
		notice(dispatchRequest ? "Dispatch wants to talk: hold PTT to answer." : "Talk request approved: hold PTT to talk.");
	}

	public String getCallTitle()
	{
		return m_CallTitle;
	}

	public Participant[] getParticipants()
	{
		return m_Participants;
	}

	private void notice(String text)
	{
		if (m_Pane != null)
		{
			m_Pane.setNotice(text);
		}
	}

	/**
	 * A call the core started (mobile-originated) or that dispatch placed, accepted by
	 * ContactListCoreObserver; runs on the main thread.
	 */
	public void startCall(int callType, String title, boolean mobileOriginated, Participant[] participants)
	{
		m_CallTitle = title;
		m_Participants = participants;
		if (!mobileOriginated)
		{
			m_CallIncoming = true;
			m_DidDispatchEndCall = true;
		}
		else if (m_DispatchRequest || m_InCovertCall)
		{
			// Dispatch asked for this call, so dispatch ends it.
			m_DispatchRequest = false;
			m_DidDispatchEndCall = true;
		}
		if ((m_RMLogger.getLogFlags() & 2L) != 0)
			m_RMLogger.log(this, "startCall: type " + callType + ", " + title + ", MO=" + mobileOriginated + ", covert=" + m_InCovertCall, 2L);
		if (!m_InCovertCall && m_Pane != null)
		{
			m_Pane.callStarted(title, participants);
		}
	}

	/**
	 * Ends the current call.
	 * @param tag null when a call is refused, "VIMA" when the screen locked (the driver is offered
	 *            a call back after unlocking), "DISPATCH" when dispatch ended it, "DRIVER" from the
	 *            PTT tab
	 */
	public void endCall(String tag)
	{
		if ((m_RMLogger.getLogFlags() & 2L) != 0)
			m_RMLogger.log(this, "endCall: " + tag, 2L);
		m_DidDispatchEndCall = false;
		if (m_Core != null && !"DISPATCH".equals(tag))
		{
			m_Core.endCall();
		}
		if ("VIMA".equals(tag))
		{
			m_ShowPTTDialog = true;
			notice(TEXT_VIMA_ENDED);
		}
		else if ("DISPATCH".equals(tag))
		{
			notice("Call ended by dispatch.");
		}
		else if (tag == null)
		{
			notice("Call not accepted.");
		}
	}

	/** Shows the core's floor state on the PTT button. */
	public void floorRefresh()
	{
		if (m_InCovertCall || m_Pane == null || m_Core == null)
		{
			return;
		}
		PTTButton button = m_Pane.getPTTButton();
		switch (m_Core.getFloorState())
		{
			case PttCore.FLOOR_GRANTED:
				button.floorGranted();
				break;
			case PttCore.FLOOR_REQUESTED:
				button.floorRequested();
				break;
			case PttCore.FLOOR_TAKEN:
				button.floorTaken(m_Core.getTalker() + " is talking...");
				break;
			default:
				if (m_Core.isFloorWanted())
					button.floorRequested();
				else
					button.floorIdled();
				break;
		}
		m_Pane.refresh();
	}

	/** @param name "ptt" (call in progress), "broadcast" (dispatch broadcast) or "" (no call) */
	public void setPTTStatusIcon(String name)
	{
		m_PTTStatusIcon = (name == null) ? "" : name;
		if (!m_InCovertCall && m_Pane != null)
		{
			m_Pane.setStatusIcon(m_PTTStatusIcon, m_Activated);
		}
	}

	/** Tells dispatch that a call to it failed. */
	public void sendCallFailedMessage()
	{
		String contact = m_MostRecentContact;
		sendToDispatch(contact != null ? TEXT_CALL_FAILED + ": " + contact : TEXT_CALL_FAILED);
	}

	private void sendToDispatch(String text)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		DriverCannedMessage message = DriverCannedMessage.toDispatch(text);
		message.setRequiresImmediateSend(false);
		anchor.getOutboundMsgMgr().enqueueOutboundMsg(message);
	}

	/** Asks dispatch for a talk slot; dispatch answers with a dispatch message (approved, queued, denied). */
	public void requestToTalk(boolean priority)
	{
		sendToDispatch(priority ? TEXT_PRIORITY_REQUEST_TO_TALK : TEXT_REQUEST_TO_TALK);
		notice(priority ? "Priority talk request sent to dispatch." : "Talk request sent to dispatch.");
	}

	/** PTT held: asks for the floor, calling the most recent contact first when no call is up. */
	public void pttPressed()
	{
		if (!m_Activated || m_Core == null)
		{
			notice("PTT is not activated.");
			if (m_Pane != null)
				m_Pane.getPTTButton().floorIdled();
			return;
		}
		m_Core.setLocation(currentLocation());
		if (m_Core.isInCall())
		{
			m_Core.requestFloor();
		}
		else
		{
			m_Core.startCall(m_MostRecentContact != null ? m_MostRecentContact : DEFAULT_CONTACT, true);
		}
	}

	/** PTT let go: what was recorded is sent, then the floor is released. */
	public void pttReleased()
	{
		if (m_Core != null)
		{
			m_Core.releaseFloor();
		}
	}

	/** The latest GPS fix for the call's location elements; null without a fix. */
	private static LocationInfo currentLocation()
	{
		GPSInfo gps = GPSManager.getLatestGPS();
		if (gps == null || gps.getLatitude().length() == 0 || gps.getLongitude().length() == 0)
		{
			return null;
		}
		try
		{
			LocationInfo info = new LocationInfo();
			info.valid = 1;
			info.latitude = (int) Math.round(Double.parseDouble(gps.getLatitude()) * 1e6);
			info.longitude = (int) Math.round(Double.parseDouble(gps.getLongitude()) * 1e6);
			info.heading = gps.getCourseMadeGood().length() > 0 ? (int) Double.parseDouble(gps.getCourseMadeGood()) : 0;
			info.speed = gps.getSpeed().length() > 0 ? (int) Math.round(Double.parseDouble(gps.getSpeed()) * 1.609344) : 0;
			return info;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Dispatch's covert alarm: a silent call to the dispatcher (vid) that keeps the microphone
	 * open. Waits up to 10 s for the PTT session; if it never comes, dispatch is told it failed.
	 */
	public void startCovertAlarmThread(final String vid)
	{
		m_CovertAlarmActivated = true;
		new Thread("CovertAlarm")
		{
			@Override
			public void run()
			{
				long end = System.currentTimeMillis() + COVERT_WAIT_MS;
				while ((m_Core == null || !m_Core.isActive()) && System.currentTimeMillis() < end)
				{
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}
				if (m_Core == null || !m_Core.isActive() || m_Core.isInCall())
				{
					m_CovertAlarmActivated = false;
					sendToDispatch(TEXT_COVERT_FAILED);
					return;
				}
				m_InCovertCall = true;
				m_Core.setLocation(currentLocation());
				m_Core.startCall(vid, true);
			}
		}.start();
	}

	public boolean shouldShowMissedCallDialog()
	{
		return m_ShowMissedCallDialog;
	}

	/**
	 * Tells the driver that dispatch tried to reach them; while the screen is locked the dialog
	 * waits for the unlock (UIController then calls this with null).
	 * @param tag why ("IN_CALL": dispatch found the driver busy), null to show the waiting one
	 */
	public void showMissedCallDialog(String tag)
	{
		if (UIController.getInstance().getLockController().isLocked())
		{
			m_ShowMissedCallDialog = true;
			return;
		}
		m_ShowMissedCallDialog = false;
		new PTTDialog("PTT", TEXT_MISSED_CALL, m_MostRecentContact).show();
	}

	public boolean shouldShowPTTDialog()
	{
		return m_ShowPTTDialog;
	}

	/** Offers a call back to the dispatcher after a call was cut by the lock screen. */
	public void showPTTDialog()
	{
		m_ShowPTTDialog = false;
		new PTTDialog("PTT", TEXT_VIMA_ENDED, m_MostRecentContact).show();
	}

	/**
	 * Follows the core after ContactListCoreObserver (registered first) has acted: clears the call
	 * flags when a call ends, keeps a covert call talking, and notes a lost session.
	 */
	private final class CallTracker extends CoreObserver.ControlAdapter
	{
		CallTracker(LWUITActivity context)
		{
			super(context);
		}

		@Override
		public void sessionStateChange(int state)
		{
			if (state != SessionState.ACTIVE && state != SessionState.ACTIVATING && m_Activated)
			{
				setActivated(false);
			}
		}

		@Override
		public void callEnded(int reason)
		{
			m_CallIncoming = false;
			m_InCovertCall = false;
			m_CovertAlarmActivated = false;
			m_InBroadcastCall = false;
			m_DidDispatchEndCall = false;
			m_CallTitle = null;
			m_Participants = null;
			if (m_Pane != null)
			{
				m_Pane.refresh();
			}
		}

		@Override
		public void floorIdle()
		{
			if (m_InCovertCall && m_Core != null)
			{
				m_Core.requestFloor();
			}
		}
	}
}
