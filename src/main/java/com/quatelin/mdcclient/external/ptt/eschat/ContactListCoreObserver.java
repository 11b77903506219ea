package com.quatelin.mdcclient.external.ptt.eschat;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.media.MediaManager;
import com.quatelin.mdcclient.peripherals.alc.ALCController;
import com.quatelin.mdcclient.protocol.messages.DriverCannedMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.milalia.eptt.android.service.CoreObserver;
import com.milalia.eptt.core.common.CallEndReason;
import com.milalia.eptt.core.common.CallState;
import com.milalia.eptt.core.common.Participant;
import com.milalia.eptt.core.common.SessionState;
import com.sun.lwuit.impl.android.LWUITActivity;

/**
 * Receives push-to-talk core callbacks, updates the PTT pane and ESChatBridge state, routes audio
 * and queues status messages; call start is handed to the main thread.
 */
public class ContactListCoreObserver extends CoreObserver.ControlAdapter
{

	/**
	 * -1 never equals a participant index, which starts at 0, so while idle no participant is
	 * marked talking by index.
	 */
	private static final int FLOOR_IDLE = -1;
	
	private int m_FloorGranter = FLOOR_IDLE;
	private Participant m_FloorTaker;
	
	//Keep the "identity" of the participants involved in the current call
	private Participant [] m_CallParticipants;
	
	//Augmented list of the participants to show who's talking 
	private InCallListAdapter.SuperParticipant [] m_Participants;
	
	//Call details passed to us from the call start event that need to get to the handler
	//The call start event is posted as a deferred command so we can set values
	private int     m_CallType;
	private boolean m_CallMobileOriginated;
	private String  m_CallTitle;
	private int     m_CallEndReason;
	
	//Handler used to defer work to the main thread
	public final Handler m_Handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Every log call below is gated on flag 2 so the log strings are not built when that flag is
	 * off.
	 */
	private RMLogger m_RMLogger   = RMLogger.getInstance();
	
	
	public ContactListCoreObserver( LWUITActivity context )
    {
        super(context);
    }
	
	
	/**
	 * Rebuilds m_Participants from the core list, keeping only participants whose state is 1 or 2.
	 * A null list leaves the previous m_Participants in place.
	 */
	private void buildSuperParticipants (Participant [] corePeeps)
	{
		synchronized (this)
		{
			if (corePeeps != null)
			{
				if ((m_RMLogger.getLogFlags() & 2L) != 0)
					m_RMLogger.log(this, "buildSuperParticipants: " + this, 2L);
		
				//Determine how many active participants there are
				int count = 0;
				for (int i=0; i < corePeeps.length; i++)
				{
					Participant p = corePeeps == null ? null : corePeeps[i];
					
					if ( p != null  && ( p.state < 3 && p.state > 0))
						count++;
				}
				
				if ((m_RMLogger.getLogFlags() & 2L) != 0)
					m_RMLogger.log(this, " count: " + count + ", original: " + corePeeps.length, 2L);
				
				// Sized from the first pass, so both loops must use the same state filter or the
				// fill loop overruns or leaves empty slots.
				m_Participants = new InCallListAdapter.SuperParticipant[count];
				
				//Now populate the Superparticipants
				int index = 0;
				for (int i = 0; i < corePeeps.length; i++)
				{
					Participant p = corePeeps == null ? null : corePeeps[i];
					
					if ((m_RMLogger.getLogFlags() & 2L) != 0)
						m_RMLogger.log(this, " [" + i + "] " + (p != null ? p.name + ", state: " + Participant.State.getName( p.state) : "null"), 2L);
					
					if ( p != null  && ( p.state < 3 && p.state > 0))
					{
						m_Participants[index] = new InCallListAdapter.SuperParticipant(corePeeps[i]);
						
						// i is the position in the core list, not in m_Participants, so the floor
						// granter is matched by core index while the floor taker is matched by
						// reference.
						if (i == m_FloorGranter)
						{
							if ((m_RMLogger.getLogFlags() & 2L) != 0)
								m_RMLogger.log(this, "buildSuperParticipants: talker: " + "floorGranter: " + i, 2L);
							
							m_Participants[index].setTalking( true);
						}
						else if ( m_FloorTaker == corePeeps[i])
						{
							if ((m_RMLogger.getLogFlags() & 2L) != 0)
								m_RMLogger.log(this, "buildSuperParticipants: talker: " + "floorTaker" + i, 2L);
							
							m_Participants[index].setTalking( true);
						}
						
						index++;
					}
				}
			}
			else
			{
				if ((m_RMLogger.getLogFlags() & 2L) != 0)
					m_RMLogger.log(this, "buildSuperParticipants: " + "Skip null", 2L);
			}
		}
	}
	
	
	@Override
    public void callEnded
    (
        int reason
	)
    {
		if ((m_RMLogger.getLogFlags() & 2L) != 0)
			m_RMLogger.log(this, "callEnded, reason: " + CallEndReason.getName(reason),	 2L);
		
		// Call end reason and audio decisions below use m_CallMobileOriginated, which keeps the
		// value saved by the last accepted callStart.
		m_CallType = 0;
		
		// A lost call end reason on a call that did not originate here
		// is changed so that it gets ignored.
		if ( m_CallMobileOriginated == false && reason == 15)
		{
			if ((m_RMLogger.getLogFlags() & 2L) != 0)
				m_RMLogger.log(this, "change call end reason so its ignored", 2L);
			
			// Only the stored reason changes; with 2 stored, neither the reason 3 nor the reason 4
			// failure branch below fires.
			m_CallEndReason = 2;
		}
		else
			m_CallEndReason = reason;
		
		ESChatBridge.getInstance().setPTTStatusIcon("");

		// On a covert call the PTT pane is not touched. Only reason 4 queues a "CovertAlarm
		// Failed" message, and the covert-call flag is cleared for every reason.
		if(ESChatBridge.getInstance().isCovertAlarmActivated())
		{
			if(m_CallEndReason == 4) {
				DriverCannedMessage endCallMessage  = new DriverCannedMessage(
														MainAnchorPoint.getAnchor(),
														new HeaderInfo (MainAnchorPoint.getAnchor().getConfigData().getDeviceID(),7,MessageFormatter.getNextMessageTag(),true),
														MainAnchorPoint.getAnchor().getEventTimeInfo(),
														"CovertAlarm Failed",
														GPSManager.getLatestGPS()
														);
				endCallMessage.setRequiresImmediateSend(false);
										
				MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(endCallMessage);
			}
			
			ESChatBridge.getInstance().setInCovertCall(false);
		}
		else
		{				
			TabScreen.getInstance().getPTTPane().endCall();
			
			// Reasons 3 and 4 count as a failed call: dispatch is told, and the dispatch-ended
			// flag is cleared.
			if ( m_CallEndReason == 3 || m_CallEndReason == 4)
			{
				if ((m_RMLogger.getLogFlags() & 2L) != 0)
					m_RMLogger.log(this, "Call failed", 2L);

				//Send out message indicating that we've failed to call a dispatcher
				ESChatBridge.getInstance().sendCallFailedMessage();
				
				ESChatBridge.getInstance().setDidDispatchEndCall(false);
			}
		}
		
		//Only change the audio output device if this is a broadcast call.  PTT calls
		//cause the audio output to stay on whatever device is connected or set.
		if (m_CallMobileOriginated == false)
		{
			ESChatBridge.getInstance().setInBroadcastCall (false);
			
			//Set the audio device to external or speaker phone
	        if ( !ALCController.getInstance().isCradled() )
	        	//Speaker Phone
	        	ALCController.getInstance().routeAudio(1);
		}
	}
	
	
	/**
	 * A call is accepted only when a driver is logged in, no incoming call is pending and PTT is
	 * allowed; any other call is ended at once.
	 */
	@Override
    public void callStart
    (
        int callType,
        String title,
        boolean mobileOriginated,
        Participant[] participants
    )
    {
		boolean isLoggedIn = MainAnchorPoint.getAnchor().isDriverLoggedIn();
		
		if ((m_RMLogger.getLogFlags() & 2L) != 0)
    		m_RMLogger.log(this, "callStart: " + callType + ", MO=" + mobileOriginated + ", isLoggedIn=" + isLoggedIn + ", isCallIncoming=" + ESChatBridge.getInstance().isCallIncoming() + ", isPTTAllowed=" + ESChatBridge.getInstance().isPTTAllowed(), 2L);
		
        if ( isLoggedIn == true && ESChatBridge.getInstance().isCallIncoming() == false && ESChatBridge.getInstance().isPTTAllowed()  )
        {
			//Save the call information so we can get it into the 
			//handler's run()
			m_CallType              = callType;
			m_CallTitle             = title;
			m_CallMobileOriginated  = mobileOriginated;
			m_CallParticipants      = participants;
			
			// Runs on the callback thread before the post, so the participant list is ready before
			// startCall runs on the main thread.
			buildSuperParticipants(m_CallParticipants);
				
			final int           startCallType         = callType;
			final String        startCallTitle        = title;
			final boolean       startMobileOriginated = mobileOriginated;
			final Participant[] startParticipants     = participants;
			
			//Defer starting the call to the main thread
			m_Handler.post(new Runnable()
			{
				@Override
				public void run() 
			    {
					// Uses the values captured when posted, so later callbacks do not change them.
					ESChatBridge.getInstance().startCall( startCallType, startCallTitle, startMobileOriginated, startParticipants);
			    }
			});
						
			// Mobile-originated call: audio goes to 2 only when the ALC is not connected, so an
			// existing ALC route is kept.
			if ( mobileOriginated )
            {	
				ESChatBridge.getInstance().setPTTStatusIcon("ptt");
				
				ESChatBridge.getInstance().floorRefresh();
				// Its possible alc is already connected. If it is, dont try to change it 
				if (!ALCController.getInstance().isConnected())
				ALCController.getInstance().routeAudio(2);   		
            }
            else
            {
            	// Broadcast from dispatch: the dialog is skipped while the UI is locked, and audio
            	// goes to 0 with the ALC connected, otherwise 2.
            	ESChatBridge.getInstance().setPTTStatusIcon("broadcast");
            	
            	// Play a beep for dispatch broadcast calls
            	MediaManager.getInstance().playCallBeep();
            	
            	//Call is broadcast (incoming from dispatcher)
                if ( !UIController.getInstance().getLockController().isLocked() )
                	UIController.getInstance().showDialog("PTT", "Incoming Dispatch Broadcast Call").setTimeout(3000);

                ESChatBridge.getInstance().setInBroadcastCall (true);
                
                //Route the audio depending on whether the ALC is connected
                if ( ALCController.getInstance().isConnected() )
                	ALCController.getInstance().routeAudio(0);   
                else
                	ALCController.getInstance().routeAudio(2);            
            }                                    
        }
        else
        {    	
        	ESChatBridge.getInstance().endCall(null);
        }
	}

	/**
	 * State 4 queues "Call Established" unless a covert alarm is active. State 0 acts only when
	 * dispatch ended the call: it clears the covert alarm if one is active, otherwise it ends the
	 * call tagged "DISPATCH".
	 */
	@Override
    public void callStateChange
    (
        int state
    )
    {
    	if ((m_RMLogger.getLogFlags() & 2L) != 0)
    		m_RMLogger.log(this, "callStateChange: " + CallState.getName( state), 2L);
    	
    	//call has been established
		if ( state == 4 )
		{
			if ( ESChatBridge.getInstance().isCovertAlarmActivated() == false)
			{
				DriverCannedMessage startCallMessage = new DriverCannedMessage(
				   															MainAnchorPoint.getAnchor(),
				   															new HeaderInfo (MainAnchorPoint.getAnchor().getConfigData().getDeviceID(),7,MessageFormatter.getNextMessageTag(),true),
				   															MainAnchorPoint.getAnchor().getEventTimeInfo(),
				   															"Call Established",
				   															GPSManager.getLatestGPS()
				   															);
				startCallMessage.setRequiresImmediateSend(false);
				
				MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(startCallMessage);
			}
		}
	    else if (state == 0 )
		{
				if ( ESChatBridge.getInstance().didDispatchEndCall() == true)
				{ 
					if(ESChatBridge.getInstance().isCovertAlarmActivated())
					{
						// Reset Covert Alarm Activated
						ESChatBridge.getInstance().setCovertAlarmActivated(false);
					} else {
						ESChatBridge.getInstance().endCall("DISPATCH");
					}
				}
		}    	    
    }

	
	 /**
	  * With log flag 2 on, participant must be a valid index into the participants of the last
	  * accepted call.
	  */
	 @Override
	 public void floorGrant( int participant)
	 {
		 if ((m_RMLogger.getLogFlags() & 2L) != 0)
	     	m_RMLogger.log(this, "floorGrant: " + m_CallParticipants[participant].name, 2L);

	     TabScreen.getInstance().getPTTPane().getPTTButton().floorGranted();
	 }
	 
	 @Override
	 public void floorIdle()
	 {
		 if ((m_RMLogger.getLogFlags() & 2L) != 0)
	     	m_RMLogger.log(this, "floorIdle", 2L);

		 TabScreen.getInstance().getPTTPane().getPTTButton().floorIdled();
    }
	    
    @Override
    public void floorRevoke()
    {
    	if ((m_RMLogger.getLogFlags() & 2L) != 0)
	     	m_RMLogger.log(this, "floorRevoke", 2L);

        TabScreen.getInstance().getPTTPane().getPTTButton().floorRevoked();
    }

    /**
     * participant must not be null; its name is read even when logging is off.
     */
    @Override
    public void floorTaken(Participant participant, boolean overridePossible)
    {
    	if ((m_RMLogger.getLogFlags() & 2L) != 0)
	     	m_RMLogger.log(this, "floorTaken: " + participant.name, 2L);

        TabScreen.getInstance().getPTTPane().getPTTButton().floorTaken(participant.name + " is talking...");
	}


	@Override
    public void sessionStateChange
    (
        int state
            // See SessionState for the possible values.
    )
    {
    	if ((m_RMLogger.getLogFlags() & 2L) != 0)
    		m_RMLogger.log(this, "sessionStateChange: " + SessionState.getName(state), 2L);
		
		// Session state 8 turns the bridge on; nothing here turns it off again.
		if ( state == 8 && ESChatBridge.getInstance().isActivated() == false)
		{
			ESChatBridge.getInstance().setActivated( true);			
		}
	}
}
