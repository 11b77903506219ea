package com.quatelin.mdcclient.gps.analysis;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.GPSEventListener;
import com.quatelin.mdcclient.gps.process.GPSEvent;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Automatic arrival at and departure from stops, from the GPS fixes (stop radii in yards).
 * <ul>
 * <li>Arrive: when the vehicle is inside the radius of the next stop not yet arrived (in sort
 * order; only the first such stop when the manifest is done in order) the stop gets its
 * auto-arrive event (time and odometer) and the "entered" flag. With the auto-arrive setup flag of
 * the logon response the stop is also arrived: status 1 and the arrive ManifestAction (code 4,
 * event kind 1) the departure screen would send. Without it (fleet stop radius only) the recorded
 * event goes with the driver's own Arrive.</li>
 * <li>Depart: with a fleet stop radius, the stops the driver departed or no-showed at
 * (MainAnchorPoint.getAutoDepartList) get the auto depart ManifestAction (event kind 6) on the
 * first fix outside their radius once they are departed or no-showed, and are then taken off the
 * list.</li>
 * </ul>
 */
public class AutoArriveDepartAnalyzer implements GPSEventListener
{
	private static final int EVENT_KIND_ARRIVE = 1;

	@Override
	public void handleGPSEvent(GPSEvent e)
	{
		GPSInfo gps = e.getGPSInfo();
		if (gps == null || gps.getLatitude().length() == 0 || !MainAnchorPoint.isInitialized())
		{
			return;
		}
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		LogonResponseInfo logon = anchor.getConfigData().getLogonResponse();
		if (logon == null)
		{
			return;
		}
		try
		{
			boolean autoArrive = logon.isAutoArriveEnabled();
			boolean fleet = anchor.isFleetAutoArriveDepartEnabled();
			if (autoArrive || fleet)
			{
				checkArrival(gps, autoArrive, logon.isManifestPerformedInOrder());
			}
			if (fleet)
			{
				checkDepartures(gps);
			}
		}
		catch (Exception ex)
		{
			RMLogger.getInstance().e(this, "Auto arrive/depart analysis failed: " + UsefulTools.getExceptionStackTrace(ex));
		}
	}

	/**
	 * True when the fix lies inside the stop's radius; the stop is then flagged as entered.
	 */
	public static boolean radiusCheck(AddressDO endPoint, GPSInfo gps)
	{
		if (endPoint == null || gps == null)
		{
			return false;
		}
		boolean inside = MathFunctions.isCurrentLocatonWithInRadiusDestination(gps, endPoint.getLatitude(), endPoint.getLongitude(),
				endPoint.getRadius()) == MathFunctions.INSIDE_RADIUS;
		if (inside)
		{
			endPoint.setStopStatusFlags(AddressDO.STOP_STATUS_ENTERED);
		}
		return inside;
	}

	private void checkArrival(GPSInfo gps, boolean arrive, boolean inOrder)
	{
		MUW_RecordManager records = MUW_RecordManager.getInstance();
		Vector<Object> endPoints = records.getOrderedActiveEndPoints();
		for (Object o : endPoints)
		{
			AddressDO endPoint = (AddressDO) o;
			if (endPoint.getStatus() != ManifestUnitOfWorkDO.MUWSTAT_VIRGIN)
			{
				continue;
			}
			ManifestUnitOfWorkDO muw = records.getMUW(endPoint.getMUWkey());
			if (endPoint.getAutoArriveEvent() == null && isArrivable(endPoint, muw) && radiusCheck(endPoint, gps))
			{
				autoArrive(endPoint, muw, gps, arrive);
				return;
			}
			if (inOrder)
			{
				return;		// only the next stop may be arrived
			}
		}
	}

	/**
	 * A stop can be arrived when its MUW is stored and not removed, an optional part is opted in,
	 * and for a drop-off the pickup is done.
	 */
	private static boolean isArrivable(AddressDO endPoint, ManifestUnitOfWorkDO muw)
	{
		if (muw == null || muw.getRenderState() == ManifestUnitOfWorkDO.DISPLAY_RENDER_STATE_REMOVED)
		{
			return false;
		}
		boolean pickup = endPoint.isEndPointType(AddressDO.ENDPOINT_TYPE_PICKUP);
		if ((pickup ? muw.isPart1Optional() : muw.isPart2Optional()) && !muw.isStopOptedIn())
		{
			return false;
		}
		if (!pickup && !muw.isMUWNoPart1() && muw.getAddressOneDO() != null)
		{
			int pickupStatus = muw.getAddressOneDO().getStatus();
			return pickupStatus == ManifestUnitOfWorkDO.MUWSTAT_DEPART || pickupStatus == ManifestUnitOfWorkDO.MUWSTAT_NOSHOW;
		}
		return true;
	}

	private void autoArrive(AddressDO endPoint, ManifestUnitOfWorkDO muw, GPSInfo gps, boolean arrive)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		GPSManager.getInstance().estimateAsTheCrowFliesOdometer(endPoint);
		EventTimeInfo event = eventTime(anchor, gps);
		endPoint.setAutoArriveEvent(event);
		RMLogger.getInstance().ga(this, "Inside the radius of " + endPoint.zString() + (arrive ? "; arriving." : "; arrival time recorded."));
		if (!arrive || muw.isSingleButtonPerform())
		{
			return;	// a one-state stop has no arrived state: its perform carries the event
		}
		muw.setEventKind(EVENT_KIND_ARRIVE);
		endPoint.setStatus(ManifestUnitOfWorkDO.MUWSTAT_ARRIVE);
		endPoint.setStopTime(event.getEventTimeAsRawStopTime());
		endPoint.setPerformedTime();
		endPoint.setOdometer(anchor.getLastOdometer());

		ManifestUnitOfWorkEvent muwEvent = new ManifestUnitOfWorkEvent(muw.m_MUWkind, muw.getId(), EVENT_KIND_ARRIVE, "", "", "", "", "", "");
		muwEvent.setPertainsToSecondManifestLine(!endPoint.isPickup());
		muwEvent.setEventOccuredInsideCircle();
		send(anchor, event, event, muwEvent, gps);
		MUW_RecordManager.getInstance().addMUW(muw);
	}

	private void checkDepartures(GPSInfo gps)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		List<AutoDepartItem> items = anchor.getAutoDepartList();
		Object[] waiting;
		synchronized (items)
		{
			waiting = items.toArray();
		}
		for (Object o : waiting)
		{
			AutoDepartItem item = (AutoDepartItem) o;
			AddressDO endPoint = item.getEndPoint();
			int where = endPoint.isAutoDeparted() ? MathFunctions.UNDETERMINED
					: MathFunctions.isCurrentLocatonWithInRadiusDestination(gps, endPoint.getLatitude(), endPoint.getLongitude(), endPoint.getRadius());
			if (where == MathFunctions.INSIDE_RADIUS)
			{
				endPoint.setStopStatusFlags(AddressDO.STOP_STATUS_ENTERED);
				continue;
			}
			if (where == MathFunctions.OUTSIDE_RADIUS)
			{
				if (endPoint.getStatus() < ManifestUnitOfWorkDO.MUWSTAT_DEPART)
				{
					continue;	// the no-show was not sent after all: wait for the depart
				}
				autoDepart(anchor, item, gps);
			}
			// departed, or a stop whose place or radius cannot be read: done with it
			synchronized (items)
			{
				items.remove(item);
			}
		}
	}

	private void autoDepart(MainAnchorPoint anchor, AutoDepartItem item, GPSInfo gps)
	{
		AddressDO endPoint = item.getEndPoint();
		ManifestUnitOfWorkDO muw = item.getMUW();
		RMLogger.getInstance().ga(this, "Left the radius of " + endPoint.zString() + "; sending the auto depart.");
		ManifestUnitOfWorkEvent muwEvent = new ManifestUnitOfWorkEvent(muw.m_MUWkind, muw.getId(), ManifestUnitOfWorkDO.MACKIND_AUTO_DEPART,
				"", "", "", "", "", "");
		muwEvent.setPertainsToSecondManifestLine(!endPoint.isPickup());
		muwEvent.setEventOccuredOutsideCircle();
		EventTimeInfo autoArrive = endPoint.getAutoArriveEvent() != null ? endPoint.getAutoArriveEvent() : new EventTimeInfo();
		send(anchor, eventTime(anchor, gps), autoArrive, muwEvent, gps);
		endPoint.setAutoDeparted(true);
		endPoint.setStopStatusFlags(AddressDO.STOP_STATUS_EXITED);
	}

	/**
	 * The fix's time when it has one, else the server-synchronised or device clock.
	 */
	private static EventTimeInfo eventTime(MainAnchorPoint anchor, GPSInfo gps)
	{
		long time = gps.getGPSPositionTime() > 0 ? gps.getGPSPositionTime()
				: (anchor.isTimeSynchronizedWithServer() ? AppClock.getCurrentMiliseconds() : System.currentTimeMillis());
		return new EventTimeInfo(new Date(time), anchor.getLastOdometerString());
	}

	private void send(MainAnchorPoint anchor, EventTimeInfo event, EventTimeInfo autoArrive, ManifestUnitOfWorkEvent muwEvent, GPSInfo gps)
	{
		ManifestActionMessage message = new ManifestActionMessage(
				new HeaderInfo(anchor.getConfigData().getDeviceID(), 4, MessageFormatter.getNextMessageTag(), true),
				event, autoArrive, muwEvent, gps);
		try
		{
			anchor.getOutboundMsgMgr().enqueueOutboundMsg(message, false);
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "Auto arrive/depart message not queued: " + UsefulTools.getExceptionStackTrace(e));
		}
	}
}
