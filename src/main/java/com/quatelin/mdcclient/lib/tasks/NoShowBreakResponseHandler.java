package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.interfaces.ResponseHandler;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;
import com.quatelin.mdcclient.protocol.messages.DriverActionMessage;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.rmpay.NotifyRMPay;

/**
 * Acts on dispatch's answer to a no-show or break request. An approved no-show does what the
 * direct (non-request) path does at once: the pay app is told, both stops of the MUW get status 3
 * (no-show) with the request's event time, and the MUW is stored again. A denied request changes
 * nothing (the answer's text is in the mailbox). A break needs no local change either way.
 */
public class NoShowBreakResponseHandler implements ResponseHandler
{
	@Override
	public void handleResponse(AbstractMessage request, DispatchResponseMessage response, EventTimeInfo eventTimeInfo)
	{
		boolean approved = response != null && response.getDispRespMsgDO().isApproved();
		if (request instanceof ManifestActionMessage)
		{
			int key = ((ManifestActionMessage) request).getMUWEvent().getMUWKey();
			if (!approved)
			{
				RMLogger.getInstance().i(this, "No-show request for MUW key " + key + " was denied.");
				return;
			}
			ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(key);
			if (muw == null)
			{
				RMLogger.getInstance().w(this, "No-show approved for MUW key " + key + ", but that MUW is no longer stored.");
				return;
			}
			String stopTime = (eventTimeInfo == null) ? "" : eventTimeInfo.getEventTimeAsRawStopTime();
			NotifyRMPay.broadcastNoshow(muw);
			muw.getAddressOneDO().setStatus(3);
			muw.getAddressOneDO().setStopTime(stopTime);
			muw.getAddressTwoDO().setStatus(3);
			muw.getAddressTwoDO().setStopTime(stopTime);
			MUW_RecordManager.getInstance().addMUW(muw);
		}
		else if (request instanceof DriverActionMessage)
		{
			RMLogger.getInstance().i(this, "Break request " + ((DriverActionMessage) request).getRequestID() + (approved ? " approved." : " denied."));
		}
	}
}
