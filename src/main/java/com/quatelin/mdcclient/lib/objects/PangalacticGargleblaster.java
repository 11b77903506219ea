package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.gps.analysis.AutoArriveDepartAnalyzer;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.panes.DeparturePane;
import com.quatelin.mdcclient.ui.components.containers.panes.MultiFarePaneV2;
import com.quatelin.mdcclient.ui.components.containers.panes.MultiFarePaneV3;
import com.quatelin.mdcclient.ui.components.containers.panes.PaymentTypePane;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPane;

/**
 * Decides the screen a stop leads to when the driver performs or departs it, and performs the
 * automatic arrival of HHV group trips.
 * <p>
 * The chain the panes implement: fare entry first where the fare is collected (MultiFarePaneV3,
 * MultiFarePaneV2 or PaymentTypePane, each going on to the depart prompts), then the prompts
 * (PromptPane, which goes on to DeparturePane, or to MultiFarePaneV3 when the expected fare may be
 * edited), then DeparturePane, which sends the ManifestAction with the MUW's event kind.
 */
public class PangalacticGargleblaster
{
	private static final int EVENT_KIND_ARRIVE = 1;
	private static final int EVENT_KIND_DEPART = 2;

	/**
	 * Perform: a one-state MUW, or a stop already arrived, departs; a stop not yet touched arrives
	 * (arrive prompts first, if the MUW has any).
	 */
	public static DisplayContainer doPerform(AddressDO endPoint, ManifestUnitOfWorkDO muw)
	{
		if (endPoint == null || muw == null)
		{
			return null;
		}
		if (muw.isSingleButtonPerform() || endPoint.getStatus() != ManifestUnitOfWorkDO.MUWSTAT_VIRGIN)
		{
			return doDepart(endPoint, muw);
		}
		RMLogger.getInstance().flow(PangalacticGargleblaster.class, "Perform is an arrive for " + endPoint.zString());
		muw.setEventKind(EVENT_KIND_ARRIVE);
		String prompts = endPoint.isPickup() ? muw.getPickUpArrivePromptsString() : muw.getDropoffArrivePromptsString();
		if (prompts != null && prompts.length() > 0)
		{
			return new PromptPane(muw, prompts, endPoint);
		}
		return new DeparturePane(muw, endPoint);
	}

	/**
	 * Depart: fare entry where the fare is collected, then the depart prompts, then DeparturePane.
	 */
	public static DisplayContainer doDepart(AddressDO endPoint, ManifestUnitOfWorkDO muw)
	{
		if (endPoint == null || muw == null)
		{
			return null;
		}
		ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		muw.setEventKind(EVENT_KIND_DEPART);

		// With "fare always deferred" the pickup never collects: the fare moves to the drop-off.
		if (endPoint.isEndPointType(AddressDO.ENDPOINT_TYPE_PICKUP) && config.getLogonResponse() != null
				&& config.getLogonResponse().isFareAlwaysDeferredToDropOffDeparture())
		{
			muw.setPaymentDeferredToDropoff(true);
		}

		String prompts = endPoint.isPickup() ? muw.getPickUpDepartPromptsString() : muw.getDropOffDepartPromptsString();
		if ((prompts == null || prompts.length() == 0) && muw.isSingleButtonPerform())
		{
			// a one-state MUW has a single perform, which takes the drop-off depart prompts
			prompts = muw.getDropOffDepartPromptsString();
		}
		boolean hasPrompts = prompts != null && prompts.length() > 0;

		if (isFareCollectedAt(endPoint, muw))
		{
			if (muw.isMultiFareV3())
			{
				// When the expected fare may be edited, PromptPane leads to the fare pane, and the
				// fare pane then skips the prompts: so the prompts come first.
				if (hasPrompts && config.isEditExpectedFareEnabled())
				{
					return new PromptPane(muw, prompts, endPoint);
				}
				return new MultiFarePaneV3(endPoint, muw);
			}
			if (muw.isMultiFareV2())
			{
				return new MultiFarePaneV2(muw, endPoint);
			}
			PaymentTypeListItem[] paymentTypes = config.getPaymentTypeList();
			if (muw.isTrip() && !muw.isDefaultPayTypeRequired() && paymentTypes != null && paymentTypes.length > 0)
			{
				return new PaymentTypePane(endPoint, muw);
			}
		}
		if (hasPrompts)
		{
			return new PromptPane(muw, prompts, endPoint);
		}
		return new DeparturePane(muw, endPoint);
	}

	/**
	 * The fare is collected at an arrived pickup, or at an arrived drop-off when it was deferred.
	 */
	private static boolean isFareCollectedAt(AddressDO endPoint, ManifestUnitOfWorkDO muw)
	{
		if (endPoint.getStatus() != ManifestUnitOfWorkDO.MUWSTAT_ARRIVE)
		{
			return false;
		}
		if (endPoint.isEndPointType(AddressDO.ENDPOINT_TYPE_PICKUP))
		{
			return !muw.isPaymentDeferredToDropoff();
		}
		return endPoint.isEndPointType(AddressDO.ENDPOINT_TYPE_DROPOFF) && muw.isPaymentDeferredToDropoff();
	}

	/**
	 * Arrives a trip of an HHV group whose payment was not completed, so that it can be no-showed
	 * or paid later: the stop gets status 1, the arrive is sent to the server and the MUW is stored.
	 * A stop already arrived, departed or no-showed is left alone, so repeated calls send once.
	 */
	public static void doAutoArriveForHHV(ManifestUnitOfWorkDO muw, AddressDO endPoint)
	{
		if (muw == null || endPoint == null || endPoint.getStatus() != ManifestUnitOfWorkDO.MUWSTAT_VIRGIN)
		{
			return;
		}
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		RMLogger.getInstance().flow(PangalacticGargleblaster.class, "Auto arriving HHV trip " + muw.getId() + " at " + endPoint.zString());
		try
		{
			EventTimeInfo eventTime = MainAnchorPoint.getCurrentEventTimeInfo();
			GPSInfo gps = GPSManager.getLatestGPS();

			muw.setEventKind(EVENT_KIND_ARRIVE);
			endPoint.setStatus(ManifestUnitOfWorkDO.MUWSTAT_ARRIVE);
			endPoint.setStopTime(eventTime.getEventTimeAsRawStopTime());
			endPoint.setPerformedTime();

			ManifestUnitOfWorkEvent event = new ManifestUnitOfWorkEvent(muw.m_MUWkind, muw.getId(), EVENT_KIND_ARRIVE,
					"", "", "", "", "", "");
			event.setPertainsToSecondManifestLine(!endPoint.isPickup());
			if (gps != null && AutoArriveDepartAnalyzer.radiusCheck(endPoint, gps))
			{
				event.setEventOccuredInsideCircle();
			}
			EventTimeInfo autoArrive = endPoint.getAutoArriveEvent() != null ? endPoint.getAutoArriveEvent() : new EventTimeInfo();

			ManifestActionMessage message = new ManifestActionMessage(
					new HeaderInfo(anchor.getConfigData().getDeviceID(), 4, MessageFormatter.getNextMessageTag(), true),
					eventTime, autoArrive, event, gps);
			anchor.getOutboundMsgMgr().enqueueOutboundMsg(message, false);
			MUW_RecordManager.getInstance().addMUW(muw);
		}
		catch (Exception e)
		{
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
			{
				RMLogger.getInstance().log(PangalacticGargleblaster.class, "Auto arrive for HHV trip " + muw.getId() + " failed: "
						+ UsefulTools.getExceptionStackTrace(e), 8L);
			}
		}
	}
}
