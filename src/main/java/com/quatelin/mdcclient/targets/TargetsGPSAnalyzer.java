/*
 * Runs a background thread that turns queued GPS fixes into entry and exit events for circular
 * geographic targets. run drains the TargetsManager's GPS queue one fix at a time into
 * analyzeGPSHit. That method measures the distance in yards from the fix to each target and
 * updates each target's entered, really-entered and fired state. On qualifying transitions it
 * hands commands to the peripheral manager and queues peripheral status messages. The same pass
 * tracks the closest in-radius target and starts or stops beacon scanning. The heading-retry
 * counter, beacon flag and closest target persist from one fix to the next.
 */
package com.quatelin.mdcclient.targets;

import android.util.Log;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.CommandDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.TargetDO;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.BeaconMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.PeripheralStatusMessage;
import com.quatelin.mdcclient.protocol.sections.BeaconInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.PeripheralStatusInfo;
import com.quatelin.mdcclient.rmpay.NotifyRMPayFixed;
import com.quatelin.mdcclient.ui.UIController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * All target evaluation runs on this thread inside analyzeGPSHit. The setActiveTargets overloads
 * lock the same monitor as analyzeGPSHit, so a new target list never lands in the middle of a
 * pass.
 */
public class TargetsGPSAnalyzer  extends Thread
{
	/**
	 * Volatile so a call to terminate from another thread is seen by run. It is read only at the
	 * top of the outer loop, after the queue has been found non-empty and drained.
	 */
	private volatile boolean m_killme;
	
	/**
	 * Source of the unanalyzed GPS queue. Its queue size is also checked when sending
	 * notifications, to detect a backlog.
	 */
	private TargetsManager   m_TargetsManager;
	/**
	 * Gives access to the peripheral manager that executes and groups commands, the config data,
	 * the odometer string and the outbound message manager.
	 */
	private MainAnchorPoint m_AnchorPt;
	
	private RMLogger m_logger;
	/**
	 * Targets evaluated on every fix. Their distances and status flags are changed in place, so a
	 * target's state carries over between fixes for as long as the same TargetDO objects stay in
	 * this array.
	 */
	private TargetDO[] m_ActiveTargets;
	/**
	 * Pending replacement list set by the array overload of setActiveTargets. It is moved into
	 * m_ActiveTargets at the start of the next analyzeGPSHit, and only when it is non-null and
	 * non-empty.
	 */
	private TargetDO[] m_TargetSubst;
	
	/**
	 * Reference target for the pay-driver launch check and for the MUW lookup in
	 * notifyServerOnExit. It starts as the first target with a radius, and is later replaced only
	 * by a non-entered, in-radius target that is strictly closer.
	 */
	private TargetDO m_closestTarget;
	
	/**
	 * WGS84 ellipsoid, used for every distance this class computes.
	 */
	private Ellipsoid reference;
	/**
	 * Created once and reused for every distance calculation.
	 */
	private GeodeticCalculator geoCalc;
	
	/**
	 * Used with a strict less-than for the direct difference and with less-or-equal in the
	 * wrap-around cases. For example, headings 100 and 125 differ by exactly 25 and fail.
	 */
	private final int HEADING_ANGLE_DEVIATION_ALLOWED = 25;  //25 degrees plus or minus would be good
	/**
	 * The counter starts at 0 and increments on each wrong heading while it is below 3. Three
	 * wrong headings raise it to 3; the fourth takes the give-up branch and resets it to 0.
	 */
	private final int COUNT_MAX_HEADING_INCORRECT     = 3; 
	/**
	 * One counter is shared by every target and by both the entry and exit heading checks. Wrong
	 * headings at different targets therefore add up together.
	 */
	private int       m_CountIncorrectHeading         = 0;
        
        /**
         * Set once a beacon scan starts for a slow, entered target. No further scans start until
         * the driver leaves the radius of an entered target, which clears it.
         */
        private boolean hasSearchedBeacon = false;
        
        /**
         * Becomes true only at the end of a pass that completes over all targets. The pay-driver
         * launch requires it and clears it, so a launch cannot happen during the first pass, and
         * happens at most once per fix.
         */
        private boolean m_isClosestTargetChecked = false;
		
	/**
	 * Only prepares state. The thread is not started here, so the caller must call start for run
	 * to execute.
	 */
	public TargetsGPSAnalyzer(MainAnchorPoint oMainAnchor, TargetsManager oTargetsManager)
	{
		// Names the thread after the class, so its log lines and thread listings are easy to pick
		// out.
		setName(this.getClass().getSimpleName());
		
		m_AnchorPt      = oMainAnchor;
		m_TargetsManager = oTargetsManager;
		m_killme        = false;
		
		m_logger    = RMLogger.getInstance();
		
		// A single calculator is kept for reuse; all distances go through getDistanceInYards on
		// this thread.
		geoCalc = new GeodeticCalculator();
        reference = Ellipsoid.WGS84;
        
		// Preloads the manager's current targets if it has any. Otherwise m_ActiveTargets stays
		// null, and every fix returns early until a list is supplied.
		if (oTargetsManager.getAllTargets() != null)
			setActiveTargets(oTargetsManager.getAllTargets());
	}
	
	/**
	 * Unlike the array overload, this one replaces m_ActiveTargets at once rather than at the next
	 * fix. A null map throws inside the try; the exception is logged and the previous list is
	 * kept.
	 */
	public synchronized void setActiveTargets(HashMap<String, TargetDO> oActiveTargets)
	{
		try { 
			  // The array is a snapshot of the map's values, so later puts or removes on the map
			  // are not seen, although the TargetDO objects themselves are shared. Target order
			  // follows HashMap iteration order. That order decides which target becomes the
			  // initial closest and the order in which targets are evaluated.
			  m_ActiveTargets = oActiveTargets.values().toArray(new TargetDO[oActiveTargets.size()]);
			
			  m_logger.i(this, "New active targets set; number of active targets: " + m_ActiveTargets.length);
		}
		catch (Exception e)
		{
			m_logger.e(this, UsefulTools.getExceptionStackTrace(e) + e);
		}
	}
	
	/**
	 * The array is stored as given, not copied, and takes effect only when the next fix is
	 * analyzed. Passing null or an empty array leaves the current targets in place.
	 */
	public synchronized void setActiveTargets(TargetDO[] oActiveTargets)
	{
		m_TargetSubst = oActiveTargets;
	} //end of setActiveTargets
	
	/**
	 * Alternates between waiting for the GPS queue to become non-empty and draining it. Each fix
	 * is analyzed in arrival order.
	 */
	public void run()
	{
		while (m_killme == false)
		{
			//if the GPS accumulation queue is empty then wait for a gps hit and then proceed!
			while (m_TargetsManager.isGPSQueueEmpty() == true)
			{
				// wait must hold this object's monitor, otherwise it throws
				// IllegalMonitorStateException.
				synchronized( this)
				{
					try 
					{
						// The 2-second timeout makes the loop re-check the queue even if nothing
						// notifies this object. A fix can therefore sit queued for up to about two
						// seconds before analysis starts.
						this.wait(2000);  //every 2 seconds analyzer thread will be waken up and other conditions will be checked
				    }	
				   catch (InterruptedException e)
				   {
					   // An interrupt is only logged. The loop keeps going, so interrupting the
					   // thread does not stop it; terminate does.
					   m_logger.e(this, UsefulTools.getExceptionStackTrace(e) + e);   
				   }
				   catch (IllegalMonitorStateException e)
				   {
					   m_logger.e(this, UsefulTools.getExceptionStackTrace(e) + e);   
				   }
				}
			}
			
			// Drains every fix that is queued before returning to the wait loop. Fixes added
			// meanwhile are picked up in the same drain.
			while (m_TargetsManager.isGPSQueueEmpty() == false)
			{
				GPSInfo oGPSInfo = m_TargetsManager.dequeueUnanalyzedGPS(); 
				
				// A null entry is skipped, and draining continues with the next entry.
				if (oGPSInfo == null)
				{
					m_logger.ta(this, "DeQueued GPSInfo is null; keep waiting for proper GPS hit. ");
				}
				else // handle analysis of the gps hit
				{
					try {
						// Kept in its own try, so a failure while building this log text cannot
						// stop the fix from being analyzed.
						m_logger.tt(this, "Dequeued gpsInfo for analysis: " +
								"at time: " + getFormattedTime(System.currentTimeMillis()) + 
								" current unanalyzed gps hits are: " +  m_TargetsManager.getGPSInfoQueueSize()  );
					}
					catch (Exception e){
						m_logger.w(this, "Exception in logging: " + UsefulTools.getExceptionStackTrace(e));
					}
					m_logger.td(this, "DeQueued GPSInfo for analyzing: " + oGPSInfo.toString() );
					// Any exception from analyzeGPSHit abandons the rest of that fix: remaining
					// targets are not evaluated and m_isClosestTargetChecked is not set. A
					// non-numeric radius, speed, course or angle string causes this. The loop then
					// moves on to the next fix.
					try {
						analyzeGPSHit(oGPSInfo);
					}
					catch (Exception e) { 
						m_logger.w(this, "Exception traversing through targets to see if current gps hit belongs to any one: " + UsefulTools.getExceptionStackTrace(e) );
					}
				}
			} //end of  while (m_TargetsManager.isGPSQueueEmpty() == false)
		}
	} //end of run

	/** This method is responsible to go through active targets and detemine the distance between driver's gps location and target(geospatial circle); 
	 *  then (based on the target's status) fires the commands associated with the target on entry or exit.
	 * 
	 * @param oGPSInfo 
	 */
	private synchronized void analyzeGPSHit(GPSInfo oGPSInfo)
	{
                // For each target, one path is taken. A fired target is either re-armed or
                // skipped. An entered target gets the pay-driver check and exit detection. Any
                // other target gets entry detection when inside its radius. The method is
                // synchronized, so it never overlaps a target-list change.
                Log.i("ASFGHQAEN", "Has searched Beacon: " + hasSearchedBeacon);
		String currTargetRadius;
		String currTargetName;
		Double curTargetDist;
		
		// The swap happens under the same lock that setActiveTargets uses.
		if (m_TargetSubst != null && m_TargetSubst.length > 0) {
			/* if any target substitutions exist, than move them into the target list and set the substitution list to null*/
			m_ActiveTargets = m_TargetSubst;
			// Nulling the pending list ensures it is applied only once.
			m_TargetSubst = null;
		}
		
		// Returning here also skips setting m_isClosestTargetChecked at the end of the method.
		if (m_ActiveTargets == null || m_ActiveTargets.length < 1)
			{
				m_logger.ta(this, "There are no (active) targets set;  nothing to analyze!");
				return;
			}
		
		for (int tgtTndx = 0; tgtTndx < m_ActiveTargets.length ; tgtTndx++)
		{
			currTargetRadius = m_ActiveTargets[tgtTndx].getRadius();
			currTargetName   = m_ActiveTargets[tgtTndx].getName();
			
			// Every later comparison parses the radius, so a target without one is skipped before
			// its distance is even stored.
			if (  currTargetRadius == null || currTargetRadius.length() < 1 )
			{
				m_logger.i(this, "Target: " + currTargetName + " has no radius associated with it; can't really analyze the current location for this target.");
				continue;
			}
                        // On the first pass, the first target with a radius becomes the closest
                        // target whatever its distance. Later passes replace it only in the
                        // in-radius branch below.
                        if(m_closestTarget == null)
                        {
                            m_closestTarget = m_ActiveTargets[tgtTndx];
                        }
			
				//CALCULATE THE DISTANCE OF THIS TARGET AND STORE IT!
				curTargetDist = getDistanceInYards(m_ActiveTargets[tgtTndx], oGPSInfo);
				// Stored before any branch, so comparisons use this fix's distance for targets
				// already visited. A target later in the array still holds the previous fix's
				// distance when it is compared.
				m_ActiveTargets[tgtTndx].setDistFromDriver(curTargetDist);
			
			// A fired target is held until the driver moves well away. This stops it from firing
			// again on every fix while the driver lingers near it.
			if (m_ActiveTargets[tgtTndx].isAlreadyFired() == true) 
			{
				m_logger.td(this, "Target: " + currTargetName + " is marked as 'already fired.'");
                                // Hysteresis example: radius "50" gives a threshold of 150 yards.
                                // At 160 yards the status is cleared; at 120 yards the target is
                                // skipped.
                                if(curTargetDist > (Double.parseDouble(currTargetRadius) * 3))
                                {
                                    m_logger.f(this, "Current location is far enough from Target: " + currTargetName + " so clearing its status, so it can fired again, if entry/exit is detected again.'");
                                    // After clearing, the target falls through to the remaining
                                    // checks in this same fix. Being beyond three radii, it is
                                    // outside a positive radius, so the entry branch does nothing
                                    // more for it now.
                                    m_ActiveTargets[tgtTndx].clearStatus();
                                }
                                else
                                {
                                    m_logger.td(this, "Current location is not far enough from target: " + currTargetName + " so it can't be fired and no need to go through the detection process .'");
                                    // Skips beacon scanning, the pay-driver check and entry and
                                    // exit detection for this target on this fix.
                                    continue;
                                }
			}
                        
                        //check if the driver is going slow around a stop and if so then subscribe to beacons 
                        if(!hasSearchedBeacon && Integer.parseInt(oGPSInfo.getSpeed()) < 2)
                        {
                            // A beacon scan starts only when no scan is running, the parsed
                            // integer speed is below 2 and this target is entered. A speed string
                            // that is not an integer throws and abandons the whole fix.
                            if(m_ActiveTargets[tgtTndx].isEntered())
                            {
                                    List<ManifestUnitOfWorkDO> m_listOfBeaconMUWs = MUW_RecordManager.getInstance().getListOfBeaconMUWs();
                                    Log.i("ENTERED", "ENTERED TARGET: " + m_listOfBeaconMUWs.toString());
                                    for(int k = 0; k < m_listOfBeaconMUWs.size(); k++)
                                    {
                                        // The MUW's additional info is split on underscores, and
                                        // its first segment must appear inside the target name.
                                        // For example, "A12_B7" matches a target named "Stop A12
                                        // North".
                                        String[] beaconAddressId = m_listOfBeaconMUWs.get(k).getAdditionalInfo().split("_");
                                        ManifestUnitOfWorkDO MUWObject = m_listOfBeaconMUWs.get(k);
                                        if(currTargetName.contains(beaconAddressId[0]))
                                        {
                                            if(UIController.getInstance().getInfoPane() != null)
                                                UIController.getInstance().getInfoPane().setBeaconLabelText("Scanning For Beacons");
                                            // The loop does not stop at the first match, so every
                                            // matching MUW starts a scan. The flag is set after
                                            // each one.
                                            MainAnchorPoint.getAnchor().getRMMobileActivity().scanForBeacons(MUWObject);
                                            hasSearchedBeacon = true;
                                        }
                                    }
                            }
                        }

			
			// Runs on every fix while a target stays entered. The exit check further down fires
			// only on the first fix found outside the radius.
			if (m_ActiveTargets[tgtTndx].isEntered() || m_ActiveTargets[tgtTndx].isReallyEntered())
			{
				m_logger.td(this, "Have already entered target (geospatial circle) named: " + currTargetName + " - #: " + tgtTndx);
                                // The speed limit here is at most 2, while the beacon check uses
                                // below 2. A speed of 2 therefore qualifies for the pay-driver
                                // check but not for a beacon scan.
                                int currentSpeed = Integer.parseInt(oGPSInfo.getSpeed());
                                if(MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled() 
                                        && currentSpeed <= 2)
				{
					m_logger.i(this,"closest target is currently " + m_closestTarget.getName() + " distance " + m_closestTarget.getDistFromDriver());
					// If the closest target is outside its own radius, only a warning is logged.
					// This can happen because the initial closest target is chosen without any
					// radius check.
					if (m_closestTarget.getDistFromDriver() > Double.parseDouble(m_closestTarget.getRadius()))
					{
						m_logger.w(this,"The closest target " + m_closestTarget.getName()  + " is outside the radius.");
					}
					else if (m_isClosestTargetChecked && m_closestTarget.getMUWKey() != 0)
					{
						// Launch needs a completed earlier pass and a nonzero MUW key. The flag is
						// cleared first, so other entered targets in this fix cannot launch again;
						// it is restored at the end of the pass.
						m_logger.f(this,"Launching RMDP from closest target " + m_closestTarget.getName());
						m_isClosestTargetChecked = false;
						ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(m_closestTarget.getMUWKey());
                        // The anchor is notified only when the MUW record exists and its
                        // address-two part is not yet departed. The closest target's MUW key is
                        // passed along with the notification.
                        if (muw != null && ! muw.getAddressTwoDO().isDeparted())
						{
							MainAnchorPoint.getAnchor().notify(33, m_closestTarget.getMUWKey());
						}
					}
					else
					{
						m_logger.f(this,"closest target not verified in order to launch RMDP");
					}
				}
				
				// Only logs while inside the radius. Commands for a really-entered target fire on
				// exit, handled below.
				if (m_ActiveTargets[tgtTndx].isReallyEntered())
				{
					m_logger.td(this, "Had 'really' entered target named: " + currTargetName + " - #: " + tgtTndx + " according to the conditions provided. ");
				
				
					if (m_ActiveTargets[tgtTndx].getCommands() != null) {
						for (int cmdIndx = 0; cmdIndx < m_ActiveTargets[tgtTndx].getCommands().length; cmdIndx++) {
							
							//have already entered this target; so this information may be logged for debugging purposes if we want to.
							int cmdFlags = m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getFlags();
							
							// Flag bits 1 and 2 are tested for logging only; no command is
							// executed in this loop.
							if ((cmdFlags & 1) == 1)
								m_logger.td(this, "Since 'actually entered' the target,should have fired cmd: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " at target Entry with entry angle: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getEntryAngle());

							if ((cmdFlags & 2) == 2)
									m_logger.ta(this, "Since 'actually entered' the target, should fire exit cmd: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " at target Exit with exit angle: "     + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle());
							}
					}
				}
				else
				{
					m_logger.log(this, "Didn't 'really' enter target name: " + currTargetName + " - #: " + tgtTndx + " according to the conditions provided, so will NOT be firing command on exit. ", 268435456L);  
				}
			
				
					// Leaving the radius of an entered target is what counts as an exit.
					if(!isTargetInRadius(m_ActiveTargets[tgtTndx], oGPSInfo))
					{
                                            // Beacon state is reset, and scanning unsubscribed, on
                                            // leaving any entered target, whether or not its
                                            // commands later fire.
                                            hasSearchedBeacon = false;
					//NOW, OUR LAST (curr) LOCATION WHICH IS WITHIN A GEOSPATIAL CIRCLE IS ABOUT TO EXIT. 
                                            MainAnchorPoint.getAnchor().getRMMobileActivity().unsubscribe();
                                            if(UIController.getInstance().getInfoPane() != null)
                                                 UIController.getInstance().getInfoPane().setBeaconLabelText("Not Scanning For Beacons");
                                            // Each active beacon entry is reported as a
                                            // BeaconMessage through the outbound queue and then
                                            // removed from the record manager's list by its stop
                                            // ID.
                                            if(MUW_RecordManager.getInstance().getActiveBeaconList().size() > 0)
                                            {
                                                HashMap<String, String> hasActiveBeacon = MUW_RecordManager.getInstance().getActiveBeaconList();
                                                for (Map.Entry<String, String> entry : hasActiveBeacon.entrySet())
                                                {
                                                    String stopID = entry.getKey();
                                                    String beaconID = entry.getValue();
                                                    // Each beacon message takes a new message tag from
                                                    // MessageFormatter.
                                                    HeaderInfo headerInfo = new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData().getDeviceID(), 
                                                            15, 
                                                            MessageFormatter.getNextMessageTag(), 
                                                            false, 
                                                            false);
                                                    BeaconInfo beaconInfo = new BeaconInfo(beaconID, stopID, "39");
                                                    BeaconMessage beaconMessage  = new BeaconMessage(MainAnchorPoint.getAnchor(), headerInfo, beaconInfo);
                                                    MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(beaconMessage);  
                                                    MUW_RecordManager.getInstance().deleteFromActiveBeaconList(stopID);
                                                }
                                            }
						
						// The remaining steps decide between firing exit commands, retrying a
						// wrong heading or clearing the target.
						m_logger.ta(this, "Have left the (geospatial) circle: " + currTargetName + "; now checking if 'actually entered' the target. ");
						//check if there are associated commands to execute
						if (m_ActiveTargets[tgtTndx].getCommands() == null)
						{
							m_logger.ta(this, "Target: " + currTargetName + " has no commands associated with it, so just clearing it's status.");
							
                                                        // Marked fired rather than cleared. The target stays
                                                        // blocked until the driver is more than three radii
                                                        // away.
                                                        m_ActiveTargets[tgtTndx].setTargetFired();
						}
						else
						{
							//check if the target was "actually" entered
							if (m_ActiveTargets[tgtTndx].isReallyEntered())
							{
								m_logger.ta(this, "Did 'Really Enter' the target: " + currTargetName);
								
								// A detection threshold of 0 means none, so commands fire on the
								// first really-entered exit.
								if (m_ActiveTargets[tgtTndx].getNumFire() > 0)
								{
									 //numFired threshold was set to some value; the commands are fired only if the target was detected exactly that many times
									if (m_ActiveTargets[tgtTndx].getNumFire() != m_ActiveTargets[tgtTndx].getNumDected())
									{
										   m_logger.ta(this, "Number of times target: " + currTargetName  + " is detected is " +  m_ActiveTargets[tgtTndx].getNumDected() + ", which is not equal to times specified " +  m_ActiveTargets[tgtTndx].getNumFire() + ", so not firing the target (commands on exit).");
										   // Example: a threshold of 3 with 2 detections marks the
										   // target fired with no commands sent. It is then held
										   // until the three-radius re-arm.
										   m_ActiveTargets[tgtTndx].setTargetFired(); // as it is not detected enough times, so it LOOKs like we're firing its command so that it BLOCKs re-entry into the radius, or re-firing its commands.
										   // Moves on to the next target; none of this target's
										   // exit commands are examined.
										   continue;
									}
									else
										m_logger.ta(this, "Number of times target: " + currTargetName  + " is detected is now equal the time specified " +  m_ActiveTargets[tgtTndx].getNumFire() + " so need to fire commands on exit.");
								}
								
								//going through the list of target commands and proceed with the following methods
								//check if the command has an exit angle
								//-- if the command does not have an exit angle, then fire the command "on exit"
								// but if command has an exit angle, compare the exit angle to the direction we're heading now.
								//-- if the exit angle matches the current heading,  fire the "on exit" command,
								// -- if it doesn't match, retry a few times before marking the target as fired.
								
								for (int cmdIndx = 0; cmdIndx < m_ActiveTargets[tgtTndx].getCommands().length; cmdIndx++)
								{
									// Commands are examined one by one. A blank exit angle, after
									// trimming, is treated like a missing one and goes to the
									// no-angle branch.
									if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle() != null && m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle().trim().length() >= 1)
									{
										m_logger.ta(this, "Target: " + m_ActiveTargets[tgtTndx] + " has an exit angle associated with it, checking if the current heading matches that angle;  currentHeading/bearing is : " + oGPSInfo.getCourseMadeGood() + " and exit angle is: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle());
										
										// An empty course cannot be compared. The really-entered
										// flag is kept and this command is skipped, so a later fix
										// outside the radius retries the exit.
										if (oGPSInfo.getCourseMadeGood().length() < 1)
										{
											m_logger.i(this, "Target command has exit angle but current gps info doesn't have one, therefore disregard this gps and resetting the target state so if the next gps gathered has direction, it will be processed properly.");
											m_ActiveTargets[tgtTndx].setStatusFlags(4);
											continue;
										}
										
										// Both strings are parsed as doubles. Non-numeric text
										// throws and abandons the fix.
										if (isHeadingInComplianceWithCommandAngle(
												                                  Double.parseDouble(oGPSInfo.getCourseMadeGood()), Double.parseDouble(m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle())) ) 
										{ 
											m_logger.i(this, "Target: " + currTargetName + " ; has command: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " with exit angle in compliance with current heading; so properly exit. ");
											//IT IS A PROPER EXIT, CAN CHECK FOR THE COMMAND TO BE FIRED ON EXIT IN THE TARGETS COMMAND LIST AND FIRE IT NOW. 
                                                                                        if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doCommandOnExit())
											{
												m_logger.i(this, "There is exit command: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " to be performed with the target: " + currTargetName + " , so firing it.");
												
												// The command carries the fix that triggered it on
												// to the peripheral manager.
												m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].setGPSInfo(oGPSInfo);
												
												// A command that blocks its successors groups the
												// commands after it via the peripheral manager and
												// is then executed. A non-blocking command already
												// pulled into such a group is skipped.
												if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilAllRetryFail() == true || 
													m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilSuccesfulResponse() == true)
												{
													CommandDO[] cmdGroup = m_AnchorPt.getPeripheralMgr().groupCommandsTogether(m_ActiveTargets[tgtTndx],
																															   m_ActiveTargets[tgtTndx].getCommands()[cmdIndx], 
																															   m_ActiveTargets[tgtTndx].getCommands(), cmdIndx);
										
													if (cmdGroup != null)
													{
														m_logger.f(this, cmdGroup.length + " commands are grouped for Target: " + currTargetName);														
													}
												} //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilAllRetryFail() == true)
												else
												{													
													if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].isMarkedAsPartOfGroup())
													{
														m_logger.f(this, m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].zString() + " from Target: " + currTargetName + " is marked as 'grouped', so not sending it to J17 interface layer.");
														// This continue also skips the server notification
														// and the fired marking for this command.
														continue;
													}
												}
												
												// Reached for blocking commands and for commands
												// that are not grouped.
												m_AnchorPt.getPeripheralMgr().executeCmdAssociatedWithTarget(m_ActiveTargets[tgtTndx].getCommands()[cmdIndx]);
											}
											
											
											// Checked independently of doCommandOnExit, so the
											// server is notified even when no peripheral command
											// runs.
											if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doNotifyServerOnExit())
											{
												m_logger.i(this, "'Notify Server On Exit' flag for target: " + currTargetName + " is on, so sending peristat msg for entry notification.");
												
												notifyServerOnExit(oGPSInfo, m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getTargetName(), m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdNum());
												
											} //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doNotifyServerOnExit())
											
											// The loop is not broken, so later commands of this
											// target are still processed on this fix.
											m_ActiveTargets[tgtTndx].setTargetFired();
											
										} //end of if (isHeadingInComplianceWithCommandAngle(
										else
										{
										    // NOT A PROPER EXIT ANGLE WAS ENCOUNTERED BUT NOT TO BE TAKING ACTION BASED ON THE 1st ENCOUNTER OF THE EXIT. TRY AGAIN A FEW MORE TIMES!
                                                                                        if(m_CountIncorrectHeading < COUNT_MAX_HEADING_INCORRECT)
                                                                                        {
                                                                                            // A wrong heading keeps the really-entered flag. The
                                                                                            // next fix outside the radius evaluates the exit
                                                                                            // again, and no command is sent now.
                                                                                            m_CountIncorrectHeading++;
                                                                                            m_logger.f(this, "Exit command w/ angle " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " for target: " + currTargetName + " is not in compliance with the current heading: " + oGPSInfo.getDirection() + " try #" + m_CountIncorrectHeading + " of " + COUNT_MAX_HEADING_INCORRECT + "");
                                                                                            m_ActiveTargets[tgtTndx].setStatusFlags(4);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            m_logger.i(this, "Exit command w/ angle " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " for target: " + currTargetName + " is not in compliance with the current heading: " + oGPSInfo.getDirection() + " try #" + m_CountIncorrectHeading + " of " + COUNT_MAX_HEADING_INCORRECT + " ; exiting the target and marking the target as fired. ");
                                                                                            // Gives up after the retries: the shared counter is
                                                                                            // reset and the target is marked fired without
                                                                                            // running this command.
                                                                                            m_CountIncorrectHeading = 0;
                                                                                            m_ActiveTargets[tgtTndx].setTargetFired();
                                                                                        }
											
										} //end of else of if (isHeadingInComplianceWithCommandAngle(

										
									} //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle() != null
									else
									{ //the exit angle is not provided, so fire the exit cmd now;
										// Without an exit angle, leaving the radius is enough. The
										// steps below match the compliant-heading branch above.
										m_logger.ta(this, "Target: " + currTargetName + "'s command: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].toString() + " has no 'exit angle' defined. ");
										//IT IS A PROPER EXIT, CAN CHECK FOR THE COMMAND TO BE FIRED ON EXIT IN THE TARGETS COMMAND LIST AND FIRE IT NOW. 
                                                                                if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doCommandOnExit())
										{
											m_logger.i(this, "There is exit command: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " to be performed with the target: " + currTargetName + " , so firing it.");
											
											m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].setGPSInfo(oGPSInfo);
											
											if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilAllRetryFail() == true ||
												m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilSuccesfulResponse() == true)
											{
												CommandDO[] cmdGroup = m_AnchorPt.getPeripheralMgr().groupCommandsTogether(m_ActiveTargets[tgtTndx],
																														   m_ActiveTargets[tgtTndx].getCommands()[cmdIndx], 
																														   m_ActiveTargets[tgtTndx].getCommands(), cmdIndx);
									
												if (cmdGroup != null)
												{
													m_logger.f(this, cmdGroup.length + " commands are grouped for Target: " + currTargetName);														
												}
											} //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilAllRetryFail() == true)
											else
											{												
												if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].isMarkedAsPartOfGroup())
												{
													m_logger.f(this, m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].zString() + " from Target: " + currTargetName + " is marked as 'grouped', so not sending it to J17 interface layer.");
													// As in the exit-angle branch, this skips the
													// notification and the fired marking for this
													// grouped command.
													continue;
												}
											}
											
											m_AnchorPt.getPeripheralMgr().executeCmdAssociatedWithTarget(m_ActiveTargets[tgtTndx].getCommands()[cmdIndx]);
										}
										
										
										if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doNotifyServerOnExit())
										{
											m_logger.i(this, "'Notify Server On Exit' flag for target: " + currTargetName + " is on, so sending peristat msg for exit notification.");
											
											// The target and command number come from the command
											// itself, not from currTargetName.
											notifyServerOnExit(oGPSInfo, m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getTargetName(), m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdNum());
											
										} //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doNotifyServerOnExit())
										
										m_logger.f(this, "Marking the target: " + currTargetName + " as fired.");
                                                                                
										// Blocks this target until the driver is more than three
										// radii away.
										m_ActiveTargets[tgtTndx].setTargetFired();
										
										
									}//end of else of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle() != null
									
								}//end of for (int cmdIndx = 0; cmdIndx < m_ActiveTargets[tgtTndx].getCommands().length; cmdIndx++)

							} //end of if (m_ActiveTargets[tgtTndx].isReallyEntered())
							else
							{
								m_logger.ta(this, "Didn't 'Really Enter' target: " + currTargetName + " , so not doing anything on leaving the 'geo-spatial circle and clearing status of the target.");
								//FOLLOWING LINE TAKES CARE OF 'IGNORING' EXIT 
								// if the target was "entered" but not "really" entered, oh well; just ignore it's location.
								m_ActiveTargets[tgtTndx].clearStatus();
							}
							
						} // end of else of if (m_ActiveTargets[tgtTndx].getCommands() == null)
	
					} //end of if(!(isTargetInRadius(m_ActiveTargets[tgtTndx], oGPSInfo)))
				}//end of if (m_ActiveTargets[tgtTndx].isEntered() || m_ActiveTargets[tgtTndx].isReallyEntered())
			else {
						// Entry detection. Only targets that are neither entered nor really
						// entered reach this branch.
						if (isTargetInRadius(m_ActiveTargets[tgtTndx], oGPSInfo)) {
							m_logger.td(this, "Within radius of target: " + currTargetName);
                                                        // Replaced only when strictly closer. Equal
                                                        // distances keep the current closest and log
                                                        // nothing.
                                                        if(m_closestTarget.getDistFromDriver() > m_ActiveTargets[tgtTndx].getDistFromDriver())
                                                        {
                                                            m_logger.ta(this, "new closer target within radius found, " + m_closestTarget.getName() + " will be replaced with " + currTargetName);
                                                            m_closestTarget = m_ActiveTargets[tgtTndx];
                                                        }
                                                        else if (m_closestTarget.getDistFromDriver() < m_ActiveTargets[tgtTndx].getDistFromDriver())
                                                        {
                                                            m_logger.ta(this, "within radius but target " + currTargetName + " is not closer than " + m_closestTarget.getName());
                                                        }
							
							if (!m_ActiveTargets[tgtTndx].isEntered() && !m_ActiveTargets[tgtTndx].isReallyEntered()) { 
								m_logger.ta(this, "Within radius of target: " + currTargetName + " and this is the first time entering this target... ");
								
								if (m_ActiveTargets[tgtTndx].getCommands() != null) {
									for (int cmdIndx = 0; cmdIndx < m_ActiveTargets[tgtTndx].getCommands().length; cmdIndx++) {
										if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doCommandOnEntry()) {
											m_logger.td(this, "Entry command is assoc. with target: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " at target Entry with angle: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getEntryAngle());
										}
										
										if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doCommandOnExit()) {
											m_logger.td(this, "Exit command is assoc. with target: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " at target Exit with angle: " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getExitAngle());
										}
									}										
								}
								
								
								// With no commands, no flag is set. The target stays unentered and
								// is treated as a first entry on every fix inside its radius.
								// isTargetReallyEntered is never called for it.
								if (m_ActiveTargets[tgtTndx].getCommands() == null)
								{
									m_logger.i(this, "Within radius of target: " + currTargetName + " but no commands associated with this target.");
								}
								else
								{
									//SET THE STATUS OF THIS TARGET AS ENTERED!
									m_ActiveTargets[tgtTndx].setStatusFlags(1);
									
									// The entered flag is set first, because isTargetReallyEntered
									// may clear it again or keep only it, depending on the
									// heading.
									if (isTargetReallyEntered(m_ActiveTargets[tgtTndx], oGPSInfo) )
									{
										// Detections are counted only for really-entered entries,
										// not for heading failures.
										m_ActiveTargets[tgtTndx].incrementDectionCount();
										
										m_logger.ta(this, "Really entered target: " + currTargetName + " incrementing the detection count to: "  + m_ActiveTargets[tgtTndx].getNumDected());
										
										// A threshold of 0 disables counting. Example with a
										// threshold of 2: the first detection makes the count 1,
										// which is not 2, so no entry commands fire on this entry.
										if (m_ActiveTargets[tgtTndx].getNumFire() != 0 && m_ActiveTargets[tgtTndx].getNumFire() != m_ActiveTargets[tgtTndx].getNumDected())	
										{  //<-- NumFired threshold is defined on the target but not reached yet, so commands are not fired now
											   m_logger.ta(this, "Number of times target: " + currTargetName  + " is detected is NOT  equal to the time specified " +  m_ActiveTargets[tgtTndx].getNumFire() + " so not firing it and marking it as only enetered and not really eneted.");
											   m_ActiveTargets[tgtTndx].setStatusFlags(1);
										}
										else
										{
											if (m_ActiveTargets[tgtTndx].getNumFire() > 0)
												m_logger.ta(this, "Number of times target: " + currTargetName  + " is detected is now equal the time specified " +  m_ActiveTargets[tgtTndx].getNumFire() + " so need to fire it.");
											
											// Runs each command's entry action, with the same
											// grouping rules as the exit path.
											for (int cmdIndx = 0; cmdIndx < m_ActiveTargets[tgtTndx].getCommands().length; cmdIndx++) {
                                                                                                        if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doCommandOnEntry()) {
                                                                                                                m_logger.i(this, "There is no entry angle associated with this 'entry command': " + m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdString() + " to be performed on 'entry' the target: " + currTargetName + " , so firing it and setting the status as 'really entered'...");

                                                                                                                m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].setGPSInfo(oGPSInfo);

                                                                                                                if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilAllRetryFail() == true || 
                                                                                                                    m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilSuccesfulResponse() == true)
                                                                                                                {
                                                                                                                        CommandDO[] cmdGroup = m_AnchorPt.getPeripheralMgr().groupCommandsTogether(m_ActiveTargets[tgtTndx],
                                                                                                                                                                                                                   m_ActiveTargets[tgtTndx].getCommands()[cmdIndx], 
                                                                                                                                                                                                                   m_ActiveTargets[tgtTndx].getCommands(), cmdIndx);
                                                                                                                
                                                                                                                        if (cmdGroup != null)
														{
																m_logger.f(this, cmdGroup.length + " commands are grouped for Target: " + currTargetName);														
														}
                                                                                                                } //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].dontProceedToNextCmdUntilAllRetryFail() == true)
                                                                                                                else
                                                                                                                {												
                                                                                                                        if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].isMarkedAsPartOfGroup())
                                                                                                                        {
                                                                                                                                m_logger.f(this, m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].zString() + " from Target: " + currTargetName + " is marked as 'grouped', so not sending it to J17 interface layer.");
                                                                                                                                // Also skips the entry notification check for this
                                                                                                                                // grouped command.
                                                                                                                                continue;
                                                                                                                        }
                                                                                                                }

                                                                                                                m_AnchorPt.getPeripheralMgr().executeCmdAssociatedWithTarget(m_ActiveTargets[tgtTndx].getCommands()[cmdIndx]);
                                                                                                        } //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doCommandOnEntry())
											
                                                                                                        if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doNotifyServerOnEntry())
                                                                                                        {
                                                                                                                m_logger.i(this, "There is no entry angle associated with this entry command that has 'Notify Server On Entry' flag ON for target: " + currTargetName + "; so sending peristat msg for entry notification and setting the status as 'really entered'.");

                                                                                                                // Sets the really-entered flag before notifying.
                                                                                                                // That flag is what later lets exit commands fire.
                                                                                                                m_ActiveTargets[tgtTndx].setStatusFlags(4);
 
                                                                                                                notifyServerOnEntry(oGPSInfo, m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getTargetName(), m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].getCmdNum());
                                                                                                        } //end of if (m_ActiveTargets[tgtTndx].getCommands()[cmdIndx].doNotifyServerOnEntry())

                                                                                                 } //end of for (int cmdIndx = 0; cmdIndx < m_ActiveTargets[tgtTndx].getCommands().length; cmdIndx++)
									
										}
									} //end of if (isTargetReallyEntered() == true)
								} //end of else (hasCmds)
								
							
							} //end of if (!isEntered() && !isReallyEntered())
						
				} //end of if (isTargetInRadius(m_ActiveTargets[tgtTndx], oGPSInfo))
                } //end of else of if (m_ActiveTargets[tgtTndx].isEntered() || m_ActiveTargets[tgtTndx].isReallyEntered())

	} //end of for each active target
		// Reached only after every target was evaluated without an exception. This arms the
		// pay-driver launch for the next fix.
		m_isClosestTargetChecked = true;
} //end of analyzeGPSHit method


	/**  This method checks the entry angle of the target's first command: if it has one, the target is only considered "really" entered
	 *   when the current heading is in compliance with that angle; if it has none, the target is considered "really" entered.
	 */
	private boolean isTargetReallyEntered(TargetDO oTarget, GPSInfo oGPSInfo)
	{
                // Every branch in the loop body returns, so only the first command's entry angle
                // decides. An empty command array returns false; the caller has already excluded a
                // null array.
                for (int cmdIndx = 0; cmdIndx < oTarget.getCommands().length; cmdIndx++) {

			if (oTarget.getCommands()[cmdIndx].getEntryAngle() != null && oTarget.getCommands()[cmdIndx].getEntryAngle().trim().length() >= 1) {
				
				m_logger.ta(this, "Target: " + oTarget.getName() + " has an entry angle associated with it, checking if the current heading matches that angle;  currentHeading/bearing is : " + oGPSInfo.getCourseMadeGood() + " and entry angle is: " + oTarget.getCommands()[cmdIndx].getEntryAngle());

				// With an empty course, clearing undoes the entered flag the caller just set. The
				// next fix inside the radius is then handled as a first entry.
				if (oGPSInfo.getCourseMadeGood().length() < 1) {
					m_logger.i(this, "Target command has entry angle but current gps info doesn't have one, therefore disregard this gps and resetting the target state so if the next gps gathered has direction, it will be processed properly.");
                                        oTarget.clearStatus();
					return false;
				}

				// Both strings are parsed as doubles; text that is not numeric throws out to run.
				if (isHeadingInComplianceWithCommandAngle(Double.parseDouble(oGPSInfo.getCourseMadeGood()),
						Double.parseDouble(oTarget.getCommands()[cmdIndx].getEntryAngle())) == true) {

					//HEADING IS IN COMPLIANCE, THEREFORE IT RECOGNIZED AS REALLY ENTERED!!!
					oTarget.setStatusFlags(4);
                                        
					// The caller treats true as a really-entered detection: it increments the
					// count and may fire entry commands.
					return true;
					
				} else {

					//check to see if it should not be considered 'really entered'. 
					if (m_CountIncorrectHeading < COUNT_MAX_HEADING_INCORRECT) {
						// Each of the first three wrong headings wipes the target's status. The
						// next fix inside the radius tries the entry again as a fresh one.
						m_CountIncorrectHeading++;
						m_logger.ta(this, "Entry command w/ angle " + oTarget.getCommands()[cmdIndx].getCmdString() + " for target: " + oTarget.getName() + " is not in compliance with the current heading: " + oGPSInfo.getDirection() + " try #" + m_CountIncorrectHeading + " of " + COUNT_MAX_HEADING_INCORRECT);

						//THIS WRONG HEADING COUNTS AS NOT ONLY 'ENTERED' BUT ALSO 'NOT REALLY ENTERED', 
						//THEREFORE WE SHOULD CLEAR THIS EVENT ALL TOGETHER; 
						oTarget.clearStatus();
						
						return false;
					}
					else
					{
						m_logger.ta(this, "Entry command w/ angle " + oTarget.getCommands()[cmdIndx].getCmdString() + " for target: " + oTarget.getName() + " is not in compliance with the current heading: " + oGPSInfo.getDirection() + " try #" + m_CountIncorrectHeading + " of " + COUNT_MAX_HEADING_INCORRECT + " marking the target's status as just 'Entered' and NOT 'Really Entered'");
						// On the fourth wrong heading the shared counter resets and only the
						// entered flag remains. On exit the target then takes the
						// not-really-entered path and is cleared without firing anything.
						m_CountIncorrectHeading = 0;
						
						//heading is not correct, but the target has been 'Entered', therefore the is the only one to be flagged; do not proceed with the potential commands associated with it.
						oTarget.clearStatus();
						oTarget.setStatusFlags(1);
						
						return false;
					}
				}

			} //end of if (oTarget.getCommands()[cmdIndx].getEntryAngle() != null
			else
			{ 	//HERE THE ENTRY ANGLE IS NULL, THEREFORE ALL THE CHECKS ARE COMPLETE AND THIS IS TO BE CONSIDERED AS GOOD ENTRY HIT!
				//therefore it recognized as really entered!!!
				oTarget.setStatusFlags(4);
				
				// The count logged here is the value before the caller increments it.
				m_logger.ta(this, "There is no entry angle with the command " + oTarget.getCommands()[cmdIndx] + " for target: " + oTarget.getName() + " incrementing num 'target-detected count: " + oTarget.getNumDected());
                                
				return true;
			}

		} //end of  ... for (int cmdIndx = 0; cmdIndx < oTarget.getCommands().length; cmdIndx++)
	
		// Reached only when the command array is empty.
		return false;
	}
	
	public void terminate()
	{
		// Takes effect only when run next reaches the top of its outer loop.
		m_killme = true;
	}
	
	/** This method will return the distance between current GPS hit (lat, lon) and the targets lat, lon.
	 * 1 meter = 1.09361 yards
	 * @param TargetsLat
	 * @param TargetsLon
	 * @param CurrentLat
	 * @param CurrentLon
	 * @return
	 */
	private double getDistanceInYards(String TargetsLat, String TargetsLon, String CurrentLat, String CurrentLon, String sTargetName)
	{
		// the Ellipsoidal distance between two points is calculated in meters and then converted to yards.
	        	        
		double distInYards = 1000000;
		
		// If parsing or calculation throws, the 1,000,000-yard default is returned. The target
		// then counts as far away and outside any ordinary radius. Example: 100 meters becomes
		// 109.361 yards.
		try {
				GeodeticCurve geoCurve = geoCalc.calculateGeodeticCurve(reference, 
									 new GlobalCoordinates(Double.parseDouble(TargetsLat), Double.parseDouble(TargetsLon)), 
				                     new GlobalCoordinates(Double.parseDouble(CurrentLat),  Double.parseDouble(CurrentLon)));
				
				m_logger.td(this, "Distance calculated btw target name: " + sTargetName 
						                      + " w/ location: " + TargetsLat + "/" + TargetsLon
						                      + " and current location: " + CurrentLat + "/" + CurrentLon 
						                      + " is " + geoCurve.getEllipsoidalDistance() 
						                      + " meters; " + (geoCurve.getEllipsoidalDistance() * 1.09361) + " yards"); 
				
				// Ellipsoidal distance in meters, converted at 1.09361 yards per meter.
				distInYards = (geoCurve.getEllipsoidalDistance() * 1.09361);
		}
		catch (Exception e)
		{
			m_logger.w(this, "calculating distance In yards resulted in exception: " + e.toString());
		}
		
		return distInYards;
	} //end of getDistanceInYards
	
	
	private boolean isTargetInRadius(TargetDO oTarget, GPSInfo oGPSInfo)
	{
		// Strict comparison, so a distance exactly equal to the radius counts as outside. The
		// radius is re-parsed on every call, and a non-numeric radius throws.
		return ( getDistanceInYards(oTarget, oGPSInfo) < Double.parseDouble(oTarget.getRadius()) );
	} //end of isTargetInRadius
	
	private Double getDistanceInYards(TargetDO oTarget, GPSInfo oGPSInfo)
	{
		// Passes the target's coordinates first and the fix's coordinates second. The target name
		// is used only for logging.
		return getDistanceInYards(oTarget.getLAT(), oTarget.getLON(), oGPSInfo.getLatitude(), oGPSInfo.getLongitude(), oTarget.getName());
	}
	
	
	/**  This will return true if the 2 inputs are with an 25 degrees
	 * @param dCurrHeading
	 * @param dCommandAngle
	 * @return
	 */
	private boolean isHeadingInComplianceWithCommandAngle(double dCurrHeading, double dCommandAngle)
	{
		// Three cases are tried in order: a direct difference below 25, a command angle near 0
		// against a heading near 360, and a heading near 0 against a command angle near 360. The
		// third is reached only when the command angle is outside 0 to 25.
		boolean bHeadingGood = false;
		
		if ( Math.abs((dCurrHeading - dCommandAngle)) < HEADING_ANGLE_DEVIATION_ALLOWED )
		{
				m_logger.td(this, "Reported current heading is: " + dCurrHeading + " and heading assoc. with cmd is: " + dCommandAngle + ";and they are considered to be within standard deviation allowed: " + HEADING_ANGLE_DEVIATION_ALLOWED);
			    return true;
		}
		else if ( (dCommandAngle >= 0) && (dCommandAngle <= HEADING_ANGLE_DEVIATION_ALLOWED) )
		   	{
				// Example: command 10 and heading 350 give 360 - 350 + 10 = 20, which passes.
				// Command 10 and heading 200 give 170, which fails without trying the third case.
				if ( (360 - dCurrHeading + dCommandAngle) <= HEADING_ANGLE_DEVIATION_ALLOWED)
				{
					m_logger.td(this, "Reported current heading is: " + dCurrHeading + " and heading assoc. with cmd is: " + dCommandAngle + ";it's observed that GPS receiver sends data where direction of 0 ~ 360 and they are considered to be within standard deviation allowed: " + HEADING_ANGLE_DEVIATION_ALLOWED);
					return true;
				}
			}
		else if ( ( (360 - dCommandAngle + dCurrHeading) <= HEADING_ANGLE_DEVIATION_ALLOWED) &&  (dCurrHeading >= 0) && (dCurrHeading <= HEADING_ANGLE_DEVIATION_ALLOWED) )
			{
					// Example: heading 5 and command 345 give 360 - 345 + 5 = 20, which passes.
					m_logger.td(this, "Reported current heading is: " + dCurrHeading + " and heading assoc. with cmd is: " + dCommandAngle + ";it's observed that GPS receiver sends data where direction of 360 ~ 0 and they are considered to be within standard deviation allowed: " + HEADING_ANGLE_DEVIATION_ALLOWED);
					return true;
			}
		
		// Still false here, since every matching case returned true directly.
		return bHeadingGood;
	} //end of  isHeadingInComplianceWithCommandAngle
	
		
	
	/**
	 * Builds and queues one peripheral status message for a target entry. The header's last flag
	 * is false when the app ID is 1 and true otherwise.
	 */
	private void notifyServerOnEntry(GPSInfo oGPSInfo, String sTarget, int nCmdNum)
	{
		HeaderInfo      oHeaderInfo;
		EventTimeInfo   oEventInfo;
		PeripheralStatusInfo oPeriStatInfo;

		PeripheralStatusMessage oPeriStatMsg ;
		
		if (MainAnchorPoint.getAnchor().getAppID() == 1 )
			oHeaderInfo = new HeaderInfo(m_AnchorPt.getConfigData().getDeviceID(), 11, MessageFormatter.getNextMessageTag(), true, false);
		else
			oHeaderInfo = new HeaderInfo(m_AnchorPt.getConfigData().getDeviceID(), 11, MessageFormatter.getNextMessageTag(), true, true);
		
		//CHECK TO SEE THAT CURRENT SYSTEM TIME WILL CUT IT, OR USING CURR TGT'S TIME STAMP IS BETTER!
		long lGPSTimeStamp = oGPSInfo.getGPSPositionTime();
		
		// The fix's own timestamp is preferred when positive. Otherwise AppClock is used if time
		// is synchronized with the server, else the device clock.
		if (lGPSTimeStamp > 0)
			oEventInfo = new EventTimeInfo(new Date(oGPSInfo.getGPSPositionTime()), m_AnchorPt.getLastOdometerString());
		else
		{
			m_logger.w(this, "No time stamp included with the gps info associated with the command; using system time to create peristat msg.");
			
			if (m_AnchorPt.isTimeSynchronizedWithServer())
				oEventInfo = new EventTimeInfo(new Date(AppClock.getCurrentMiliseconds()), m_AnchorPt.getLastOdometerString());
			else
				oEventInfo = new EventTimeInfo(new Date(), m_AnchorPt.getLastOdometerString());
		}
		
		// Only the target name, entry action constant and command number vary here; the other
		// arguments are passed as they stand.
		oPeriStatInfo = new PeripheralStatusInfo(m_AnchorPt, sTarget, TargetDO.PCTL_ACTION_EVENT__ENTERED_TARGET, 33554688, "", nCmdNum);
		
		oPeriStatMsg = new PeripheralStatusMessage(m_AnchorPt, oHeaderInfo, oEventInfo, oGPSInfo, oPeriStatInfo);
		
		m_logger.i(this, "Sending out peristatmsg to notify PayDriver server that we have entered target: " + sTarget);
		
		
		
		//CHECK IF THE GPS MESSAGES QUEUE IS MAXING OUT AND QUEUE THE OUTBOUND MESSAGE ONTO A NEW THREAD
		if (m_TargetsManager.getGPSInfoQueueSize() > 2)
		{
			// More than two pending fixes counts as a backlog. The message is queued from a
			// separate thread, and every pending fix is then discarded. With 3 fixes waiting, all
			// 3 are dropped unanalyzed.
			m_logger.w(this, "There are " + m_TargetsManager.getGPSInfoQueueSize() + " unanalyzed gps hits, things are bogging down; queuing the outbound message in a new thread!");
			
			Thread tr = new Thread()
			{
				public void run()
				{
                                    // oPeriStatMsg is assigned once, so the anonymous thread may
                                    // capture it.
                                    m_AnchorPt.getOutboundMsgMgr().enqueueOutboundMsg(oPeriStatMsg);
				}
			};
			tr.start();
			
			//clear the unanalyzed gps info queue
			m_TargetsManager.clearUnanalyzedGPSQueue();
		}
		else
			m_AnchorPt.getOutboundMsgMgr().enqueueOutboundMsg(oPeriStatMsg);
	}
	
	/**
	 * Builds the same kind of message for a target exit, but whether it is sent depends on the
	 * pay-driver setting.
	 */
	private void notifyServerOnExit(GPSInfo oGPSInfo, String sTarget, int nCmdNum)
	{
		HeaderInfo      oHeaderInfo;
		EventTimeInfo   oEventInfo;
		PeripheralStatusInfo oPeriStatInfo;
		
		PeripheralStatusMessage oPeriStatMsg ;
		
		if (MainAnchorPoint.getAnchor().getAppID() == 1 )
			oHeaderInfo = new HeaderInfo(m_AnchorPt.getConfigData().getDeviceID(), 11, MessageFormatter.getNextMessageTag(), true, false);
		else
			oHeaderInfo = new HeaderInfo(m_AnchorPt.getConfigData().getDeviceID(), 11, MessageFormatter.getNextMessageTag(), true, true);
			
		//CHECK TO SEE THAT CURRENT SYSTEM TIME WILL CUT IT, OR USING CURR TGT'S TIME STAMP IS BETTER!
		long lGPSTimeStamp = oGPSInfo.getGPSPositionTime();
		
		if (lGPSTimeStamp > 0)
			oEventInfo = new EventTimeInfo(new Date(oGPSInfo.getGPSPositionTime()), m_AnchorPt.getLastOdometerString());
		else
		{
			m_logger.w(this, "No time stamp included with the gps info associated with the command; using system time to create peristat msg.");
			
			if (m_AnchorPt.isTimeSynchronizedWithServer())
				oEventInfo = new EventTimeInfo(new Date(AppClock.getCurrentMiliseconds()), m_AnchorPt.getLastOdometerString());
			else
				oEventInfo = new EventTimeInfo(new Date(), m_AnchorPt.getLastOdometerString());
		}

		oPeriStatInfo = new PeripheralStatusInfo(m_AnchorPt, sTarget, TargetDO.PCTL_ACTION_EVENT__EXITED_TARGET, 33554688, "", nCmdNum);

		oPeriStatMsg = new PeripheralStatusMessage(m_AnchorPt, oHeaderInfo, oEventInfo, oGPSInfo, oPeriStatInfo);
		
                // The MUW comes from the closest target, not from the target being exited.
                ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(m_closestTarget.getMUWKey());
                m_logger.i(this, "Sending out peristatmsg to notify RMPay server that we have exited target: " + sTarget + (muw == null ? " without a stop" : " with name " + muw.getAddressTwoDO().getCommonName()  + " departed? " + muw.getAddressTwoDO().isDeparted()));
                // Three outcomes are possible. If the setting is on and the MUW exists and has not
                // departed, the pay driver is closed and no status message is sent. If the setting
                // is on in any other case, nothing is sent. If the setting is off, the message is
                // queued.
                if (MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled() && muw != null && !muw.getAddressTwoDO().isDeparted())
		{
			NotifyRMPayFixed.closePayDriver();
		}
                else if( ! MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled())
                {
                    //CHECK IF THE GPS MESSAGES QUEUE IS MAXING OUT AND QUEUE THE OUTBOUND MESSAGE ONTO A NEW THREAD
                    if (m_TargetsManager.getGPSInfoQueueSize() > 2)
                    {
                            // Unlike the entry path, the pending GPS queue is not cleared here.
                            m_logger.w(this, "There are " + m_TargetsManager.getGPSInfoQueueSize() + " unanalyzed gps hits, things are bogging down; queuing the outbound message in a new thread!");

                            Thread tr = new Thread("TargetsGPSAnalyzerEnqueueOutbound")
                            {
                                public void run()
                                {
                            
                                    m_AnchorPt.getOutboundMsgMgr().enqueueOutboundMsg(oPeriStatMsg);
                                }
                            };
                            tr.start();
                    }
                    else
                            m_AnchorPt.getOutboundMsgMgr().enqueueOutboundMsg(oPeriStatMsg);
                }
	}
	
	/**
	 * With its distance set to the maximum, the next in-radius target found replaces it as
	 * closest. If it is evaluated in a later pass first, its real distance is written back.
	 */
	public void resetClosestTarget()
	{
		if (m_closestTarget != null)
		{
			//set the target distance to a huge number
			m_closestTarget.setDistFromDriver(Double.MAX_VALUE);
		}
	}
	
	
	/**
	 * Formats a millisecond time as hours, minutes, seconds and milliseconds in the default time
	 * zone, for example 14:03:07:045. A new formatter is created on each call.
	 */
	private String getFormattedTime(long milliseconds) {
		Date date = new Date(milliseconds);

		DateFormat formatter ; 
		
		formatter = new SimpleDateFormat("HH:mm:ss:SSS");

		return formatter.format(date);
	}

	
} //end of TargetsGPSAnalyzer class
