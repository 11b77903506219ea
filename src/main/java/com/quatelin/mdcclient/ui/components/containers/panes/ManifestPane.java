/*
 * Drives the manifest screen: the manifest list sits in the central container, and the left
 * container's buttons are rebuilt from the selected stop and its unit of work (MUW) each time the
 * selection or the MUW store changes. A button press either acts at once (opt-in/out message,
 * cancel, jump, accept, HHV pay) or sets m_ScreenHint and calls dismiss, and onDismiss then turns
 * that hint into the next pane. A static list of per-MUW no-show countdown timers is shared
 * between button handling, button building and the timers' own ticks. Ticks update the button
 * label on the LWUIT event thread. The pane is a singleton that registers itself as listener on
 * first use.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import android.util.Log;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.analysis.AutoDepartItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.PangalacticGargleblaster;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.ManifestUpdateTask;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.rmpay.NotifyRMPayFixed;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.LeftContainerButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.SelectionListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements both listener interfaces so that list selection changes and MUW store changes can
 * rebuild the left buttons of the single instance.
 */
public class ManifestPane extends LeftButtonPane implements MUWChangeListener, SelectionListener{
    
    /**
     * Static and shared by the pane, its left container and every timer tick. The add at the
     * pickup branch first checks getTimerForMUW, so it holds at most one timer per MUW key.
     * Expired timers remove themselves on the event thread.
     */
    private static TimerArrayList noShowTimers = new TimerArrayList();

    /**
     * The first call builds the pane and then registers it with the list model and the record
     * manager, so listeners are attached once, to a fully built instance. Later calls return that
     * same object.
     */
    public static ManifestPane getInstance() {
        if(m_Instance == null) {
            m_Instance = new ManifestPane();
            //Listen for selection changes and MUW data changes so that the
            //left container buttons are rebuilt for the current selection.
            ManifestTable.getInstance().getManifestList().getModel().addSelectionListener(m_Instance);
            MUW_RecordManager.getInstance().registerChangeListener(m_Instance);
        }
        return m_Instance;
    }
    
    private ManifestPane() {
        super(false);
        // The update task is recreated before the containers are set, so the central build's
        // isUpdating check sees the new task.
        ManifestUpdateTask.recreateInstance();
        setCentralContainer(new ManifestCentralContainer());
        setLeftContainer(new ManifestLeftContainer());
    }
    
    private static ManifestPane m_Instance = null;
    

    @Override
    public void actionPerformed(ActionEvent evt) {
        /** will use to check if button is pressed within timer's epoch */
        ManifestNoShowTimer thisOne = null;
        ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
        AddressDO address = ManifestTable.getInstance().getSelectedEndPt();
        for(ManifestNoShowTimer t:noShowTimers) {
            // MUW keys are compared as ints, the same way TimerArrayList looks them up.
            if(t.m_MUW.getMUWKey() == muw.getMUWKey()) {
                thisOne = t;
            } else {
                if(!t.isExpired()) {
                    t.forceExpire();
                }
            }
        }
        // Button0 is the action button. The stop status is read before actionPressed so that later
        // checks see the status as it was at the moment of the press. Status 0 marks a stop not
        // yet acted on, and only then is the straight-line odometer estimated.
        if (evt.getSource().equals(getLeftContainer().getButton0())) {
            /** estimate odometer if we just now transitioned to 'at work' */
            int addressStatus = address.getStatus();
            if (addressStatus == 0) {
                GPSManager.getInstance().estimateAsTheCrowFliesOdometer(address);
            }
            actionPressed();
 
            // A no-show countdown starts only for a pickup that was at status 0, when the
            // configured minimum wait is above zero, no timer already exists for this MUW, and the
            // MUW kind is 0. For example, with a 120-second wait the button1 label counts down
            // from 1:59.
            if (address.isPickup() && addressStatus == 0 
            		&& MainAnchorPoint.getAnchor().getConfigData().getMinimumNoShowWaitTime() > 0) {
            	if (noShowTimers.getTimerForMUW(muw.getMUWKey()) == null) {
                	if (muw.getMUWKindInt() == 0) {
                		noShowTimers.add(new ManifestNoShowTimer(muw, getLeftContainer()));
                	}
            	}
            }
            // onDismiss reads the hint that actionPressed just set. An error path leaves MANIFEST,
            // which opens nothing.
            dismiss();
        } else if (evt.getSource().equals(getLeftContainer().getButton1())) {
            // Button1's current label selects its meaning. Opt-in and opt-out are checked first
            // and return at once, so they work even while a countdown runs.
            if (getLeftContainer().getButton1().getText()!= null && getLeftContainer().getButton1().getText().length() > 0) {
                if (getLeftContainer().getButton1().getText().equals(ButtonText.optIn())) {
                    if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                        RMLogger.getInstance().log(this, "Opt-In button pressed for end point: " + ManifestTable.getInstance().getSelectedEndPt().toString(), 256L);
                    }
                    // Action code 7 is opt-in. sendOptInOutMessage sets the driver flag and render
                    // state 6 once the message is queued.
                    sendOptInOutMessage(7, ManifestTable.getInstance().getSelectedMUW(),
                                        ManifestTable.getInstance().getSelectedEndPt());
                    return;
                } else if (getLeftContainer().getButton1().getText().equals(ButtonText.optOut())) {
                    if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                        RMLogger.getInstance().log(this, "Opt-Out button pressed for end point: " + ManifestTable.getInstance().getSelectedEndPt().toString(), 256L);
                    }
                    // Action code 8 is opt-out, which clears the flag and sets render state 5.
                    sendOptInOutMessage(8, ManifestTable.getInstance().getSelectedMUW(),
                                        ManifestTable.getInstance().getSelectedEndPt());
                    return;
                }
            }
            // NoShow and Cancel are honoured only when the selected MUW has no countdown or its
            // countdown has run out. While it counts, button1 shows the time left and presses do
            // nothing here.
            if(thisOne == null || thisOne.isExpired()) {
                if (getLeftContainer().getButton1().getText()!= null && getLeftContainer().getButton1().getText().length() > 0) {
                    if (getLeftContainer().getButton1().getText().equals("NoShow")) {
                        if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                            RMLogger.getInstance().log(this, "'No Show' is Pressed", 2L);
                        }
                        // With fleet auto arrive/depart on, the stop and its MUW are added to the
                        // anchor's auto-depart list before the no-show reason screen opens.
                        if (MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled()) {
                            if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                                RMLogger.getInstance().log(this, "Saving enpoint of para trip for no show depart with common name: " + address.getCommonName(), 2L);
                            }
                            MainAnchorPoint.getAnchor().getAutoDepartList().add(new AutoDepartItem(muw, address));
                        }
                        // Picked up by onDismiss, which opens NoShowReasonPane for the current
                        // selection.
                        m_ScreenHint = UIController.ScreenEnum.NO_SHOW_REASON;
                        dismiss();
                    }
                    if (getLeftContainer().getButton1().getText().equals("Cancel")) {
                        // The pending request is cancelled by the MUW key in string form. The
                        // buttons are then rebuilt, so button1 shows whatever build now chooses,
                        // for example No Show once the request is no longer active.
                        MainAnchorPoint.getAnchor().cancelRequest(String.valueOf(address.getMUWkey()));
                        getLeftContainer().build();
                        getLeftContainer().revalidate();
                    }
                }
            }
        } else if (evt.getSource().equals(getLeftContainer().getButton2())) {        	
            // onDismiss turns this hint into ManifestItemDetailsPane.
            m_ScreenHint = UIController.ScreenEnum.MANIFEST_DETAILS;
            dismiss();
        } 
        else if (evt.getSource().equals(getLeftContainer().getButton3())) {
            // Button3 is the Jump button that build shows for MUWs whose parts are all visible. It
            // moves the table to the second leg only under that same condition.
            ManifestUnitOfWorkDO selectedMUW = ManifestTable.getInstance().getSelectedMUW();
            if (selectedMUW.isAllVisible()) {
                ManifestTable.getInstance().getSecondLeg();
                getLeftContainer().repaint();
            }
            try {
                // Pauses the calling thread for 100 ms. An interruption is ignored.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                //do nothing
            }
        } else if (evt.getSource().equals(getLeftContainer().getButton4())) {
        	// Button4 is the HHV button that build sets for pickups at status 1 when HHV is
        	// enabled.
        	launchPayDriverForHHV(muw, address);
        } else if(evt.getSource().equals(getLeftContainer().getButton5())) {
        	// Button5 is the Accept button that build shows for render states 4, 8 and 1.
        	// Rebuilding afterwards restores the normal buttons once the render state has changed.
        	acceptManifestChanges();
        	getLeftContainer().build();
        	getLeftContainer().revalidate();
        }
    }

    /**
     * When more than one MUW shares the endpoint's type, a restricted manifest updates the colour
     * of every matching key without asking, and an unrestricted one lets the driver choose in a
     * dialog. With zero or one match, only the endpoint's own MUW key is updated.
     */
    private void acceptManifestChanges() {
        AddressDO endpoint =  ManifestTable.getInstance().getSelectedEndPt();
        if(ManifestTable.getAllMUWsOfSameType(endpoint).size() > 1) {
	        if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted()) {
				java.util.List<Integer> allAlikeMUWKeys = ManifestTable.getAllMUWsOfSameType(endpoint);
				for(Integer id:allAlikeMUWKeys) {
					UIController.updateColor(id);
				}
	        } else {
	        	UIController.getInstance().showColorActionDialog(endpoint, getLeftContainer());
	        }
        } else {
        	UIController.getInstance().updateColor(endpoint.getMUWkey());
        }
	}

	/**
	 * Checks that the selected stop may be acted on and sets m_ScreenHint for onDismiss. Every
	 * error path shows an alert and leaves the hint MANIFEST, which opens no screen.
	 */
	private void actionPressed() {
        // The hint is reset first so that a hint left over from an earlier press never reaches
        // onDismiss.
        m_ScreenHint = UIController.ScreenEnum.MANIFEST;
        // An absent or empty list goes to the final else: an error alert, with the hint left at
        // MANIFEST.
        if(ManifestTable.getInstance().getManifestList() != null && 
           ManifestTable.getInstance().getManifestList().getModel().getSize() >= 1) {
            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0) {
                RMLogger.getInstance().log(this, "Processing action command.", 4096L);
            }
            // A cancelled (red) next MUW is removed before the selected index is read.
            if (MUW_RecordManager.getInstance().isNextMUWRed()) {
                RMLogger.getInstance().f(this, "Removing manifest from list.");
                MUW_RecordManager.getInstance().removeCanceledMUWFromManifestList();
            }
            // Any row after the first is rejected when the logon response requires in-order work.
            // Index 0 and negative indices go to the log line in the else branch and continue.
            if (ManifestTable.getInstance().getSelectedIndex() > 0) {
                if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isManifestPerformedInOrder()) {
                        if((2L & RMLogger.getInstance().getLogFlags()) != 0) {
                            RMLogger.getInstance().i(this, "Manifest should be performed in order; but it was not.");
                        }
                    UIController.getInstance().showException(AlertsText.error(), StringsText.manifestOrder());
                    return;
                }
            } else {
                RMLogger.getInstance().i(this, "action was pressed on Manifest but could not find selected stop index!");
            }
            AddressDO addressDO =  ManifestTable.getInstance().getSelectedEndPt();
            ManifestUnitOfWorkDO muwDO = ManifestTable.getInstance().getSelectedMUW();
            
            // Without a selected stop and MUW there is nothing to act on, so the user sees an
            // alert instead of a pane.
            if(addressDO == null || muwDO == null) {
                RMLogger.getInstance().i(this, "Alerting that no manifest record is selected, so no action is possible.");
                UIController.getInstance().showException(AlertsText.error(), StringsText.manifestError());
                return;
            }
            //---------------------------------------------------------------
            if (muwDO.isFixedRouteMuw())
            {
                // Fixed-route MUWs skip the pickup-order checks. With drop-off/depart prompts they
                // go to MUW_PROMPTS, otherwise to DEPARTURE. onDismiss handles both hints the same
                // way.
                if(muwDO.areDropOffDepartPromptsArePresent())
                    m_ScreenHint = UIController.ScreenEnum.MUW_PROMPTS;
                else 
                    m_ScreenHint = UIController.ScreenEnum.DEPARTURE;
                return;
            }
            //--------------------------------------------------------------- 
            if (addressDO.isPickup() == false) {
                // A drop-off may be acted on only when its pickup (address one) has status 2 or 3.
                // For example, a pickup at status 1 produces the pickup-incomplete alert and
                // leaves the hint at MANIFEST.
                int pickupStatus = muwDO.getAddressOneDO().getStatus();
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                    RMLogger.getInstance().log(this, "This is a drop off.  Pickup status is " + pickupStatus + ".", 256L);
                }                
                if (pickupStatus != 2 && pickupStatus != 3) {
                    if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                        RMLogger.getInstance().log(this, "Alerting that action-list was requested on a drop off when the pickup has not been completed.", 2L);
                    }
                    UIController.getInstance().showException(AlertsText.error(), StringsText.pickupIncomplete());
                    return;
                }
            }
            //---------------------------------------------------------------
            RMLogger.getInstance().i(this, "Transitioning to our ActionList form.");
            // Both statuses lead to GROUP_ARRIVE, which onDismiss turns into ManifestActionPane.
            // Only the log line differs.
            if (addressDO.getStatus() == 0) {
                RMLogger.getInstance().i(this, "Address/stop hasn't been adulterated... so try to find the nearest stops.");
                m_ScreenHint = UIController.ScreenEnum.GROUP_ARRIVE;
            } 
            else {
                RMLogger.getInstance().i(this, "Address/stop HAS been adulterated... so no need to find nearby points.");
                m_ScreenHint = UIController.ScreenEnum.GROUP_ARRIVE;
            }
        } 
        else {
            UIController.getInstance().showException(AlertsText.error(), StringsText.manifestError());
            return;
        }

    }

   
    

    /**
     * Recomputes every left button from the current selection on each build. It is called from
     * selection changes, store changes and button handlers.
     */
    public class ManifestLeftContainer extends LeftContainer {
        
        @Override
        public void build() {
            // All buttons are reset under the container's lock, and each branch below enables only
            // what applies. A button no branch touches keeps its reset state, and an early return
            // leaves the rest that way.
            synchronized(this) { resetButtons(); }
            // Visibility is updated before the selection is read, so the all-visible checks below
            // see current values.
            MUW_RecordManager.setManifestVisibility();
            if ((ManifestTable.getInstance().getManifestList() != null && ManifestTable.getInstance().getManifestList().size() > 0)
            && (ManifestTable.getInstance().getManifestList().getSelectedItem() != null)) {
                AddressDO selectedEndpoint = ManifestTable.getInstance().getSelectedEndPt();
                ManifestUnitOfWorkDO selectedMUW = ManifestTable.getInstance().getSelectedMUW();

				// A row with no endpoint or MUW leaves every button in its reset state.
				if(selectedEndpoint == null || selectedMUW == null) {
                    return;
				}
                // Render states 4, 8 and 1 show only the Accept button and return, skipping the
                // detail and opt-in/out logic as well.
                if(selectedMUW.getRenderState() == 4 
						|| selectedMUW.getRenderState() == 8
						|| selectedMUW.getRenderState() == 1) {
				    setButton5Text("Accept");
					getButton5().setDefaultAttributes();
					return;
				}
                try {
                    selectedMUW = ManifestTable.getInstance().getSelectedMUW();
                    // When the action button is hidden, only button0 is greyed and the rest of
                    // this block is skipped. The detail and opt-in/out steps below still run.
                    if (selectedMUW.isManifestActionButtonHidden()) {
                        getButton0().setGreyedOutBtnAttributes();
                    } else {
                        if(selectedMUW.isSingleButtonPerform()) {
	                        getButton0().setDefaultAttributes();
	                        setButton0Text(ButtonText.perform());

                        } else {
	                        boolean pickupIsCompleted = false;
	                        // Drop-off path: with the pickup not done (status other than 2 or 3),
	                        // the action is greyed. With it done, a drop-off at status 1 offers
	                        // Depart and any other status offers Arrive, which the GPS target
	                        // check can grey. No Show never applies to a drop-off, so button1 is
	                        // greyed.
	                        if (selectedEndpoint.isPickup() == false) {
	                            if (selectedMUW.getAddressOneDO().getStatus() != 2 &&
	                                selectedMUW.getAddressOneDO().getStatus() != 3) {
	                                getButton0().setGreyedOutBtnAttributes();
	                            } else {
	                                if (selectedEndpoint.getStatus() == 1) {
	                                	setButton0Text(ButtonText.depart());
                                        getButton0().setDefaultAttributes();
	                                    if (MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled() &&
	                							selectedEndpoint.isPickup()) {
	                                    	setButton4Text(ButtonText.hhv());
	                                        getButton4().setDefaultAttributes();
	                                    }
	                                } else{
	                                	setButton0Text(ButtonText.arrive());
                                        targetCheckSetButton(getButton0(), selectedMUW);
	                                }
	                            }
	                            getButton1().setGreyedOutBtnAttributes();
	                        } else {
	                            getButton0().setDefaultAttributes();
	                            // Pickup at status 1: button1 becomes Cancel when no-show requests
	                            // are configured and a request for this MUW is active. Otherwise
	                            // it shows the countdown while a timer runs, or No Show. Button0
	                            // always offers Depart.
	                            if (selectedEndpoint.getStatus() == 1) {
	                                if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isNoshowRequest() &&
	                                    MainAnchorPoint.getAnchor().isRequestActive(selectedMUW.getMUWKey())) {
	                                	setButton1Text(ButtonText.cancel());
	                                    getButton1().setDefaultAttributes();
	                                } else {
	                                    ManifestNoShowTimer timer = noShowTimers.getTimerForMUW(selectedMUW.getMUWKey());
	                                	if (timer != null && !timer.isExpired()) {
	                                        // The label is m:ss. For example, 75 seconds left
	                                        // shows 1:15, and the timer's own ticks keep updating
	                                        // it.
	                                        getButton1().setText(timer.getSecondsRemaining());
	                                        getButton1().setExtraButtonAttributes();
	                                    } else {
	                                    	getButton1().setDefaultAttributes();
		                                	getButton1().setText(ButtonText.noShow());
	                                    	getButton1().repaint();
	                                    }
	                                }
	                                setButton0Text(ButtonText.depart());
                                    getButton0().setDefaultAttributes();
	                                if (MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled() &&
	                							selectedEndpoint.isPickup()) {
	                                	setButton4Text(ButtonText.hhv());
	                                    getButton4().setDefaultAttributes();
	                                }
	                            } else {
	                                // Pickup not yet arrived: No Show is greyed and button0 offers
	                                // Arrive. targetCheckSetButton sets button0's enabled look
	                                // before the label is applied.
	                                getButton1().setGreyedOutBtnAttributes();
                                    targetCheckSetButton(getButton0(), selectedMUW);
	                                setButton0Text(ButtonText.arrive());
                                }
	                        }
	                        // pickupIsCompleted is never set true in this method, so Jump depends
	                        // only on the MUW being all visible.
	                        if ((!pickupIsCompleted) && selectedMUW.isAllVisible()) {
							    getButton3().setDefaultAttributes();
								getButton3().setText("Jump");
	                        }
                        }
                    }
                } catch (Exception ex) {
                    if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                        RMLogger.getInstance().log(this, " No action/perform button available " + ex, 256L);
                    }
                }
                // MUW kind 1 stops the build before the detail and opt-in/out buttons are set.
                if ((selectedMUW.getMUWKindInt() == 1)) {
                    return;
                }
                // For no-detail MUWs, Detail is enabled only when the endpoint has an extra title
                // or extra detail text. For example, both strings empty means a greyed button.
                if (selectedMUW.isNoDetail()) {
                    if ((selectedEndpoint.getExtraTitle().length() > 0) || (selectedEndpoint.getExtraDetail().length() > 0)) {
                        getButton2().setText(ButtonText.detail());
                        getButton2().setDefaultAttributes();
                    } else {
                        getButton2().setGreyedOutBtnAttributes();
                    }
                } else {
                    getButton2().setText(ButtonText.detail());
                    getButton2().setDefaultAttributes();
                }
                // Opt-in/out runs last, so for an untouched stop (status 0) it overrides the
                // button0 and button1 states set above. The pickup uses the part 1 flags and the
                // drop-off uses the part 2 flags. An optional part not yet opted in greys the
                // action and offers Opt In. One the driver opted into offers Opt Out.
                if (selectedEndpoint.getStatus() == 0) {
                    if (selectedEndpoint.isPickup()) {
                        if (selectedMUW.isPart1Optional()) {
                            if (!selectedMUW.isStopOptedIn()) {
                                getButton0().setGreyedOutBtnAttributes();
                                getButton1().setText(ButtonText.optIn());
                                getButton1().setDefaultAttributes();
                            } else if (selectedMUW.isFlagDriverOptedInPart1()) {
                                getButton1().setText(ButtonText.optOut());
                                getButton1().setDefaultAttributes();
                            }
                        }
                    } else {
                        if (selectedMUW.isPart2Optional()) {
                            if (!selectedMUW.isStopOptedIn()) {
                                getButton0().setGreyedOutBtnAttributes();
                                getButton1().setText(ButtonText.optIn());
                                getButton1().setDefaultAttributes();
                            } else if (selectedMUW.isFlagDriverOptedInPart2()) {
                                getButton1().setText(ButtonText.optOut());
                                getButton1().setDefaultAttributes();
                            }
                        }
                    }
                }
            } else {
                if((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0) {
                    RMLogger.getInstance().log(this, "all buttons hidden on manifest screen!  no data to act upon (manifest list is empty)!", 4096L);
                }            
            }
            
        }


        /**
         * Returns true with the button enabled when target checking is off. When it is on, the
         * last GPS fix is compared with both address two and address one, using address two's
         * radius for both, and the button is greyed (false) only when the fix is outside both
         * ranges. For example, with radius 50 and a fix 30 units from address one, the button
         * stays enabled. Any exception enables the button but returns false.
         */
        public boolean targetCheckSetButton(LeftContainerButton button, ManifestUnitOfWorkDO muw) {
            
            if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isTargetCheckEnabled()) {
            	// A missing radius returns false without touching the button, so it keeps whatever
            	// state resetButtons gave it.
            	if(muw.getAddressTwoDO().getRadius() == null) { return false; }
                try {
                	// The analyzer is started before its last event is read. When it has no fix
                	// yet, the call chain throws and the NullPointerException branch handles it.
                	GPSManager.getInstance().startGPSTargetCheckAnalyzer(muw);
                	Double currentLat = Double.parseDouble(GPSManager.getInstance().getTargetCheckAnalyzer(muw).getLastGPSEvent().getGPSInfo().getLatitude());
                	Double currentLon = Double.parseDouble(GPSManager.getInstance().getTargetCheckAnalyzer(muw).getLastGPSEvent().getGPSInfo().getLongitude());
                	Double targetLat = Double.parseDouble(ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getLatitude());
                	Double targetLon = Double.parseDouble(ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getLongitude());
                	ManifestTable.getInstance().getSelectedMUW().getAddressOneDO().getAddrLine1();
                	Double targetLat2 = Double.parseDouble(ManifestTable.getInstance().getSelectedMUW().getAddressOneDO().getLatitude());
                	Double targetLon2 = Double.parseDouble(ManifestTable.getInstance().getSelectedMUW().getAddressOneDO().getLongitude());
                	ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getAddrLine1();
                	// Coordinates and radius arrive as strings, so an empty or malformed value
                	// ends in the NumberFormatException branch.
                	Double rad = Double.parseDouble(ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getRadius());
                	// The button stays enabled when the current position is in range of either end point
                    if(!MathFunctions.isTargetInRange(currentLat, currentLon, targetLat,
										targetLon, rad,
										MainAnchorPoint.getAnchor().getConfigData().isMetric())
                    		&& !MathFunctions.isTargetInRange(currentLat, currentLon, targetLat2,
							targetLon2, rad,
							MainAnchorPoint.getAnchor().getConfigData().isMetric())) {
	                        button.setGreyedOutBtnAttributes();
	                        return false;
                    }
                    button.setDefaultAttributes();
                    return true;
                } catch (NullPointerException e) {
                    //Most likely the current GPS position is not available
                    button.setDefaultAttributes();
                    if((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0) {
                        RMLogger.getInstance().log(this, "NullPointerException caught when checking target radius, probably" +
                                        " because current GPS was not available.", 4096L);
                    }
                } catch (NumberFormatException nfe) {
                    button.setDefaultAttributes();
                    if((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
                        RMLogger.getInstance().log(getClass(), "Number Format Exception, probably an empty string or bad data\n" + 
                                UsefulTools.getExceptionStackTrace(nfe), 8L);
                    }
                } catch (Exception e) {
                    button.setDefaultAttributes();
                    if((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
                        RMLogger.getInstance().log(getClass(), "Unspecified Excpetion\n" + 
                                UsefulTools.getExceptionStackTrace(e), 8L);
                    }
                }
                // Reached only from the catch branches, where the button has already been enabled.
                return false;
            }
            button.setDefaultAttributes();
            return true;
        }
    }

    /**
     * Linear search that returns the first timer whose MUW key matches, or null when none does.
     */
    private static class TimerArrayList extends ArrayList<ManifestNoShowTimer> {
        public ManifestNoShowTimer getTimerForMUW(int muwKey) {
            for(ManifestNoShowTimer timer : this) {
                if(muwKey == timer.m_MUW.getMUWKey()) { return timer; }
            }
            return null;
        }
    }

    /**
     * Re-attaches the shared manifest list from ManifestTable to this container on each build. If
     * adding it fails, the container is built once more.
     */
    public class ManifestCentralContainer extends CentralContainer {

        @Override
        public synchronized void build() {
            // The flag is captured on entry so the nested build sees isRetry true and cannot
            // recurse again. For example, a first call whose add throws sets retryBuild, calls
            // build once, and then clears the flag.
            boolean isRetry = retryBuild;
            removeAll();
            setScrollableY(false);
            ManifestTable manifestTable = ManifestTable.getInstance();
            try {
                // The list is detached from any earlier parent before being added here. A failure
                // is only logged.
                manifestTable.getManifestList().removeFromParent();
            } catch(Exception e) {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0) {
                    RMLogger.getInstance().log(this, "createCentralPanel - excption in removing manifestList from ctr: " + e.toString() + "\n" + UsefulTools.getExceptionStackTrace(e),
                                    4L);
                }
            }
            try {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                    RMLogger.getInstance().log(this, "createCentralPanel - adding manifestList to manifestScr(ctr). ", 256L);
                }
                addComponent(manifestTable.getManifestList());
            } catch(Exception e) {
                if ((RMLogger.getInstance().getLogFlags() & 4L) != 0) {
                    RMLogger.getInstance().log(this, "createCentralPanel - exception in adding manifestList from ctr: " + e.toString() + "\n" + UsefulTools.getExceptionStackTrace(e),
                                    4L);
                }
                /* Adding the list failed, so the manifest area is rebuilt once more below. */
                retryBuild = true;
            }
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                RMLogger.getInstance().log(this, "createCentralPanel - request focus to manifestScr(ctr). ", 256L);
            }
            ManifestTable.getInstance().getManifestList().setFocus(true);
            // The saved index is restored only when no manifest update is running and the list has
            // rows. Otherwise the list keeps its current selection.
            if(!ManifestUpdateTask.isUpdating() && manifestTable.getManifestList().size() > 0) {
                manifestTable.getManifestList().setSelectedIndex(m_savedIndex);
                RMLogger.getInstance().f(getClass(), "index is " + m_savedIndex);
            }
            ManifestTable.getInstance().getManifestList().refreshTheme();
            if(retryBuild && !isRetry) {
                RMLogger.getInstance().w(this, "Manifest refresh failed due to exception; rebuilding...");
                build();
                retryBuild = false;
            }
        }

        
    }

	@Override
	public void onMUWStoreChanged(Vector<AddressDO> muwList, Vector<AddressDO> completedTaskList) {
		// The work is queued onto the LWUIT event thread with callSerially, so the list and
		// buttons change only on that thread. A new List is built from muwList each time, and the
		// buttons are rebuilt for the new selection.
		Display.getInstance().callSerially(new Runnable() {
			public void run() {
				ManifestTable.getInstance().setList(new List(muwList));
				getLeftContainer().build();
		    	getLeftContainer().revalidate();
				ManifestTable.getInstance().getManifestList().requestFocus();
			}
		});
	}

    @Override
    public void selectionChanged(int oldSelected, int newSelected) {
    	if(!ManifestUpdateTask.isUpdating()) {
    		getLeftContainer().build();
    		getLeftContainer().revalidate();
    		if ((RMLogger.getInstance().getLogFlags() & 0x8000L) != 0) {
    			RMLogger.getInstance().log(this, "selectionChanged - oldSelected: " + oldSelected + " newSelected: " + newSelected, 256L);
    		}
            // Only a real change is saved, and the central build restores this index on its next
            // run.
            if (oldSelected != newSelected) {
                m_savedIndex = newSelected;
            }     		
    	}
    	ManifestTable.getInstance().getManifestList().requestFocus();
	}
    
    /**
     * Sends the opt-in (7) or opt-out (8) action, then sets or clears the driver flag for part 1
     * (pickup) or part 2 (drop-off) and the render state (6 or 5). When queuing fails, this is
     * logged and nothing changes locally. Other codes send the message but change
     * nothing locally.
     */
    private void sendOptInOutMessage(int optedInOut, ManifestUnitOfWorkDO muw, AddressDO endPoint) {
        // The event carries the MUW kind, its id, the action code (7 or 8 here) and six empty text
        // fields.
        ManifestUnitOfWorkEvent o_MUWEventInfo = new ManifestUnitOfWorkEvent(muw.m_MUWkind, muw.getId(), optedInOut, "", "", "", "", "", "");
        GPSInfo o_gpsInfo = GPSManager.getLatestGPS();
		EventTimeInfo o_eventInfo;
		// Server-synchronised time comes from AppClock, otherwise from the device clock. The
		// odometer string is taken from the anchor either way.
		if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer()) {    		
			o_eventInfo = new EventTimeInfo(new Date(AppClock.getCurrentMiliseconds()), MainAnchorPoint.getAnchor().getLastOdometerString());
		} else {
			o_eventInfo = new EventTimeInfo(new Date(), MainAnchorPoint.getAnchor().getLastOdometerString());
		}

		// The header takes the device ID and the next message tag from MessageFormatter.
		ManifestActionMessage o_ManifestActionMsg = new ManifestActionMessage(
				new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData().getDeviceID(),
						4, MessageFormatter.getNextMessageTag(), 
						true), o_eventInfo, null, o_MUWEventInfo, o_gpsInfo);
		try {
            // When queuing throws, the method logs and returns before any local flag or render
            // state changes.
            MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(o_ManifestActionMsg, false);
        } catch (WirelessClientException ex) {
            RMLogger.getInstance().log(this, "WirelessClientExcpetion occurred when sending manifest message.", 8L);
            return;
        }
		
		// Codes other than 7 and 8 match no case but still reach addMUW below.
		switch (optedInOut) {
			case 7:
				if (endPoint.isPickup()) {
					muw.setDriverOptedInPart1(true);
				} else {
					muw.setDriverOptedInPart2(true);
				}
				muw.setRenderState(6);
				break;
			case 8:
				if (endPoint.isPickup()) {
					muw.setDriverOptedInPart1(false);
				} else {
					muw.setDriverOptedInPart2(false);
				}
				muw.setRenderState(5);
				break;
		}
		// The updated MUW is written back to the record manager after the local flags change.
		MUW_RecordManager.getInstance().addMUW(muw);
    }

        @Override
    public DisplayContainer onDismiss() {
        RMLogger logger = RMLogger.getInstance();
        if(m_ScreenHint == null) { return null; }
        AddressDO addressDO = ManifestTable.getInstance().getSelectedEndPt();
        ManifestUnitOfWorkDO muwDO = ManifestTable.getInstance().getSelectedMUW();
        switch (m_ScreenHint) {           
            case GROUP_ARRIVE:
                return new ManifestActionPane(muwDO, addressDO);
            case NO_SHOW_REASON:
                return new NoShowReasonPane(muwDO, addressDO);
            case MANIFEST_DETAILS:
                return new ManifestItemDetailsPane();
            case MUW_PROMPTS:
				// MUW_PROMPTS and DEPARTURE decide in the same way. A MUW with no part 1 and fixed
				// notify enabled force-launches the fixed pay flow, sends notification 33 with the
				// MUW key and returns null. Without fixed notify it departs, and a MUW with a part
				// 1 is performed.
				logger.f(this, "we are in muw_prompts and isMUWNoPart1 = "+muwDO.isMUWNoPart1()+" fixedPay is "+MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled());
            	if (muwDO.isMUWNoPart1()) {
            		if (MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled()) {
            			logger.f(this, "manually launching RMDP fixed using perform button");
                		NotifyRMPayFixed.forceLaunch();
                		MainAnchorPoint.getAnchor().notify(33, muwDO.getMUWKey());
            		} else {
            			return PangalacticGargleblaster.doDepart(addressDO, muwDO);
            		}
                } else {
                	return PangalacticGargleblaster.doPerform(addressDO, muwDO);
                }
                break;
            case DEPARTURE:
        		if (muwDO.isMUWNoPart1()) {
        			if (MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled()) {
        				logger.f(this, "manually launching RMDP fixed using perform button");
                		NotifyRMPayFixed.forceLaunch();
                		MainAnchorPoint.getAnchor().notify(33, muwDO.getMUWKey());
            		} else {
            			return PangalacticGargleblaster.doDepart(addressDO, muwDO);
            		}
        		} else {
        			return PangalacticGargleblaster.doPerform(addressDO, muwDO);
                }
                break;
            case OUT_OF_ORDER_REASON:                
            	// Second pass: the flag set by showOutOfOrderReasonPane is cleared, and the reason
            	// pane opens for the current selection.
            	if (m_ShouldShowOutOfOrderPane) {
            		m_ShouldShowOutOfOrderPane = false;
            		return new OutOfOrderReasonPane(muwDO, addressDO);
            	}
                // First pass: a confirmation dialog is shown. Its OK handler sets the flag and
                // dismisses again, and since the hint is unchanged, the next onDismiss reaches the
                // reason pane. After showing the dialog, this case runs on into default and
                // returns null.
                BasicLWUITDialog outOfOrderDialog = new BasicLWUITDialog(null, true,
                		"Are you sure you want to perform this task out of order?");
                outOfOrderDialog.setOKActionListener(new ActionListener() {                
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        showOutOfOrderReasonPane(muwDO, addressDO);
                    }
                });            
                outOfOrderDialog.showPacked("Center", false);
            default:
                    return null;
        }
        return null;
    }

	/**
	 * Written by the button handlers and actionPressed, and read by onDismiss. MANIFEST is the
	 * do-nothing value.
	 */
	private UIController.ScreenEnum m_ScreenHint = UIController.ScreenEnum.MANIFEST;
	/**
	 * Row the central build reselects. It is updated by selectionChanged and set back to 0 by
	 * resetSelectedIndex.
	 */
	private int m_savedIndex = 0;
	/**
	 * True only between a failed list add and the end of the single retry build.
	 */
	private boolean retryBuild = false;
	/**
	 * Set by showOutOfOrderReasonPane and cleared when onDismiss returns the out-of-order reason
	 * pane.
	 */
	private boolean m_ShouldShowOutOfOrderPane;
	
        @Override
    public String getTitle() {
        return "Manifest";
    }
    
    public void showOutOfOrderReasonPane(ManifestUnitOfWorkDO muwDO, AddressDO addressDO) {
    	// The flag is set before dismiss so that onDismiss returns the reason pane. That pane is
    	// built from the current selection, not from these parameters.
    	m_ShouldShowOutOfOrderPane = true;
    	dismiss();
    }
    
    public void resetSelectedIndex() {
    	// The next central build selects the first row.
    	m_savedIndex = 0;
    }
    
    /**
     * One Timer per countdown, ticking every 1000 ms with no initial delay, so the first tick runs
     * at once. For example, a 120-second wait shows 1:59 first. At zero the task cancels itself
     * and its timer, and restores the No Show label on button1 when that MUW is selected.
     */
    private static class ManifestNoShowTimer extends Timer {
        /**
         * Its key ties the timer to a MUW for lookups and for the selected-MUW check on each tick.
         */
        ManifestUnitOfWorkDO m_MUW;
        /**
         * The container whose button1 the ticks relabel.
         */
        LeftContainer m_LeftContainer;
        /**
         * Guarded by this timer's monitor in isExpired, forceExpire and the tick's decrement.
         */
        int m_RemainingSeconds;
        TickTockTask m_Counter;
        
        public ManifestNoShowTimer(ManifestUnitOfWorkDO muw, LeftContainer leftContainer) {
            m_MUW = muw;
            m_LeftContainer = leftContainer;
            // The wait is read once at creation, so later config changes do not affect a running
            // countdown.
            m_RemainingSeconds = MainAnchorPoint.getAnchor().getConfigData().getMinimumNoShowWaitTime();
            m_Counter = new TickTockTask();
            // Zero delay with a 1000 ms period: the first decrement happens right away.
            scheduleAtFixedRate(m_Counter, 0, 1000);
        }
        
        public String getSecondsRemaining() {
            // Seconds below 10 get a leading zero. For example, 65 gives 1:05 and 600 gives 10:00.
            String s = m_RemainingSeconds%60 < 10 ? "0"+m_RemainingSeconds%60 : String.valueOf(m_RemainingSeconds%60);
            return String.valueOf(m_RemainingSeconds/60) + ":" + s;
        }
        
        public synchronized boolean isExpired() {
            return m_RemainingSeconds <= 0;
        }
        
        /**
         * Only zeroes the count. The next tick still runs, sees a non-positive value, cancels the
         * task and restores the No Show label for the selected MUW.
         */
        public synchronized void forceExpire() {
            // Only a positive count is zeroed.
            if(m_RemainingSeconds > 0) {
                m_RemainingSeconds = 0;
            }
        }
        
        private class TickTockTask extends TimerTask {
            @Override
            public void run() {
                // The decrement and the expiry test share the timer's lock, so a forceExpire
                // cannot land between them. The result is kept final for the event-thread
                // runnable.
                final boolean expired;
                synchronized (ManifestNoShowTimer.this) {
                    m_RemainingSeconds--;
                    expired = m_RemainingSeconds <= 0;
                }
                if(expired) {
                    // Cancelling both the task and the Timer stops further ticks and ends the
                    // Timer's thread.
                    this.cancel();
                    ManifestNoShowTimer.this.cancel();
                }
                // The list removal and the label changes run on the event thread, the same thread
                // that builds the buttons.
                Display.getInstance().callSerially(new Runnable() {
                    public void run() {
                        if(expired) {
                            noShowTimers.remove(ManifestNoShowTimer.this);
                        }
                        ManifestUnitOfWorkDO selected = ManifestTable.getInstance().getSelectedMUW();
                        // Only the selected MUW's label is touched. Another selection shows the
                        // right label on its next build.
                        if(selected == null || selected.getMUWKey() != m_MUW.getMUWKey()) {
                            return;
                        }
                        if(expired) {
                            m_LeftContainer.getButton1().setDefaultAttributes();
                            m_LeftContainer.getButton1().setText(ButtonText.noShow());
                        } else {
                            m_LeftContainer.getButton1().setText(getSecondsRemaining());
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Collects the endpoint followed by its nearby endpoints, stores them in the record manager,
     * and then asks the anchor to start the RMPay flow with code 257. A failure there is written
     * to the Android log and not rethrown.
     */
    private void launchPayDriverForHHV( ManifestUnitOfWorkDO m_MUW, AddressDO m_EndPoint){

    	CopyOnWriteArrayList<AddressDO> nearbyEndpoint = new CopyOnWriteArrayList<AddressDO>();    	

    	if (!nearbyEndpoint.isEmpty()){
    		nearbyEndpoint.clear();
    	}
    	// Nearby endpoints are looked up for pickups and drop-offs alike.
    	Vector<AddressDO> nearby = ManifestTable.getInstance().getNearbyEndPoints(m_EndPoint, m_MUW);
        // Both branches only log, and the steps below run the same way in every case.
        if (m_EndPoint.isPickup() == false) {        	
        	RMLogger.getInstance().i(this,"End point/stop is not pickup so need need to find nearby addresses. " );
        }else if(nearby.size() <1){
        	RMLogger.getInstance().i(this, "There are no addresses near by. ");        	
        }        
        // The selected endpoint is always first, with the nearby ones after it in lookup order.
        nearbyEndpoint.add(m_EndPoint);
        for(AddressDO address : nearby){
        	nearbyEndpoint.add(address);
        }
        // Copied into an ArrayList, the type setNearbyEndpoints takes.
        ArrayList<AddressDO> nearbyEndpoints = new ArrayList<AddressDO>();
        for(AddressDO endpoints : nearbyEndpoint){
            nearbyEndpoints.add(endpoints);
        }
        MUW_RecordManager.getInstance().setNearbyEndpoints(nearbyEndpoints);
        try {
			MainAnchorPoint.getAnchor().notifyDemandRmpay(257);
        } catch (Exception e) {
            Log.e("NotifyOthers", "notifyDemandRmpay for group arrive failed to implement: "+UsefulTools.getExceptionStackTrace(e));
        }
    }
}
