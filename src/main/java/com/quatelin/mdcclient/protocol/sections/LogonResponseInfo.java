package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.ManifestHistoryTable;
import com.quatelin.mdcclient.ui.ManifestTable;

import java.util.Vector;

/**
 *This class contains the information returned from a logon response.
 *
 */  
public class LogonResponseInfo extends BaseInfo{

	/**The maximum size of an incoming message. Log on response messages, since they contain many prompts,
	 * may be larger than the default.
	 */
	public static final int INBOUND_MESSAGE_SIZE = 255;
	
	/**
	 * Index for the number of visible manifest items
	 */
	public static final int MSGSECT_LOGONRSP_NUM_VISIBLE_MANIFEST_ITEMS			= 27;

	public static final int SPACER_FIELD = 27;

	//setup flag bits
	private static final int LOGON_SETUP_AUTO_ARRIVE		= 0x01;
	public static final int LOGON_SETUP_ALLOW_PRELOGIN_GPS_REPORTING = 0x1000;
	private static final int LOGON_SETUP_TARGET_CHECK			= 0x02;
	private static final int LOGON_SETUP_FAREDEFER_IS_AUTO = 0x08;
	public static final int LOGON_SETUP_FALLBACK_ENABLED	= 0x8000000;
	private static final int LOGON_SETUP_BREAK_IS_REQ		= 0x20;

	private static final int LOGON_SETUP_NO_MANIFEST_APPLIES	= 0x800;
	private static final int LOGON_SETUP_NOSHOW_IS_REQ			= 0x10;
	private static final int LOGON_SETUP_DO_MANIFEST_INORDER	= 0x80;

	private static final int LOGON_SETUP_MAINTAIN_HISTORY			= 0x100;
	private static final int LOGON_SETUP_WHATS_NEXT				= 0x200;
	private static final int LOGON_SETUP_RESTRICT_MANIFEST_VISIBILITY = 0x4000;
	private static final int LOGON_SETUP_RESTRICT_FARE_ALTERATIONS	= 0x8000;
	private static final int LOGON_SETUP_INCLUDE_BUTTON_RTT			= 0x10000;
	private static final int LOGON_SETUP_INCLUDE_BUTTON_PRTT			= 0x20000;
	private static final int LOGON_SETUP_ALLOW_FAREDEFER = 0x4;

	private static final int LOGON_SETUP_VIMA_SHOW_SA_INFO	= 0x100000;	//Do we display schedule adherence
	private static final int LOGON_SETUP_VIMA_SHOW_CLOCK		= 0x200000;	//Do we display clock
	private static final int LOGON_SETUP_VIMA_SHOW_ADDRESS	= 0x80000;	//Do we display next stop info
	private static final int LOGON_SETUP_SWAP_DRIVER	= 0x400000;
	
	private static final int LOGON_SETUP_ENABLE_NEW_VIMA  = 0x40000000;
	private static final int LOGON_SETUP_CANCEL_REMAINING_STOPS  = 0x20000000;
	
	private static final int LOGON_SETUP_PERGE_NON_PERT_MSG = 0x10000000; //Do we purge non-pertinent messages
	
	//Status bar display bits
	private static final int STBAR_DISP_NUM_MUW = 1;
	private static final int STBAR_DISP_RM_CONN = 2;
	private static final int STBAR_DISP_VLU_CONN = 4;
	private static final int STBAR_DISP_MAIL = 8;
	private static final int STBAR_DISP_SA_VAL = 16;
	private static final int STBAR_DISP_ODOMETER = 32;
	
	//Values for Fields Sent from RMGate
	public static final int MSGSECT_LOGONRSP_FIELDNUM_GPSDELTATIME_SIGNOFF = 25;
	public static final int MSGSECT_LOGONRSP_FIELDNUM_STOP_SIZE_RADIUS = 26;
	
	/**
	 * Index value for the prompts string to display on custom tab 1
	 */
	private static final int MSGSECT_LOGONRSP_FIELDNUM_TAB1_PROMPTS_TO_ASK		= 15;
	/**
	 * Index value of the string describing the fields on custom tab 1
	 */
	private static final int MSGSECT_LOGONRSP_FIELDNUM_TAB1_EXTRA_CONFIG		= 16;
	/**
	 * Index value for the prompts string to display on custom tab 2
	 */
	private static final int MSGSECT_LOGONRSP_FIELDNUM_TAB2_PROMPTS_TO_ASK		= 17;
	/**
	 * Index value of the string describing the fields on custom tab 2
	 */
	private static final int MSGSECT_LOGONRSP_FIELDNUM_TAB2_EXTRA_CONFIG		= 18;
	/**
	 * Index value for the prompts string to display on custom tab 3
	 */
	private static final int MSGSECT_LOGONRSP_FIELDNUM_TAB3_PROMPTS_TO_ASK		= 19;
	/**
	 * Index value of the string describing the fields on custom tab 3
	 */
	private static final int MSGSECT_LOGONRSP_FIELDNUM_TAB3_EXTRA_CONFIG		= 20;
	/**
	 * Index for the tab-enable string.
	 */
	private static final int FIELD_ENABLED_TABS = 21;

	/**
	 * Index for the odometer threshold field
	 */
	private static final int FIELD_ODOMETER_THRESHOLD = 22;

	/**
	 * Index for the display WhatsNext screen flag
	 */
	private static final int FIELD_WHATS_NEXT_SCRN_CONTROL = 23;
	
	/**
	 * Index for the status bar whether to show it or not
	 */
	private static final int FIELD_STATUS_BAR_CONTROL = 24;
	
	@Override
	public String formatProtocolSection() {
		return "";
	}

	/**
	 * Index for the result of the login attempt 
	 */
	public static final int FIELD_STATUS = 0;

	/**
	 * Result codes of the login attempt
	 */
	public static final int LOGON_STATUS_SUCCESS = 0;	
	public static final int LOGON_STATUS_FAILURE_BADUSERNAME=1;
	public static final int LOGON_STATUS_FAILURE_BADPASSWORD=2;
	public static final int LOGON_STATUS_FAILURE_ALREADYON=3;
	public static final int LOGON_STATUS_FAILURE_BADPROTVER=4;
	public static final int LOGON_STATUS_FAILURE_SYSERR=5;
	public static final int LOGON_STATUS_FAILURE_BADDRIVERTYPE=6;
	public static final int LOGON_STATUS_FAILURE_INVALID_DEVICE=7;
	public static final int LOGON_STATUS_FAILURE_IMPROPER_MSG=8;
	public static final int LOGON_STATUS_FAILURE_BAD_VEHICLE_NAME=10;
	public static final int LOGON_STATUS_FAILURE_VEHNAME_NOT_SUPPORTED=11;
	public static final int LOGON_STATUS_FAILURE_VLU_UNAVAILABLE=12;
	public static final int LOGON_STATUS_FAILURE_NOTABS=13;

	/**
	 * Index for the GPS reporting interval field
	 */
	public static final int FIELD_GPS_INTERVAL = 1;

	/**
	 * Index for the GPS delta distance field
	 */
	public static final int FIELD_DELTA_DIST = 2;

	/**
	 * index for the GPS minimum time field
	 */
	public static final int FIELD_MIN_TIME = 3;
	
	/**
	 * Index for the fields containing the setup bit fields
	 */
	public static final int FIELD_SETUP_FLAGS = 4;
	/**
	 * Index for the GPS allowable deviation
	 */
	public static final int FIELD_GPS_CONF_INTERVAL = 5;
	/**
	 * Index for the allowable mph the screen should lock
	 */
	public static final int FIELD_LOCK_SPEED = 6;
	/**
	 *  bit fields for the echo debug mechanism built into RMMobile
	 *  from RMGate to turn on or off RMMobile debug messages to send to RMGate.
	 */
	public static final int FIELD_ECHO_DEBUG = 7;
	/**
	 * bit fields for the Write2File debug mechanism built into RMMobile
	 * from RMGate to turn on or off RMMobile debug messages to write to a log file
	 */
	public static final int FIELD_LOG_DEBUG = 8;
	
	/**
	 * Index for the pre-inspection information. 
	 */
	public static final int FIELD_PRE_INSPECTION = 9;
	
	/**
	 * Index for the post-inspection information. 
	 * 
	 */
	public static final int FIELD_POST_INSPECTION = 10;
	
	/**
	 * Index for the group arrive information. 
	 * 
	 */
	public static final int FIELD_GROUP_ARRIVE = 11;
	
	/**
	 * Index for the manifest layout information. 
	 * 
	 */
	public static final int FIELD_MANIFEST_LAYOUT = 12;
	
	/**
	 * Index for the history layout information. 
	 * 
	 */
	public static final int FIELD_HISTORY_LAYOUT = 13;

	/**
	 * Index for the minimum no show wait time in minutes. 
	 */
	public static final int FIELD_MIN_NO_SHOW_WAIT_TIME = 14;
	
	private int m_iStatus;
	private int m_iGPSInterval;
	private int m_iDeltaDistance;
	private int m_iMinimumTime;
	private int m_iSetupFlags;
	private int m_iNumManifestItemsVisible;
	private int m_iGPSConfInterval;
	private int m_iScreenLockSpeed;
	private long m_lEchoDbgBits;
	private long m_lLogDbgBits;
	private Vector<String> m_vSpeedThresholds;

	private int m_WhatsNextScrCtrlBits;
	private int m_StatusBarBits;
	private int m_gpsDeltaTimeSignOff;
	private int m_stopSizeRadius;

	private String m_msg=null;
	/**
	 * Parses the log-on response message.
	 * 
	 * @param msg The entire log-on response message
	 */
	public LogonResponseInfo(String msg,MainAnchorPoint anchorPt){
		m_msg=msg;

		//break apart the message on the field delimiter
		//The following are detected and handled for ruggedness:
		//-The message is too short for a field number
		//-Non-sensical values are sent for parsable numeric data.
		String fields[] = StringHelpers.split(m_msg,'\u0006',false);
		try{
			m_iStatus = Integer.parseInt(fields[FIELD_STATUS]);
			m_iGPSInterval = Integer.parseInt(fields[FIELD_GPS_INTERVAL]);
			m_iDeltaDistance = Integer.parseInt(fields[FIELD_DELTA_DIST]);
			m_iMinimumTime = Integer.parseInt(fields[FIELD_MIN_TIME]);
			m_iSetupFlags = Integer.parseInt(fields[FIELD_SETUP_FLAGS],16);
			RMLogger.getInstance().f(getClass(),"Config for Setup is " + Integer.toHexString(m_iSetupFlags));		
			
			String fldStrValue = fields[MSGSECT_LOGONRSP_NUM_VISIBLE_MANIFEST_ITEMS];
			m_iNumManifestItemsVisible = Integer.parseInt(fields[MSGSECT_LOGONRSP_NUM_VISIBLE_MANIFEST_ITEMS]);
			
	     
		}catch(IndexOutOfBoundsException e){  //There were fewer fields than expected.
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
				RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the fields that are priorto RMPv0.3; 0-Status, 1-GPSInterval, 2-DeltaDistance, 3-MinimumTime4-SetupFlags. \n"+
							   										  UsefulTools.getExceptionStackTrace(e),
					   										  4L); 
			}

		} catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: Status, GPSInterval, DeltaDistance, MinimumTime, SetupFlags\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}

		try{
			 //RMPv0.3  *********************************************************************************************
			m_iGPSConfInterval = Integer.parseInt(fields[FIELD_GPS_CONF_INTERVAL]);
			m_iScreenLockSpeed = Integer.parseInt(fields[FIELD_LOCK_SPEED]);
		}catch(IndexOutOfBoundsException e){
			
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "RMPv0.3 is supported on the device, a login response was received that doesn't comply " +
													 " to this version and doesn't include GPSConfidenceInterval and ScreenLock speed threshold in the login response. " +
													 "The login response is handled properly by setting the device to follow legacy behavior by locking the screen when speed >5mph" +
													 "and to always consider GPS data to be valid; but should verify if the RMGate version is correct. \n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  4L); 
				}
				MainAnchorPoint.getAnchor().getConfigData().setRMPcompatibleFlags(1);
			   
		} 
		catch(NumberFormatException e){
			
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "RMPv0.3 is supported on the device, a login response was received that doesn't comply " +
													 " to this version and doesn't include GPSConfidenceInterval and ScreenLock speed threshold in the login response. " +
													 "The login response is handled properly by setting the device to follow legacy behavior by locking the screen when speed >5mph" +
													 "and to always consider GPS data to be valid; but should verify if the RMGate version is correct.\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  4L); 
				}
				MainAnchorPoint.getAnchor().getConfigData().setRMPcompatibleFlags(1);
			   
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: GPSConfInterval, ScreenLockSpeed\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}
		try
		{
			m_lEchoDbgBits = Long.parseLong(fields[FIELD_ECHO_DEBUG], 16);
			MainAnchorPoint.getAnchor().getConfigData().setDbgEchoBits(m_lEchoDbgBits);
			MainAnchorPoint.getAnchor().getConfigData().setDebugBits(m_lEchoDbgBits); // RMP v0.4
	    }
		catch(IndexOutOfBoundsException e){
	
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
				RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field7 - EchoDbgFields- RMMobile supports RMPv0.4 and expecting echo debugs bits (to be turned on or off)  but didn't receive anything. \n"+
						   UsefulTools.getExceptionStackTrace(e),
						   4L); 
			}
			
		}catch(NumberFormatException e){
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
				RMLogger.getInstance().log(this, "NumberFormatException in the logon response in field7- write log file, expecting long but received: "+fields[FIELD_ECHO_DEBUG]+"\n"+
						   UsefulTools.getExceptionStackTrace(e),
						   4L); 
			}
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: EchoDbgBits\n",
						   										  8L); 
			}

		}
		try
		{
			m_lLogDbgBits = Long.parseLong(fields[FIELD_LOG_DEBUG], 16);
			MainAnchorPoint.getAnchor().getConfigData().setDdbgWrite2FileBits(m_lLogDbgBits);
			MainAnchorPoint.getAnchor().getConfigData().setDebugBits(m_lLogDbgBits); // RMP v0.4
	    }catch(IndexOutOfBoundsException ex){
	
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
				RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field8 - LogDbgFields- RMMobile supports RMPv0.4 and expecting debug bits (to be turned on to write to log) from RMGate but didn't receive anything.\n"+
						   UsefulTools.getExceptionStackTrace(ex),
						   4L); 
			}
			
		}catch(NumberFormatException e){
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
				RMLogger.getInstance().log(this, "NumberFormatException in the logon response in field8- write log file, expecting long but received: "+fields[FIELD_LOG_DEBUG]+"\n"+
						   UsefulTools.getExceptionStackTrace(e),
						   4L); 
			}
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: LogDbgBits\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}

		}
			//RMPv1.3 *********************************************************************************************
			//PreInspection and PostInspection
		try{
				MainAnchorPoint.getAnchor().getConfigData().setPreInspection(fields[FIELD_PRE_INSPECTION]);

		}catch(IndexOutOfBoundsException ex){

			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
				RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field 9 - PreInspection- RMMobile supports RMPv1.3 and expection pre-inspection prompts from RMGate but didn't receive anything. \n"+
						   UsefulTools.getExceptionStackTrace(ex),
						   4L); 
			}
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: PreInspection\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}
	
		try{
			    MainAnchorPoint.getAnchor().getConfigData().setPostInspection(fields[FIELD_POST_INSPECTION]);
		}catch(IndexOutOfBoundsException ex){
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field 10 - PostInspection- RMMobile supports RMPv1.3 and expection post-inspection prompts from RMGate but didn't receive anything." +
											   UsefulTools.getExceptionStackTrace(ex),
											   4L); 
				}
				
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: PostInspection\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}
		
		//RMPv1.4 *********************************************************************************************
		//Group Arrive
		try{
			//split out the group arrive string on the column delimiter
			String[] groupArrive = StringHelpers.split(fields[FIELD_GROUP_ARRIVE], '\u0007',true);  
        	if(groupArrive!= null){
        		//should come in as 2 fields: radius and time window
        		if (groupArrive.length == 2 && groupArrive[0].compareTo("(none)")!= 0
        								    && groupArrive[1].compareTo("(none)")!= 0){
        			
        			try{			
            		MainAnchorPoint.getAnchor().getConfigData().setGroupArriveRadius(Integer.parseInt(groupArrive[0]));
            		}catch(NumberFormatException e){
            			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
          					RMLogger.getInstance().log(this, "Group arrive is disabled in rmmobile because invalid group arrive radius sent down from rmgate: \n"+ 
                   	   				UsefulTools.getExceptionStackTrace(e), 4L);
          				}
            			
            			//turn off the group arrive feature
            			MainAnchorPoint.getAnchor().getConfigData().setGroupArriveRadius(-1);
       		     		MainAnchorPoint.getAnchor().getConfigData().setGroupArriveTimeWindow(-1);
            		}
            		
            		try{			
            		 MainAnchorPoint.getAnchor().getConfigData().setGroupArriveTimeWindow(Integer.parseInt(groupArrive[1]));
            		}catch(NumberFormatException e){
            			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
          					RMLogger.getInstance().log(this, "Group arrive is disabled in rmmobile because invalid group arrive time window sent down from rmgate: \n"+ 
                  	   				UsefulTools.getExceptionStackTrace(e), 4L);
            			}
            			//turn off the group arrive feature
       		     		MainAnchorPoint.getAnchor().getConfigData().setGroupArriveRadius(-1);
       		     		MainAnchorPoint.getAnchor().getConfigData().setGroupArriveTimeWindow(-1);
            		}
        		}else{
        			RMLogger.getInstance().w(this,"Group arrive is disabled in rmmobile because invalid group arrive radius " +
        											" or time window were sent down from rmgate: ");
        			//turn off the group arrive feature
        			MainAnchorPoint.getAnchor().getConfigData().setGroupArriveRadius(-1);
   		     		MainAnchorPoint.getAnchor().getConfigData().setGroupArriveTimeWindow(-1);
        		}
        	}
		}catch(IndexOutOfBoundsException ex){
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field 11 - GroupArrive - RMMobile supports RMPv1.4 and group arrive data from RMGate but didn't receive anything.\n"+
											   UsefulTools.getExceptionStackTrace(ex),
											   4L); 
				}
				ex.printStackTrace();
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: GroupArrive\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}
	
		//RMPv1.4 *********************************************************************************************
		//Render Manifest Tag
		try{
			//replace the column and row delimiters with the ones used by the renderer
			String fldStrValue = fields[FIELD_MANIFEST_LAYOUT].replace('\u0007', '^');
			fldStrValue = fldStrValue.replace('\t', ';');
			ManifestTable.getInstance().setRendererLayout(fldStrValue);
		}catch(IndexOutOfBoundsException ex){
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field 12 - ManifestLayout - RMMobile supports RMPv1.4 and group arrive data from RMGate but didn't receive anything.\n"+
											   UsefulTools.getExceptionStackTrace(ex),
											   4L); 
				}
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: ManifestRenderer\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}

		
		try{
			//replace the delimiters with ones understood by this application
			String fldStrValue = fields[FIELD_HISTORY_LAYOUT].replace('\u0007', '^');
			fldStrValue = fldStrValue.replace('\t', ';');
			ManifestHistoryTable.getInstance().setRendererLayout(fldStrValue);
		}catch(IndexOutOfBoundsException ex){
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "IndexOutOfBoundsException in the logon response; in the field 12 - ManifestLayout - RMMobile supports RMPv1.4 and group arrive data from RMGate but didn't receive anything.\n"+
											   		 UsefulTools.getExceptionStackTrace(ex),
											   		 4L);
				}
				ex.printStackTrace();
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: HistoryRenderer\n" +
												   UsefulTools.getExceptionStackTrace(e),
												   8L); 
			}
		}
		
		//RMPv1.4 *********************************************************************************************
		//Minimum No Show Wait Time
		try{
			//set the min no show in the config data.
			MainAnchorPoint.getAnchor().getConfigData().setMinimumNoShowWaitTime(Integer.parseInt(fields[FIELD_MIN_NO_SHOW_WAIT_TIME]));
		}catch(NumberFormatException e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, e.getClass().getSimpleName() + " in processing minimum no show wait time field. Expected something parsable as an integer, received " + fields[FIELD_MIN_NO_SHOW_WAIT_TIME],
						   									  8L); 
			}
		}catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
				RMLogger.getInstance().log(this, e.getClass().getSimpleName() + " in processing the minimum no show wait time field.\n"+
						   										  UsefulTools.getExceptionStackTrace(e),
						   										  8L); 
			}
		}

		if ((RMLogger.getInstance().getLogFlags() & 2L) != 0){
			RMLogger.getInstance().log(this, ConfigData.getPlatformName() + "  ver: " + ConfigData.getAppVersionNum() + "  RMPv: " + ConfigData.getProtocolVersion(),
							   2L);			
		}
		
		//hardcoded speed profile
		m_vSpeedThresholds = StringHelpers.stringToVector("30, 55, 70");

			//Get the Prompts to display on the custom tabs
			if ((fields.length - 1) >= MSGSECT_LOGONRSP_FIELDNUM_TAB1_PROMPTS_TO_ASK){
				String tab1Prompts = fields[MSGSECT_LOGONRSP_FIELDNUM_TAB1_PROMPTS_TO_ASK];
				RMLogger.getInstance().log(this, "the field for custom tab 1 is: " + tab1Prompts, 256L);
				MainAnchorPoint.getAnchor().setTab1PromptsToAsk(tab1Prompts);
			}
			//Get the TYPES of the Prompts to display on the custom tabs
			if ((fields.length - 1) >= MSGSECT_LOGONRSP_FIELDNUM_TAB1_EXTRA_CONFIG){
				String tab1ExtraInfo = fields[MSGSECT_LOGONRSP_FIELDNUM_TAB1_EXTRA_CONFIG];
				MainAnchorPoint.getAnchor().setTab1ExtraInfo(StringHelpers.split(tab1ExtraInfo, '\t', false));
			}
			
			//Get the Prompts to display on the custom tabs
			if ((fields.length - 1) >= MSGSECT_LOGONRSP_FIELDNUM_TAB2_PROMPTS_TO_ASK){
				String tab2Prompts = fields[MSGSECT_LOGONRSP_FIELDNUM_TAB2_PROMPTS_TO_ASK];
				MainAnchorPoint.getAnchor().setTab2PromptsToAsk(tab2Prompts);
			}
			//Get the TYPES of the Prompts to display on the custom tabs
			if ((fields.length - 1) >= MSGSECT_LOGONRSP_FIELDNUM_TAB2_EXTRA_CONFIG){
				String tab2ExtraInfo = fields[MSGSECT_LOGONRSP_FIELDNUM_TAB2_EXTRA_CONFIG];
				MainAnchorPoint.getAnchor().setTab2ExtraInfo(StringHelpers.split(tab2ExtraInfo, '\t', false));
			}

			//Get the Prompts to display on the custom tabs
			if ((fields.length - 1) >= MSGSECT_LOGONRSP_FIELDNUM_TAB3_PROMPTS_TO_ASK){
				String tab3Prompts = fields[MSGSECT_LOGONRSP_FIELDNUM_TAB3_PROMPTS_TO_ASK];
				MainAnchorPoint.getAnchor().setTab3PromptsToAsk(tab3Prompts);
			}
			//Get the TYPES of the Prompts to display on the custom tabs
			if ((fields.length - 1) >= MSGSECT_LOGONRSP_FIELDNUM_TAB3_EXTRA_CONFIG){
				String tab3ExtraInfo = fields[MSGSECT_LOGONRSP_FIELDNUM_TAB3_EXTRA_CONFIG];
				MainAnchorPoint.getAnchor().setTab3ExtraInfo(StringHelpers.split(tab3ExtraInfo, '\t', false));
			}
			
			//now process which tabs are to be enabled
			try{

				MainAnchorPoint.getAnchor().getConfigData().setEnabledTabs( Integer.parseInt(fields[FIELD_ENABLED_TABS]));

			}catch(NumberFormatException e){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, e.getClass().getSimpleName() + " in processing tab selection field. Expected something parsable as an integer, received " + fields[FIELD_ENABLED_TABS],
							   									  8L); 
				}
				MainAnchorPoint.getAnchor().getConfigData().setEnabledTabs(1023);
			}catch(ArrayIndexOutOfBoundsException aiobe){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, aiobe.getClass().getSimpleName() + "tab enable field does not exist.  enabling all tabs",
							   									  8L); 
				}
				MainAnchorPoint.getAnchor().getConfigData().setEnabledTabs(1023);
			}catch(Exception e){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, e.getClass().getSimpleName() + " in processing the tab selection field.\n" +
							   										  UsefulTools.getExceptionStackTrace(e),
							   										  8L); 
				}
				MainAnchorPoint.getAnchor().getConfigData().setEnabledTabs(1023);
			}
			
			try{
				if ((fields.length -1) >= FIELD_ODOMETER_THRESHOLD) {
					if (fields[FIELD_ODOMETER_THRESHOLD] != null && fields[FIELD_ODOMETER_THRESHOLD].length() > 0) {
						MainAnchorPoint.getAnchor().turnOdoSaveOn(true);
						MainAnchorPoint.getAnchor().getConfigData().setOdometerValidationThreshold(Integer.parseInt(fields[FIELD_ODOMETER_THRESHOLD]));
						if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
							RMLogger.getInstance().log(this, "Odometer validation threshold is sent: " + fields[FIELD_ODOMETER_THRESHOLD], 256L);
						}
					}else{
						MainAnchorPoint.getAnchor().turnOdoSaveOn(false);
						if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
							RMLogger.getInstance().log(this, "Odometer validation threshold is not provided.", 256L);
						}
					}
				}
			}catch(NumberFormatException e){
				MainAnchorPoint.getAnchor().turnOdoSaveOn(false);
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					   RMLogger.getInstance().log(this, "In processing the odometer threshold field. Expected something parsable as an integer, received \n" + fields[FIELD_ODOMETER_THRESHOLD]+ 
							   										UsefulTools.getExceptionStackTrace(e),
					                                                8L); 
				}
			}catch(ArrayIndexOutOfBoundsException e){
				MainAnchorPoint.getAnchor().turnOdoSaveOn(false);
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, "odometer threshold field does not exist. \n" + UsefulTools.getExceptionStackTrace(e),
				                                                8L); 
				}
			}catch(Exception e){
				MainAnchorPoint.getAnchor().turnOdoSaveOn(false);
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, " in processing the odometer threshold field.\n" +
																  UsefulTools.getExceptionStackTrace(e),
																  8L);
				}
			}
			
			try{
				if ((fields.length -1) >= FIELD_WHATS_NEXT_SCRN_CONTROL){
					m_WhatsNextScrCtrlBits=Integer.parseInt(fields[FIELD_WHATS_NEXT_SCRN_CONTROL],16);
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
						RMLogger.getInstance().log(this, "Whats Next Screen Control field is sent: " + fields[FIELD_WHATS_NEXT_SCRN_CONTROL], 256L);
					}
				}else{
					m_WhatsNextScrCtrlBits=15;
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0){
						RMLogger.getInstance().log(this, "Whats Next Screen Control field is not provided.", 256L);
					}
				}
			}catch(NumberFormatException e){
				m_WhatsNextScrCtrlBits=15;
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					   RMLogger.getInstance().log(this, " in processing what's next screen control field. Expected something parsable as an integer, received "
																  + fields[FIELD_WHATS_NEXT_SCRN_CONTROL],
																  8L);
				}
			}catch(ArrayIndexOutOfBoundsException e){
				m_WhatsNextScrCtrlBits=15;
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, "what's next screen control field does not exist." + UsefulTools.getExceptionStackTrace(e),
												                8L); 
				}
			}catch(Exception e){
				m_WhatsNextScrCtrlBits=15;
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					   RMLogger.getInstance().log(this, " in processing the what's next screen control field.\n" +
																  UsefulTools.getExceptionStackTrace(e),
																  8L);
				}
			}
			
			try{
				m_StatusBarBits=Integer.parseInt(fields[FIELD_STATUS_BAR_CONTROL],16);
			}catch(NumberFormatException e){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, e.getClass().getSimpleName() + " in processing status bar labels field. Expected something parsable as an integer, received " + fields[FIELD_STATUS_BAR_CONTROL],
						   									  8L); 
				}
				m_StatusBarBits=63;
			}catch(ArrayIndexOutOfBoundsException e){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, e.getClass().getSimpleName() + "status bar labels field does not exist.",
						   									  8L); 
				}
				m_StatusBarBits=63;
			}catch(Exception e){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, e.getClass().getSimpleName() + " in processing the status bar labels field.\n" +
							   										  UsefulTools.getExceptionStackTrace(e),
							   										  8L); 
				}
				m_StatusBarBits=63;
			}
		//Get the GPS deltaTime for Sign off
			try{
				if (fields.length > MSGSECT_LOGONRSP_FIELDNUM_GPSDELTATIME_SIGNOFF)
					m_gpsDeltaTimeSignOff = Integer.parseInt(fields[MSGSECT_LOGONRSP_FIELDNUM_GPSDELTATIME_SIGNOFF]);
				else {
					m_gpsDeltaTimeSignOff = 15;
					if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
						RMLogger.getInstance().log(this, "Using default value for GPS delta time sign off; " +
														  "Verify if the RMGate version is correct.",
							   4L); 
					}
				}
				
			}catch(IndexOutOfBoundsException e){

				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "IndexOutOfBoundsException: Verify if the RMGate version is correct. \n"+
							   UsefulTools.getExceptionStackTrace(e),
							   4L); 
				}
				
			}catch(NumberFormatException e){

				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0){
					RMLogger.getInstance().log(this, "NumberFormatException: Verify if the RMGate version is correct. \n"+
							   UsefulTools.getExceptionStackTrace(e),
							   4L); 
				}
			
			}catch(Exception e){
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0){
					RMLogger.getInstance().log(this, Exception.class.getSimpleName() + " in the logon response; processing fields: GPS delta time Sign Off\n"+
							   										  UsefulTools.getExceptionStackTrace(e),
							   										  8L); 
				}
			}
			
			//Get the Stop Size Radius specified by Server
			try{
				if (fields.length > MSGSECT_LOGONRSP_FIELDNUM_STOP_SIZE_RADIUS) 
					m_stopSizeRadius = Integer.parseInt(fields[MSGSECT_LOGONRSP_FIELDNUM_STOP_SIZE_RADIUS]);
				else {
					m_stopSizeRadius = 0;
					RMLogger.getInstance().w(this, "Using default value for stop size radius; " +
													  "Verify if the RMGate version is correct.");
				}
				
			}catch(IndexOutOfBoundsException e){

				RMLogger.getInstance().w(this, "IndexOutOfBoundsException: Verify if the RMGate version is correct. \n"+ 
						   										  UsefulTools.getExceptionStackTrace(e));
			}catch(NumberFormatException e){

				RMLogger.getInstance().w(this, "NumberFormatException: Verify if the RMGate version is correct. \n"+ 
						   										  UsefulTools.getExceptionStackTrace(e));
			}catch(Exception e){
				RMLogger.getInstance().e(this, Exception.class.getSimpleName() + " in the logon response; processing fields: Stop Size Radius\n"+
						   										  UsefulTools.getExceptionStackTrace(e));
			}
			
	}
	/**
	 * Parses the log-on response message using the main anchor point.
	 *
	 */
    public LogonResponseInfo (String msg)
    {
    	 this(msg,MainAnchorPoint.getAnchor());    //initialize the local variables from the msg
         
    } 

	public int GetStatus (){ return m_iStatus; }
	
	public void SetStatusNoTabs(){ m_iStatus |= LOGON_STATUS_FAILURE_NOTABS; }

	public String GetStatusString ()
	{
   	    switch (m_iStatus)
   	    {
   	    	case LOGON_STATUS_SUCCESS:		return "Success.";
   	    	case LOGON_STATUS_FAILURE_BADUSERNAME:	return "User ID not found. Please try again.";
   	    	case LOGON_STATUS_FAILURE_BADPASSWORD:	return "User PIN not found. Please try again.";
   	    	case LOGON_STATUS_FAILURE_ALREADYON:	return "Device already logged in. Please contact dispatch.";
   	    	case LOGON_STATUS_FAILURE_BADPROTVER:	return "Unsupported protocol version. Device needs to be reconfigured.";
   	    	case LOGON_STATUS_FAILURE_SYSERR:	return "Unknown system error. Please try again.";
   	    	case LOGON_STATUS_FAILURE_BADDRIVERTYPE:
   	    		return "Invalid driver type. Please try again.";
   	    	case LOGON_STATUS_FAILURE_INVALID_DEVICE:
   	    		return "The device is not defined properly to RouteMatch. Please contact dispatch.";
   	    	case LOGON_STATUS_FAILURE_IMPROPER_MSG:
            	return "Data in the login message created an error condition. Device needs to be reconfigured.";
   	    	case LOGON_STATUS_FAILURE_BAD_VEHICLE_NAME:
    	    	return "Vehicle not found. Please try again.";
   	    	case LOGON_STATUS_FAILURE_VEHNAME_NOT_SUPPORTED:
    	    	return "Vehicle assignment not supported. Please change device assignment to driver in the Settings screen.";
   	    	case LOGON_STATUS_FAILURE_VLU_UNAVAILABLE:
    	    	return "Vehicle is paired with a VLU, but VLU has not yet logged in.  Please try again.";
   	    	case LOGON_STATUS_FAILURE_NOTABS:
   	    		return "There are no tabs to show. Please enable tabs and ensure custom tabs are configured correctly.";
   	    	default:
            	return "Unknown error (" + Integer.toString(m_iStatus) + "). Please try again.";
   	    }
	}
	
	
	public int GetGPSInterval(){ return m_iGPSInterval; }
	public int GetDelaDistance(){ return m_iDeltaDistance; }
	public int GetMimimumTime(){ return m_iMinimumTime; }
	
	
	public int GetStatusBarBits()
	{
		return m_StatusBarBits;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Logon Response: ");
		sb.append(GetStatusString());
		sb.append("\n");			
		sb.append(" - GPS reporting interval: ");
		sb.append(m_iGPSInterval);
		sb.append("\n");
		sb.append(" - GPS delta distance: ");
		sb.append(m_iDeltaDistance);
		sb.append("\n");
		sb.append(" - GPS min time: ");
		sb.append(m_iMinimumTime);
		sb.append("\n");
		sb.append(" - setup flags: ");
		sb.append(Integer.toHexString(m_iSetupFlags));
		sb.append("\n");
		sb.append(" - Number of Manifest Items displayed: ");
		sb.append(m_iNumManifestItemsVisible);
		sb.append("\n");
		sb.append(" - Display new VIMA: ");
		sb.append(isNewVIMAEnabled());
		sb.append("\n");
		sb.append(" - Display VIMA address: ");
		sb.append(displayNextStopVIMA());
		sb.append("\n");
		sb.append(" - Display VIMA SA: ");
		sb.append(displayScheduleAdherenceVIMA());
		sb.append("\n");
		sb.append(" - Display VIMA Clock: ");
		sb.append(displaySystemClockVIMA());
		sb.append("\n");
		sb.append(" - isNoShowRequest mode: ");
		sb.append(isNoshowRequest());
		sb.append("\n");
		sb.append(" - isBreakRequest mode: ");
		sb.append(isBreakRequest());
		sb.append("\n");
		sb.append(" - isFullMDCMode mode: ");
		sb.append(isFullMDCMode());
		sb.append("\n");
		sb.append(" - GPS confidence interval: ");
		sb.append(m_iGPSConfInterval);	
		sb.append("\n");
		sb.append(" - Scrn lock speed threshold: ");
		sb.append(m_iScreenLockSpeed);	
		sb.append("\n");
		sb.append(" - Echo to rmgate dbg bits: ");
		sb.append(Long.toHexString(m_lEchoDbgBits));	
		sb.append("\n");
		sb.append(" - Write to log dbg bits: ");
		sb.append(Long.toHexString(m_lLogDbgBits));
		sb.append("\n");
		sb.append(" - Pre inspection: ");
		sb.append(MainAnchorPoint.getAnchor().getConfigData().getPreInspectionList());
		sb.append("\n");
		sb.append(" - Post inspection: ");
		sb.append(MainAnchorPoint.getAnchor().getConfigData().getPostInspectionList());
		//minimum no show wait time
		sb.append("\n");
		sb.append(" - Minimum NoShow Wait Time: ");
		sb.append(MainAnchorPoint.getAnchor().getConfigData().getMinimumNoShowWaitTime());
			sb.append("\n");
		sb.append(" - Fallback allowed: ");
		sb.append(isFallBackModeAllowed());

		sb.append("\n");
		sb.append(" - Odometer threshold: ");
		sb.append(MainAnchorPoint.getAnchor().getConfigData().getOdometerValidationThreshold());
		
		sb.append("\n");
		sb.append(" - What's Next: ");
		sb.append(Long.toHexString(m_WhatsNextScrCtrlBits));
		
		sb.append("\n");
		sb.append(" - Status Bar: ");
		sb.append(Long.toHexString(m_StatusBarBits));
		
		sb.append("\n");
		sb.append(" - GPS delta time for Sign-Off: ");
		sb.append(m_gpsDeltaTimeSignOff);

		sb.append("\n");
		sb.append(" - isPergeNonPertMesgEnabled: ");
		sb.append(isPergeNonPertMesgEnabled());

		sb.append("\n - Stop Size Radius: ");
		sb.append(m_stopSizeRadius);
		
		return sb.toString();
	}
	
   public long getDebugFlags(){
		return  RMLogger.getInstance().getLogFlags();
	}
	public boolean isNoshowRequest() {
		return (m_iSetupFlags & LOGON_SETUP_NOSHOW_IS_REQ) != 0;
	}


	public boolean isTargetCheckEnabled() {
		return (m_iSetupFlags & LOGON_SETUP_TARGET_CHECK) != 0;
	}
	
	public boolean isAutoArriveEnabled() {
		return (m_iSetupFlags & LOGON_SETUP_AUTO_ARRIVE) != 0;
	}
	
	public boolean isAutoDepartEnabled(){
		return (m_stopSizeRadius > 0);
	}
	
	public boolean isPergeNonPertMesgEnabled(){
		return (m_iSetupFlags & LOGON_SETUP_PERGE_NON_PERT_MSG) != 0;
	}
	
	/**
	 * Returns true if the break request setup flag is set.
	 * 
	 */
	public boolean isBreakRequest() {
		return (m_iSetupFlags & LOGON_SETUP_BREAK_IS_REQ) != 0;
	}
	
	public boolean isFullMDCMode() {
		return (m_iSetupFlags & LOGON_SETUP_NO_MANIFEST_APPLIES) == 0;
	}

	private boolean isManifestVisibilityRestrictedOnThisDevice() {
		return (m_iSetupFlags & LOGON_SETUP_RESTRICT_MANIFEST_VISIBILITY) != 0;
	}
	
	public boolean isFareAlterationRestricted() {
		return (m_iSetupFlags & LOGON_SETUP_RESTRICT_FARE_ALTERATIONS) != 0;
	}
	
	public boolean useRTT(){
		return(m_iSetupFlags & LOGON_SETUP_INCLUDE_BUTTON_RTT) != 0;
	}
	
	public boolean usePRTT(){
		return(m_iSetupFlags & LOGON_SETUP_INCLUDE_BUTTON_PRTT) != 0;
	}
        
	public boolean isFareDeferralAllowed() {
        return(m_iSetupFlags & LOGON_SETUP_ALLOW_FAREDEFER) != 0;
    }


	public boolean isManifestPerformedInOrder() {
		return(m_iSetupFlags & LOGON_SETUP_DO_MANIFEST_INORDER) != 0;
	}

	/**
	 * This tests whether the farebox defaults to deferral when at departure mode.
	 * @return true if defered, false if undeferred
	 */
	public boolean isFareAlwaysDeferredToDropOffDeparture() {
		return isFareDeferralAllowed() && ((m_iSetupFlags & LOGON_SETUP_FAREDEFER_IS_AUTO) != 0);
	
	}

	public boolean isMaintainHistoryEnabled() {
		return(m_iSetupFlags & LOGON_SETUP_MAINTAIN_HISTORY) != 0;
	}
	
	public boolean isNextStopEnabled(){
		return(m_iSetupFlags & LOGON_SETUP_WHATS_NEXT) != 0;
	}
	
	public boolean displayNextStopVIMA(){
		return(m_iSetupFlags & LOGON_SETUP_VIMA_SHOW_ADDRESS) != 0;
	}
	
	public boolean displayScheduleAdherenceVIMA(){
		return(m_iSetupFlags & LOGON_SETUP_VIMA_SHOW_SA_INFO) != 0;
	}
	
	public boolean displaySystemClockVIMA(){
		return(m_iSetupFlags & LOGON_SETUP_VIMA_SHOW_CLOCK) != 0;
	}

	public boolean isFallBackModeAllowed()
	{
		return (m_iSetupFlags & LOGON_SETUP_FALLBACK_ENABLED) != 0;
	}
	
	public boolean isDriverSwapEnabled(){
		return (m_iSetupFlags & LOGON_SETUP_SWAP_DRIVER) != 0;
	}

    public boolean isGPSReportingAllowedBeforeLogin(){
        return((m_iSetupFlags & LOGON_SETUP_ALLOW_PRELOGIN_GPS_REPORTING) != 0);
    }

	public boolean isCancelStopsEnabled() {
		return (m_iSetupFlags & LOGON_SETUP_CANCEL_REMAINING_STOPS ) != 0;
	}

	public boolean isNewVIMAEnabled() {
		RMLogger.getInstance().f(this, "SetupFlags on VimaEnabled: " + Long.toHexString(m_iSetupFlags));
		return (m_iSetupFlags & LOGON_SETUP_ENABLE_NEW_VIMA) != 0;
	}

	public int getGPSConfidenceInterval() {
		return  m_iGPSConfInterval;
	}

	public int getScreenLockSpeed() {
		return m_iScreenLockSpeed;
	}

	public int getMaxNumManifestItemsVisible(){
		return m_iNumManifestItemsVisible;
	}
	
	public boolean isVisibleManifestRestricted(){
		return m_iNumManifestItemsVisible > 0 && isManifestVisibilityRestrictedOnThisDevice();
	}
	
    /**
     * Converts the delta distance and screen lock speed according to the
     * device's Canadian units property (0x1000).
     */
	public void convertUnitsToDeviceSettings() {
		if ((MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x1000L) == 0x1000L ){
			
			m_iDeltaDistance = (int) (m_iDeltaDistance * 0.91);
			m_iScreenLockSpeed = (int) (m_iScreenLockSpeed * 1.61);
			
		}else{
			m_iDeltaDistance = (int) (m_iDeltaDistance * 1.09);
			m_iScreenLockSpeed = (int) (m_iScreenLockSpeed * .62);
		}
	}

	
	public Vector<String> getSpeedThresholds() {
		return m_vSpeedThresholds;
	}

	public String getMsg() {
		return m_msg;
	}

	public boolean isButtonLockEnabled() {
		return false;
	}
	
	/**Getter method for the What's Next control bits
	 * 
	 * @return m_WhatsNextScrCtrlBits
	 */
	public int getWhatsNextControlBits(){
		return m_WhatsNextScrCtrlBits;
	}
	
	/**
	 * To get the GPS Delta Time for Sign Off 
	 * @return the GPS delta time for sign off
	 */
	public int getGPSDeltaTimeSignOff(){
		return m_gpsDeltaTimeSignOff;
	}

	public int getStopSizeRadius() {
        return m_stopSizeRadius;
	}
}
