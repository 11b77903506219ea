/*
 * Works out which action button 0 performs on one stop and carries it out. The constructor
 * gathers, only for a plain arrival, the nearby stops that could be arrived with it, each with a
 * pre-ticked box. actionPerformed picks a path in a fixed order: one-state perform, then depart,
 * then arrive with prompts, then group arrive. Group arrive runs arrive() on the chosen stop and
 * every ticked neighbour under one shared event time. It queues one message per stop and stores
 * each MUW. The next screen is recorded before dismiss() and returned once by onDismiss.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.PangalacticGargleblaster;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.components.buttons.MediumFontCheckBox;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.Font;
import com.sun.lwuit.events.ActionEvent;

import java.util.Vector;

/**
 * The action on the selected stop. A stop not yet reached is arrived together with the nearby
 * stops the driver keeps ticked (group arrive, ManifestTable.getNearbyEndPoints): each gets status
 * 1 and its own ManifestAction (code 4, event kind 1). A stop with arrive prompts goes to them
 * instead (PangalacticGargleblaster.doPerform). An arrived stop departs, and a one-state MUW
 * performs, through PangalacticGargleblaster. Back returns to the tab's main screen.
 */
public class ManifestActionPane extends LeftButtonPane
{
	/**
	 * Used both as the MUW event kind and as the new stop status.
	 */
	private static final int EVENT_KIND_ARRIVE = 1;

	/**
	 * Either of these may be null; then the pane shows no stop and offers only Back.
	 */
	private final ManifestUnitOfWorkDO m_MUW;
	private final AddressDO m_EndPoint;
	/**
	 * Parallel vectors: box i is the tick for stop i. Both are filled together, only in the
	 * constructor.
	 */
	private final Vector<AddressDO> m_Nearby = new Vector<AddressDO>();
	private final Vector<MediumFontCheckBox> m_NearbyBoxes = new Vector<MediumFontCheckBox>();
	private DisplayContainer m_NextScreen;

	public ManifestActionPane(ManifestUnitOfWorkDO muw, AddressDO endPoint)
	{
		super(false);
		m_MUW = muw;
		m_EndPoint = endPoint;
		// Neighbours are gathered only for a plain arrival. A depart, a perform or an arrive with
		// prompts acts on the selected stop alone.
		if (isArrive() && !hasArrivePrompts(muw, endPoint))
		{
			// A null result means no candidates, and the pane then shows no tick list.
			Vector<AddressDO> nearby = ManifestTable.getInstance().getNearbyEndPoints(endPoint, muw);
			if (nearby != null)
			{
				for (AddressDO stop : nearby)
				{
					// a stop with arrive prompts of its own is arrived through them, not here
					ManifestUnitOfWorkDO stopMUW = MUW_RecordManager.getInstance().getMUW(stop.getMUWkey());
					// Neighbours whose MUW record cannot be found are also left out.
					if (stopMUW == null || hasArrivePrompts(stopMUW, stop))
					{
						continue;
					}
					MediumFontCheckBox box = new MediumFontCheckBox(describe(stop), Font.STYLE_PLAIN);
					// Every neighbour starts ticked, so the driver unticks the ones to leave out.
					box.setSelected(true);
					m_Nearby.add(stop);
					m_NearbyBoxes.add(box);
				}
			}
		}
		setCentralContainer(new ManifestActionCentralContainer());
		setLeftContainer(new ManifestActionLeftContainer());
	}

	/** @return true when the action is an arrival (a stop not yet reached, not a one-state MUW) */
	private boolean isArrive()
	{
		// For example, status 0 on a normal MUW is an arrival, while status 1 is treated as a
		// departure.
		return m_EndPoint != null && m_MUW != null && m_EndPoint.getStatus() == 0 && !m_MUW.isSingleButtonPerform();
	}

	private static boolean hasArrivePrompts(ManifestUnitOfWorkDO muw, AddressDO endPoint)
	{
		// The pickup or dropoff prompts are chosen by the stop's side. An empty string counts as
		// no prompts.
		String prompts = endPoint.isPickup() ? muw.getPickUpArrivePromptsString() : muw.getDropoffArrivePromptsString();
		return prompts != null && prompts.length() > 0;
	}

	private static String describe(AddressDO stop)
	{
		String name = stop.getCommonName();
		String line = stop.getAddrLine1() != null ? stop.getAddrLine1() : "";
		// For example, name "Depot" and line "1 Main St" give "Depot, 1 Main St". With no name the
		// result is just "1 Main St".
		return (name != null && name.length() > 0) ? name + ", " + line : line;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			// A one-state MUW is checked first, so it performs whatever the stop's status is.
			if (m_MUW.isSingleButtonPerform())
			{
				m_NextScreen = PangalacticGargleblaster.doPerform(m_EndPoint, m_MUW);
			}
			else if (!isArrive())
			{
				m_NextScreen = PangalacticGargleblaster.doDepart(m_EndPoint, m_MUW);
			}
			else if (hasArrivePrompts(m_MUW, m_EndPoint))
			{
				m_NextScreen = PangalacticGargleblaster.doPerform(m_EndPoint, m_MUW);
			}
			else
			{
				// The arrivals are queued before the pane is dismissed and the main screen is
				// shown.
				groupArrive();
				m_NextScreen = mainScreen();
			}
			dismiss();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton4()))
		{
			m_NextScreen = mainScreen();
			dismiss();
		}
	}

	/** Arrives the selected stop and every nearby stop still ticked. */
	private void groupArrive()
	{
		// One event time is taken for the whole group, so every arrived stop carries the same
		// arrive time.
		EventTimeInfo eventTime = MainAnchorPoint.getCurrentEventTimeInfo();
		arrive(m_MUW, m_EndPoint, eventTime);
		for (int i = 0; i < m_Nearby.size(); i++)
		{
			if (m_NearbyBoxes.get(i).isSelected())
			{
				AddressDO stop = m_Nearby.get(i);
				ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(stop.getMUWkey());
				if (muw != null)
				{
					// The neighbour's MUW is looked up again at press time. If it is no longer
					// found, that stop is skipped.
					arrive(muw, stop, eventTime);
				}
			}
		}
	}

	/**
	 * Gives the stop status 1 with its stop and performed time, sends the arrive (inside/outside the
	 * stop's circle, with the stop's auto-arrive event when there is one) and stores the MUW.
	 */
	private void arrive(ManifestUnitOfWorkDO muw, AddressDO endPoint, EventTimeInfo eventTime)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		// The status is written to the MUW's own address for that side, not to the object passed
		// in. A pickup endPoint, for example, updates address one.
		AddressDO stop = endPoint.isPickup() ? muw.getAddressOneDO() : muw.getAddressTwoDO();
		GPSInfo gps = GPSManager.getLatestGPS();

		muw.setEventKind(EVENT_KIND_ARRIVE);
		stop.setStatus(EVENT_KIND_ARRIVE);
		stop.setStopTime(eventTime.getEventTimeAsRawStopTime());
		stop.setPerformedTime();

		// Dropoff stops are flagged as belonging to the second manifest line.
		ManifestUnitOfWorkEvent event = new ManifestUnitOfWorkEvent(muw.m_MUWkind, muw.getId(), EVENT_KIND_ARRIVE, "", "", "", "", "", "");
		event.setPertainsToSecondManifestLine(!stop.isPickup());
		// Without a radius, and for any circle result other than 0 or 1, the event is marked
		// neither inside nor outside.
		if (stop.getRadius() != null && stop.getRadius().length() > 0)
		{
			int circle = MathFunctions.isCurrentLocatonWithInRadiusDestination(gps, stop.getLatitude(), stop.getLongitude(), stop.getRadius());
			if (circle == 1)
			{
				event.setEventOccuredOutsideCircle();
			}
			else if (circle == 0)
			{
				stop.setStopStatusFlags(1);
				event.setEventOccuredInsideCircle();
			}
		}
		// Without an auto-arrive event, an empty EventTimeInfo is sent in its place.
		EventTimeInfo autoArrive = (stop.getAutoArriveEvent() != null) ? stop.getAutoArriveEvent() : new EventTimeInfo();
		ManifestActionMessage message = new ManifestActionMessage(
				new HeaderInfo(anchor.getConfigData().getDeviceID(), 4, MessageFormatter.getNextMessageTag(), true),
				eventTime, autoArrive, event, gps);
		RMLogger.getInstance().u(this, "Arrive at " + stop.zString());
		try
		{
			// A queueing failure is only logged. The MUW is still stored below with its new
			// status.
			anchor.getOutboundMsgMgr().enqueueOutboundMsg(message, false);
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "Arrive not queued for " + stop.zString() + ":\n" + UsefulTools.getExceptionStackTrace(e));
		}
		// Stored on every path, after the stop's fields were changed above.
		MUW_RecordManager.getInstance().addMUW(muw);
	}

	private DisplayContainer mainScreen()
	{
		// Returns to What's Next when that tab is current, otherwise to the manifest.
		return TabScreen.getInstance().isCurrentTabWhatsNext() ? (DisplayContainer) WhatsNextPane.getInstance() : ManifestPane.getInstance();
	}

	public DisplayContainer onDismiss()
	{
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return "Action";
	}

	public class ManifestActionCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			setScrollableY(true);
			if (m_EndPoint == null || m_MUW == null)
			{
				return;
			}
			addComponent(new MediumLabel(describe(m_EndPoint), Font.STYLE_BOLD));
			if (!m_NearbyBoxes.isEmpty())
			{
				addComponent(new MediumLabel(ButtonText.arrive() + ":"));
				for (MediumFontCheckBox box : m_NearbyBoxes)
				{
					addComponent(box);
				}
			}
		}
	}

	public class ManifestActionLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			if (m_EndPoint != null && m_MUW != null)
			{
				// The label follows the same order of checks as actionPerformed, so the button
				// always names the action it performs.
				setButton0Text(m_MUW.isSingleButtonPerform() ? ButtonText.perform() : isArrive() ? ButtonText.arrive() : ButtonText.depart());
				getButton0().setDefaultAttributes();
			}
			setButton4Text(ButtonText.back());
			getButton4().setDefaultAttributes();
		}
	}
}
