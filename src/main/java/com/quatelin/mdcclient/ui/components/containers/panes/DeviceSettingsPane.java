/*
 * Shows a fixed table of device options, each tied to one or more bits of a single long "device
 * properties" word, and turns that word into on/off answers and back. The inherited settings
 * containers hold one answer per entry of m_Settings, in the same order. load reads the stored
 * word into those answers. save ORs the answers back into a new word and writes it to the anchor's
 * config data and to storage, unless the GPS read and GPS record bits are both set. The Save
 * button closes the screen only when save found no such clash; Cancel closes it without saving.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.SettingData;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.sun.lwuit.events.ActionEvent;

public class DeviceSettingsPane extends SettingsPane{
	
	/**
	 * Each entry pairs a label and help text with the bit mask it owns; the array order is also
	 * the order of the answer containers, so adding, removing or moving an entry shifts which
	 * container maps to which bit in both save and load. The notifyOthers entry is three-way: it
	 * owns two masks and the answers "Demand", "Fixed" and "Off".
	 */
	private final static SettingData[] m_Settings = new SettingData[] {
	  new SettingData(6, LabelsText.encrypt(), "Encrypt all outbound messages and decrypt all inbound messages with RSA.", 0x00000100L),
	  new SettingData(6, LabelsText.units(), "Units (speed, distance etc.) are in SI (metric) instead of Imperial (US).  This results in msg flag x40 to be \"ON\" when sending " +
	  															   "messages to RMGate to indicate that SI (metric) units are used.", 0x00001000L),
	  new SettingData(6, LabelsText.deviceTest(), "Navigates straight to the login screen with the ID as 1111, PIN as 2222 and Odometer as 3333 " +
		  	 																"pre-populated.  Also allows for the vehicle in motion screen blocker to be disabled for 60 seconds.", 0x00010000L),
	  new SettingData(6, LabelsText.enableExtGPS(), "Enable GPS source external to Android Tablet, for example from a roof antenna.\n" + 
									 								 	  	  "If set, no other GPS source(s) may be set.\n" +
									 								 	  	  "If no GPS source is set here, RMMobile will use the internal Android Location for GPS.\n" +
											 							 	  "Will not take effect until RMMobile is restarted.\n", 0x00000400L),
	  new SettingData(6, LabelsText.enableIntGPS(), "Enable GPS NMEA source internal to Android Tablet.\n" +
													  				  "If set, no other GPS source(s) may be set.\n" +
													  				  "If no GPS source is set here, RMMobile will use the internal Android Location for GPS.\n" +
																	  "Will not take effect until RMMobile is restarted.\n", 0x00000800L),
	  new SettingData(6, LabelsText.emulateGPS(), "Emulate GPS so that 1 minute the speed is more than 5mph and the next minute it is less than 5mph.\n" +
	  																"If set, no other GPS source(s) may be set.\n" +
	  																"If no GPS source is set here, RMMobile will use the internal Android Location for GPS.\n" +
	  																"Will not take effect until RMMobile is restarted.\n", 0x00020000L),
	  new SettingData(6, LabelsText.bypassGPS(), "In case satellite GPS is not available, nor is any previous GPS (stop arrival), turning this bit on will pass the City and Zip of the destination as the starting address for navigation.", 0x00040000L),
	  new SettingData(6, LabelsText.gpsReading(), "Read GPS hits from file.\n " +
	                                              					"If set, no other GPS source(s) may be set.\n" +
				                                              		"If no GPS source is set here, RMMobile will use the internal Android Location for GPS.\n" +
				                                              		"Will not take effect until RMMobile is restarted.\n", 0x2000000000L),
	  new SettingData(6, LabelsText.gpsRecording(), "Record GPS hits to file.", 0x800000000L),
	  new SettingData(6, LabelsText.debugToFile(), "Allows debugging to file before a login response has been received.", 0x00080000L),
	  new SettingData(6, LabelsText.vehicleNamePrompt(), "This bit is used for the driver login option, leaving it as zero uses legacy assignment to the vehicle, while setting it to one will assign it to driver.", 0x00100000L),
	  new SettingData(6, LabelsText.timeDisp(), "This bit is used for switching between standard and military time in the left panel and status bar clocks.", 0x00200000L),
	  new SettingData(6, LabelsText.odoTrunc(), "This bit is used for displaying the odometer to include the tenths place.", 0x00400000L),
	  new SettingData(6, LabelsText.sygicDefault(), "Use Sygic as the default navigation tool; this will be part of the login response from RMGate but this can also be set as a local device property.", 0x1000000L),
	  new SettingData(6, LabelsText.mapDisable(), "This bit is to disable the use of the \"Map\" tab in order to prevent excess data from being used.", 0x2000000L),
	  new SettingData(6, LabelsText.previousOdo(), "This bit is to store the previous day's odometer to be displayed as a suggestion at the next login.  Note that this bit is tied to 0x0000000000100000 where if the device is assigned to driver then this bit will function as though it were off. The device must be assigned to vehicle for this bit to make sense/have use.", 0x4000000L),
	  new SettingData(6, LabelsText.magTekBTDemo(), "Diplay MagtekBullet swipe card reader Demo.", 0x8000000L),
	  new SettingData(6, LabelsText.cubic(), "Display the cubic mockup tab.", 0x10000000L),
	  new SettingData(6, LabelsText.odometerOverride(), "Enabling this bit causes the odometer entry field to never be displayed.", 0x40000000L),
	  new SettingData(6, LabelsText.automaticPayment(), "Allow automatic payment demo mode.", 0x20000000L),
	  new SettingData(6, LabelsText.externalNFCReader(), "External ACS ACR1222L NFC Reader connected.", 0x80000000L),
	  new SettingData(6, LabelsText.ptt(), "PTT (Push-to-talk)", 0x200000000L),
	  new SettingData(6, LabelsText.lockScreen(), "Lock Screen.", 0x8000000000L),
	  new SettingData(6, LabelsText.notifyOthers(), "Enables communication with other apps on the device (like RMPay) via RMMobile", 
			  new long[]{0x10000000000L, 0x20000000000L}, new String[]{"Demand", "Fixed" , "Off"}),
	  new SettingData(6, LabelsText.enableWVA(), "Enables new WVA API for data from AVM (ie. odometer, engine speed, etc.)", 0x40000000000L),
	  new SettingData(6, LabelsText.enableEditExpectedPayment(), "Allows user to change the fare manually on multifare v3", 0x80000000000L),
	  new SettingData(6, LabelsText.enableHHV(), "Enable handheld validator (HHV) mode on RMPay; this will also enable RMPay Integ.", 0x110000000000L),
	  
	};
	/**
	 * Assigned only after super(true) and the container setup have run, so any code that runs
	 * before that line sees null; load allows for this.
	 */
	RMLogger logger;

	public DeviceSettingsPane(){
		super(true);
		setCentralContainer(new SettingsCentralContainer());
		setLeftContainer(new SettingsLeftContainer());
		logger = RMLogger.getInstance();
		
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// Save: the configuration is written, and the screen closed, only when save leaves
		// m_isGPSConflicted false; otherwise nothing is stored and the user stays on this screen
		// with a dialog.
		if(evt.getSource().equals(getLeftContainer().getButton0())){
			logger.u(this, "Save Pressed");
			this.save();
			if(!m_isGPSConflicted){
				m_NextScreen = new ConfigPane();
				dismiss();
			}
			else{
				UIController.getInstance().showDialog("GPS Options", "Both \"Record GPS hits to file\" and \"Read GPS hits from file\" cannot be selected at the same time.");
			}
		}
		else if(evt.getSource().equals(getLeftContainer().getButton1())){
			// Flips description display on or off; both containers are then rebuilt, revalidated
			// and repainted so the help text appears or disappears at once.
			m_isDescriptionEnabled ^= true;	
			
			getLeftContainer().build();
			getCentralContainer().build();
			revalidate();
			repaint();

		}
		else if(evt.getSource().equals(getLeftContainer().getButton4())){
			logger.u(this, "Cancel Pressed");
			m_NextScreen = new ConfigPane();
			dismiss();
		}		
	}

	/**
	 * save and load reach the table only through this method, so the same bit mapping is used in
	 * both directions.
	 */
	protected SettingData[] getSettingData() {
		return m_Settings;
	}
	
	/**
	 * Builds the word from nothing rather than editing the stored one, so any bit not owned by an
	 * entry in the table is cleared on save. Containers are read by the same index as the table,
	 * so there must be at least as many containers as settings.
	 */
	protected void save()
	{
		long properties = 0;
		for(int i = 0; i < getSettingData().length; i++)
		{
			long value = 0;
			SettingData currSetting = getSettingData()[i];
			// A two-way setting adds its whole mask when answered yes, which for a mask with
			// several bits sets all of them.
			if(getSettingContainers()[i].getSettingAnswerValue()){
				value = currSetting.getBit();
			}
			// For a three-way setting the yes/no value is replaced: answer 0 gives the first mask,
			// 1 gives the second, any other answer gives nothing; for example "Fixed" (answer 1)
			// on notifyOthers gives 0x20000000000L.
			if(currSetting.isThreeAnswers()){
                                int setting = getSettingContainers()[i].getSettingAnswerValueTri();
				if(setting == 0){
					value = currSetting.getFirstBitProperty();
				}
				else if(setting == 1){
					value = currSetting.getSecondBitProperty();
				}
				else{
					value = 0;
				}
					
			}	
			properties |= value; 	
		}
		// if both gps options were selected, do not write to config and inform contributor that they cannot
		// both be set at the same time.
		if( ( (properties & 0x800000000L) != 0) && ( (properties & 0x2000000000L) != 0) )
			m_isGPSConflicted = true;
		else{
			// No clash: the new word replaces the device properties in memory, and that config
			// data is then persisted through ConfigStoreHelper.
			m_isGPSConflicted = false;
			MainAnchorPoint.getAnchor().getConfigData().setDeviceProperties(properties);
			new ConfigStoreHelper(MainAnchorPoint.getAnchor()).writeSettings(MainAnchorPoint.getAnchor().getConfigData());
			// Logged in hex; with only the encrypt (0x100) and units (0x1000) bits set, this logs
			// "1100".
			logger.f(this, "New device properties: " + Long.toString(MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties(),16));
		}
	}
	
	/**
	 * Puts the stored word into the containers. Answers are only ever set to yes here; a setting
	 * whose bits are clear is left as it already stands.
	 */
	protected void load() {		
		if(logger == null)
			logger = RMLogger.getInstance();
		logger.f(this, "Config Settings : " + Long.toString(MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties(),16));
		long properties = MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties();
		
		for(int i = 0; i < getSettingContainers().length; i++)
		{	
			SettingData currSetting = getSettingData()[i];
			// A setting counts as on only when every bit of its mask is set: for the HHV mask
			// 0x110000000000L, a stored word holding just 0x10000000000L gives a partial match and
			// leaves that answer as it was.
			if((currSetting.getBit() & properties) == currSetting.getBit())
			{
				getSettingContainers()[i].setSettingAnswerValue(true);
			}
			if(currSetting.isThreeAnswers()){
				// The first mask is tested first, so if both notifyOthers bits are stored the
				// answer shown is "0" (Demand); with neither set it shows "2" (Off).
				if( (currSetting.getFirstBitProperty() & properties) != 0 ){
					getSettingContainers()[i].setSettingAnswerValueTri("0");
				}
				else if( (currSetting.getSecondBitProperty() & properties) != 0 ){
					getSettingContainers()[i].setSettingAnswerValueTri("1");
				}
				else
					getSettingContainers()[i].setSettingAnswerValueTri("2");
			}
		}
	}
	
	/**
	 * Whichever way the screen is closed, the next screen is the config screen.
	 */
	public DisplayContainer onDismiss() {
		return new ConfigPane();
	}

	public String getTitle() {
		return "Device Settings";
	}
	
	
}
