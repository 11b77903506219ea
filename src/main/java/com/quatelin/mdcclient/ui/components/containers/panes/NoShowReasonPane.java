/*
 * Lets the driver pick a no-show reason for a unit of work and then record the no-show. The
 * central container fills a radio button group from the configured reason list. The left
 * container's send button routes to noShowSelectPressed, which does one of three things: opens a
 * prompts screen, opens an odometer screen, or builds a manifest action message and sends or
 * queues it itself. Any other button goes back to the What's Next or Manifest screen.
 * actionPerformed stores the next screen, and onDismiss hands it over once and then clears it.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.NoShowReasonListItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.PangalacticGargleblaster;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.NoShowBreakResponseHandler;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.events.ActionEvent;

import java.util.Date;

public class NoShowReasonPane extends LeftButtonPane
{
    /**
     * Created only when the central container's build runs, so it stays null until then. Its
     * button indices follow the order of the configured no-show reason list.
     */
    private com.sun.lwuit.ButtonGroup        m_ButtonGroup;

    /**
     * The screen chosen by actionPerformed, held until onDismiss returns it.
     */
    private DisplayContainer            m_NextScreen;

    /**
     * Used for the radius check and the auto-arrive event, and passed on to the prompt or
     * departure screens.
     */
    private AddressDO             m_EndPoint;

    /**
     * Receives the chosen reason key and event kind. When no follow-up screen is needed, it also
     * receives the stop statuses and times.
     */
    private ManifestUnitOfWorkDO m_MUW;

    public NoShowReasonPane(ManifestUnitOfWorkDO muw, AddressDO endpoint)
    {
        super(false);
        m_EndPoint = endpoint;
        m_MUW = muw;

        setCentralContainer(new NoShowReasonCentralContainer());
        setLeftContainer(new NoShowReasonLeftContainer());
    }

    /**
     * Returns the next screen, or null when the selected index does not match the reason list. The
     * Manifest screen is returned after a config error or after the message has been handled here.
     */
    private DisplayContainer noShowSelectPressed()
    {

        // Each log call is guarded by testing its flag bit against the logger's mask, and the same
        // value is passed as the level. For example, 0x1000L is 4096L.
        if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0)
            RMLogger.getInstance().log(this, "Processing select command.", 4096L);

        // get available noshow reasons

        NoShowReasonListItem[] noShowReasonItems = MainAnchorPoint.getAnchor().getConfigData().getNoShowReasonList();
        // A null button group means the central container was never built, so there is no
        // selection to read. This is reported the same way as missing reason config.
        if (noShowReasonItems == null || m_ButtonGroup == null)
        {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
                RMLogger.getInstance().log(this, "Error while processing Noshow - NoShowReasonItems is null; configData has not been initialized.", 8L);
            UIController.getInstance().showException(AlertsText.sysFail(), StringsText.configUninitializedNoShowReasons());
            return ManifestPane.getInstance();
        }

        String deviceId = MainAnchorPoint.getAnchor().getConfigData().getDeviceID();
        // The device ID goes into the message header, so an empty or missing ID stops processing
        // before anything is built.
        if (deviceId == null || deviceId.length() < 1)
        {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
                RMLogger.getInstance().log(this, "Error while processing Noshow - deviceId is null; configData has not been initialized.", 8L);
            UIController.getInstance().showException(AlertsText.sysFail(), StringsText.configUninitializedNoShow());
            return ManifestPane.getInstance();
        }

        NoShowReasonListItem noshowReason;
        try
        {
            // The list is fetched again here, so the index only lines up if the config list has
            // not changed since the buttons were built. With an empty list no button is selected,
            // and ButtonGroup reports -1. Index -1 then throws and takes the error path below.
            noshowReason = noShowReasonItems[m_ButtonGroup.getSelectedIndex()];
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "SelectedIndex=" + m_ButtonGroup.getSelectedIndex() + ", NoShowReason: " + noshowReason.toString(),
                        256L);

        } catch (ArrayIndexOutOfBoundsException e)
        {
            if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
                RMLogger.getInstance().log(this, "Error while processing Noshow - SelectedIndex=" + m_ButtonGroup.getSelectedIndex() + ", but array has "
                        + noShowReasonItems.length + " elements.", 4L);
            UIController.getInstance().showException(AlertsText.sysFail(),
                    String.format(StringsText.selectedIndexNoShowError(), m_ButtonGroup.getSelectedIndex(), "" + noShowReasonItems.length));
            // Unlike the config errors, this path returns null rather than the Manifest screen.
            return null;
        }

        String noshowReasonKey = Integer.toString(noshowReason.getKey());
        String noShowPromptsString = m_MUW.getPickUpNoShowPromptsString();
        
        // The reason is stored on the unit of work before branching, so the prompt and departure
        // screens see it as well.
        m_MUW.m_NoShowReason = noshowReasonKey;

        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "noShowPromptsString: " + noShowPromptsString + " for MUW: " + m_MUW.toString(), 256L);

        // A non-empty prompt string takes priority over the odometer setting. In that case the
        // prompt screen gathers the odometer and finishes the no-show.
        if(noShowPromptsString.length() >= 1)
        {
            // There are prompts defined. Use the prompts screen to gather odometer.
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "Configured for PromptForOdometer and defined prompts.  about to display fare prompts screen with odometer.", 256L);

            m_MUW.setEventKind(3);
            return (new PromptPane(m_MUW, m_MUW.getPickUpNoShowPromptsString(), m_EndPoint));            
        }
        
        // Not configured for prompts for odometer--have to figure out how to handle NoShow with or without odometer.
        if(m_MUW.promptForOdometer())
        {
            // Configured for PromptForOdometer, but there are no prompts defined. Use the regular odometer screen.
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "Configured for PromptForOdometer.", 256L);

            m_MUW.setEventKind(3);
            // The departure screen receives the reason key directly, alongside the unit of work.
            return (new DeparturePane(m_MUW, m_EndPoint, noshowReasonKey));
        }
        
        // Not configured for PromptForOdometer.
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "NOT configured for PromptForOdometer.", 256L);
        
        // Reached only when there are neither prompts nor odometer prompting, so the no-show event
        // is built and dispatched from this pane.
        ManifestUnitOfWorkEvent oMUWEventInfo = new ManifestUnitOfWorkEvent(m_MUW.m_MUWkind,
                m_MUW.getId(),
                3,
                noshowReasonKey, "", "", "", "", "");
        
        oMUWEventInfo.setPertainsToSecondManifestLine(false);
        // The position check runs only when the endpoint defines a radius. A result of 1 marks the
        // event as outside, and 0 marks it as inside. Any other result leaves the event unmarked.
        if (m_EndPoint.getRadius() != null && m_EndPoint.getRadius().length() > 0)
        {
            GPSInfo o_gpsInfo = GPSManager.getLatestGPS();
            int isCurrentLocatonWithInRadiusDestination = MathFunctions.isCurrentLocatonWithInRadiusDestination(
                    o_gpsInfo,
                    m_EndPoint.getLatitude(),
                    m_EndPoint.getLongitude(),
                    m_EndPoint.getRadius());
            // 0 = inside the circle, 1 = outside the circle, anything else = undetermined
            if (isCurrentLocatonWithInRadiusDestination != 0)
            {
                if (isCurrentLocatonWithInRadiusDestination == 1)
                {
                    oMUWEventInfo.setEventOccuredOutsideCircle();
                }
            }
            else
            {
                oMUWEventInfo.setEventOccuredInsideCircle();
            }
        }
    	// Computes the radius result again from a fresh GPS fix and logs which case applied,
    	// marking the event the same way.
    	if (m_EndPoint.getRadius() != null && m_EndPoint.getRadius().length() > 0)
		{
			int isCurrentLocatonWithInRadiusDestination = MathFunctions
					.isCurrentLocatonWithInRadiusDestination(GPSManager.getLatestGPS(), m_EndPoint.getLatitude(),
							m_EndPoint.getLongitude(), m_EndPoint.getRadius());
			if (isCurrentLocatonWithInRadiusDestination != 0) {
				if (isCurrentLocatonWithInRadiusDestination == 1) {
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
	    				RMLogger.getInstance().log(PangalacticGargleblaster.class, "Button pressed outside the circle.",
	                            256L);
					oMUWEventInfo.setEventOccuredOutsideCircle();
				}
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
    				RMLogger.getInstance().log(PangalacticGargleblaster.class,
                            "Don't know if the button was pressed inside or outside the circle.",
                            256L);
			} else {
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
    				RMLogger.getInstance().log(PangalacticGargleblaster.class, "Button pressed within the circle.",
                            256L);
				oMUWEventInfo.setEventOccuredInsideCircle();
			}

		}
        
        // get autoarrive data
        EventTimeInfo autoArriveEvent = null;
        try
        {
        	// Auto-arrive data is attached only when the logon response or the fleet setting
        	// enables it. Any exception while reading it, such as a missing logon response, is
        	// logged and falls back to no event.
        	if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isAutoArriveEnabled() ||
        			MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
            	autoArriveEvent = m_EndPoint.getAutoArriveEvent();        	
        }
        catch(Exception e)
        {
        	if((RMLogger.getInstance().getLogFlags() & 0x200L) != 0)
        		RMLogger.getInstance().log(this, "Auto arrive was never set for muw: " + m_MUW.toString() +
        				"\n" + UsefulTools.getExceptionStackTrace(e), 512L);
        	autoArriveEvent = null;
        }
        if (autoArriveEvent == null)
        {
            // The message always carries an auto-arrive section, so an empty EventTimeInfo stands
            // in when none was recorded.
            autoArriveEvent = new EventTimeInfo();
        }

        EventTimeInfo oEventTimeInfo;
        // Uses the server-synchronized application clock when available and the device clock
        // otherwise. The same time later becomes the addresses' stop time.
        if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer())
            oEventTimeInfo = new EventTimeInfo(new Date(
                    AppClock.getCurrentMiliseconds()), "0");
        else
            oEventTimeInfo = new EventTimeInfo(new Date(), "0");

        // The header carries the device ID and the next message tag from MessageFormatter. The
        // latest GPS fix is attached separately from the one used in the radius checks.
        ManifestActionMessage oManifestActionMsg = new ManifestActionMessage(
                new HeaderInfo(deviceId, 4,
                        MessageFormatter.getNextMessageTag(), true),
                        oEventTimeInfo, autoArriveEvent, oMUWEventInfo,
                        GPSManager.getLatestGPS());

        if ((RMLogger.getInstance().getLogFlags() & 0x800L) != 0)
            RMLogger.getInstance().log(this, "Queuing no show message to send.", 2048L);

        // In request mode the message goes out as a request handled by NoShowBreakResponseHandler.
        // This method then leaves the address statuses unchanged.
        if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isNoshowRequest())
        {
            /* We're configured to use request no-show. Use a request.*/
            MainAnchorPoint.getAnchor().sendRequest(oManifestActionMsg, new com.quatelin.mdcclient.lib.tasks.NoShowBreakResponseHandler(), oEventTimeInfo);
        }
        else
        {
            try
            {
                // A failure to enqueue is only logged. The unit of work is still marked below, so
                // local state can move ahead of what was sent.
                MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(oManifestActionMsg, false);
            } catch(Exception e)
            {
                if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
                    RMLogger.getInstance().log(this, "caught exception while enqueueing outbound message!" + UsefulTools.getExceptionStackTrace(e), 8L);
            }


            /* @todo it is strange to mark no-show as complete when we're not even certain
             * that the current leg is the one that is no-show.
             * */
            m_MUW.getAddressOneDO().setStatus(3);
            // Both addresses get status 3 and the same raw stop time taken from the event time
            // used in the message.
            m_MUW.getAddressOneDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
            m_MUW.getAddressTwoDO().setStatus(3);
            m_MUW.getAddressTwoDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
            // Hands the updated unit of work to the record manager after both addresses have been
            // updated.
            MUW_RecordManager.getInstance().addMUW(m_MUW);
        }
        return ManifestPane.getInstance();
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Only button0 (send) processes the selection. Every other source, including the back
        // button, returns without recording anything.
        if(evt.getSource().equals(getLeftContainer().getButton0()))
        {
            m_NextScreen = noShowSelectPressed();
        }
        else
        {
            // Back returns to whichever main tab is current, either What's Next or Manifest.
            if(TabScreen.getInstance().isCurrentTabWhatsNext())
            {
                m_NextScreen = WhatsNextPane.getInstance();
            }
            else
            {
                m_NextScreen = ManifestPane.getInstance();
            }
        }
        
        // dismiss comes after m_NextScreen is set so that onDismiss can return it.
        dismiss();
    }

    @Override
    public DisplayContainer onDismiss()
    {
        DisplayContainer retVal = m_NextScreen;
        // Clearing the field stops a later dismissal from reusing a stale target.
        m_NextScreen = null;
        return retVal;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    public class NoShowReasonCentralContainer extends CentralContainer
    {
        @Override
        public void build()
        {
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "m_centralContainer created", 256L);

            // A new group is created on each build, so buttons from an earlier build are not part
            // of it.
            m_ButtonGroup = new com.sun.lwuit.ButtonGroup();

            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "about to add appt reasons", 256L);
            addAppropriateReasons();
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "appt reasons added", 256L);
        }

        /**
         * Adds one radio button per configured reason, in list order, so a button's index equals
         * its array index. A null list leaves the group empty.
         */
        private void addAppropriateReasons()
        {
            NoShowReasonListItem[] noshowReasonItems = MainAnchorPoint.getAnchor().getConfigData().getNoShowReasonList();

            if (noshowReasonItems != null)
            {
                for (int i = 0; i < noshowReasonItems.length; i++)
                {
                    MediumRadioButton radioBtn = new MediumRadioButton(noshowReasonItems[i].getValue());
                    m_ButtonGroup.add(radioBtn);
                    addComponent(radioBtn);
                }

                if (m_ButtonGroup.getButtonCount() > 0)
                {
                    // Preselecting the first reason means send has a valid index whenever at least
                    // one reason exists.
                    m_ButtonGroup.setSelected(0);
                }
            }
        }
    }

    /**
     * Defines the left hand vertical container for the No Show Reason Pane
     * 
     */
    public class NoShowReasonLeftContainer extends LeftContainer
    {
        @Override
        public void build()
        {
            // Clears any buttons before the send and back labels are set.
            resetButtons(); // clear components from brand new

            setButton0Text(ButtonText.send());
            getButton0().setDefaultAttributes();

            setButton4Text(ButtonText.back());
            getButton4().setDefaultAttributes();

        }
    }
}
