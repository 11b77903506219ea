package com.quatelin.mdcclient.lib.tasks.requests;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.interfaces.ResponseHandler;
import com.quatelin.mdcclient.lib.interfaces.ResponseListener;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;
import com.quatelin.mdcclient.protocol.messages.DriverActionMessage;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to dispatch that waits for an answer (MainAnchorPoint.sendRequest): a no-show
 * request (ManifestActionMessage, answered by a dispatch response of type 1 with the MUW key) or
 * a break request (DriverActionMessage, answered by type 0 with the request ID). The
 * thread queues the message, waits until the message context holds the matching response or the
 * request is killed (cancelled), hands the response to the handler, tells the listeners, and
 * removes itself from the anchor's requests. A modal request shows a dialog while it waits.
 */
public class RequestTask implements Runnable
{
	private static final long POLL_MS = 250;

	private final AbstractMessage m_Message;
	private final ResponseHandler m_Handler;
	private final EventTimeInfo m_EventTimeInfo;
	private final boolean m_IsModal;
	private final List<ResponseListener> m_Listeners = new ArrayList<ResponseListener>();
	private volatile boolean m_Killed = false;
	private volatile String m_FailureMessage = null;
	private BasicLWUITDialog m_WaitDialog;

	public RequestTask(AbstractMessage message, ResponseHandler handler, EventTimeInfo eventTimeInfo, boolean isModal)
	{
		m_Message = message;
		m_Handler = handler;
		m_EventTimeInfo = eventTimeInfo;
		m_IsModal = isModal;
	}

	public void addResponseListener(ResponseListener listener)
	{
		if (listener != null)
		{
			m_Listeners.add(listener);
		}
	}

	public AbstractMessage getMessage()
	{
		return m_Message;
	}

	/**
	 * @return the context the answer is matched by: the MUW key of a no-show request, the request
	 *         ID of a break request.
	 */
	public String getRequestID()
	{
		if (m_Message instanceof ManifestActionMessage)
		{
			return String.valueOf(getMUWKey());
		}
		if (m_Message instanceof DriverActionMessage)
		{
			return ((DriverActionMessage) m_Message).getRequestID();
		}
		return "";
	}

	/**
	 * @return the MUW key of a no-show request, -1 for other requests.
	 */
	public int getMUWKey()
	{
		if (m_Message instanceof ManifestActionMessage && ((ManifestActionMessage) m_Message).getMUWEvent() != null)
		{
			return ((ManifestActionMessage) m_Message).getMUWEvent().getMUWKey();
		}
		return -1;
	}

	/**
	 * @return why the request failed, or null.
	 */
	public String getFailureMessage()
	{
		return m_FailureMessage;
	}

	/** Stops waiting; no handler runs afterwards. */
	public void kill()
	{
		m_Killed = true;
	}

	public boolean isKilled()
	{
		return m_Killed;
	}

	@Override
	public void run()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		String context = getRequestID();
		try
		{
			if (!anchor.getOutboundMsgMgr().enqueueOutboundMsg(m_Message))
			{
				m_FailureMessage = "The request could not be queued for sending.";
				UIController.getInstance().showException("Connection Error", m_FailureMessage);
				anchor.removeRequest(this);
				return;
			}
			if (m_IsModal)
			{
				m_WaitDialog = UIController.getInstance().showDialog("Request Sent", "Waiting for dispatch to answer...");
			}
			while (!m_Killed && !anchor.m_MsgCntxt.dispatchResponseReceived(context))
			{
				Thread.sleep(POLL_MS);
			}
			if (m_Killed)
			{
				return;
			}
			DispatchResponseMessage response = anchor.m_MsgCntxt.popResponseMessage(context);
			if (m_Handler != null)
			{
				m_Handler.handleResponse(m_Message, response, m_EventTimeInfo);
			}
			for (ResponseListener l : m_Listeners)
			{
				l.onResponseReceived();
			}
		}
		catch (Exception e)
		{
			m_FailureMessage = "The request failed: " + e.getMessage();
			RMLogger.getInstance().e(this, "Request " + context + " failed: " + UsefulTools.getExceptionStackTrace(e));
		}
		finally
		{
			if (m_WaitDialog != null)
			{
				m_WaitDialog.dispose();
			}
			anchor.removeRequest(this);
		}
	}
}
