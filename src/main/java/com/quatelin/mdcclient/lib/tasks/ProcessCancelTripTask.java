package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listener.OutboundMessageManager;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;

/**
 * Follows a short turn: MUW_RecordManager.processCancelTrip() has queued the cancel-remaining-
 * trips message (code 14); this task waits in the background until the outbound queue has
 * delivered it (queue empty and no message in flight), within TTL x retry limit. If it is still
 * undelivered then, the driver is told; the message stays queued and goes out later.
 */
public class ProcessCancelTripTask extends AsyncTaskImpl
{
	private static final long POLL_MS = 200;

	public ProcessCancelTripTask()
	{
		super("Cancelling the remaining stops.", false);
	}

	@Override
	public void run() throws Exception
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		OutboundMessageManager omm = anchor.getOutboundMsgMgr();
		long ttl = Math.max(anchor.getConfigData().getTTL(), 1) * 1000L;
		long deadline = System.currentTimeMillis() + ttl * Math.max(anchor.getConfigData().getRetryLimit(), 1);
		// let the sender pick the message up before looking at the queue
		Thread.sleep(POLL_MS);
		while (!omm.isOutboundMsgQueueEmpty() || anchor.m_MsgCntxt.isOwned())
		{
			if (System.currentTimeMillis() > deadline)
			{
				throw new WirelessClientException("The server has not confirmed the cancellation yet; it will be sent again automatically.");
			}
			Thread.sleep(POLL_MS);
		}
		RMLogger.getInstance().i(this, "Cancel-remaining-trips message delivered.");
	}
}
