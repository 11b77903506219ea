/*
 * Drives the login screen. It builds the ID, PIN, odometer and vehicle fields, the connectivity
 * status labels and the side buttons, checks what the user entered, and hands the login to a
 * LoginTask or FallbackLoginTask that runs off the calling thread. Results come back through the
 * LoginListener callbacks. Two fields shape the buttons whenever the left container is rebuilt:
 * connectivityController, read once in the constructor, decides whether Login is enabled and
 * whether Reconnect is shown, and m_LoginFailedAtLeastOnce, set by onError, allows Fallback and
 * Diag to appear. The inner container classes reuse the pane's own field objects, so typed values
 * survive a rebuild.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import android.os.Build;
import android.os.Looper;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.avm.WVAListener;
import com.quatelin.mdcclient.debug.ConnectionDiagnostic;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.LoginListener;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.FallbackLoginTask;
import com.quatelin.mdcclient.lib.tasks.LoginTask;
import com.quatelin.mdcclient.lib.tasks.PasswordTask;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.device.LogonResponseStoreHelper;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.dialogs.OdometerPrompt;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Acts as the button listener through actionPerformed, as the login result listener and as a WVA
 * listener when WVA is enabled.
 */
public class LoginPane extends LeftButtonPane implements LoginListener, WVAListener {

	/**
	 * The constructor declares a local logger of the same type that hides this field inside the
	 * constructor only.
	 */
	RMLogger logger = RMLogger.getInstance();

	/**
	 * Set to true only while login() is running; loginPressed reads it to skip the vehicle-name
	 * check and the odometer double-entry check, and to send the vehicle name even on an
	 * unassigned device.
	 */
	private boolean m_IsRemoteLogin = false; // used to skip odometer check on remote login
	
	/**
	 * Result code read once in createConnectivityStatusComponents; per the switch, 100 means all
	 * checks passed, 1 no network, 2 server unreachable and -1 configuration incomplete.
	 */
	private int connectivityController;
	
	/**
	 * Only onError sets this; LoginLeftContainer.build reads it to decide whether Fallback and
	 * Diag may be offered.
	 */
	private boolean m_LoginFailedAtLeastOnce = false; 
	
	/**
	 * Created once in the constructor and reused on every central rebuild, which detaches them
	 * from their old parent before adding them again.
	 */
	private MediumTextField m_ID; 
	private MediumTextField m_PIN; 
	private MediumTextField m_Odometer;
	private MediumTextField m_VehicleName;
	
	/**
	 * Label and field pairs made by UsefulTools.createPairScaled; m_idContainer being non-null is
	 * how build tells a rebuild from the first build.
	 */
	private Container m_idContainer;
	private Container m_pinContainer;
	private Container m_odoContainer;
	private Container m_vehContainer;

	/**
	 * First and second odometer entries of the double-entry check; both start at 0.0 and keep
	 * their values between presses, so a later press compares against the second value left by an
	 * earlier one.
	 */
	private Double m_savedOdometerValidation1 = 0.0; 
	private Double m_savedOdometerValidation2 = 0.0;

	/**
	 * Only created by the central build when odometer saving is on.
	 */
	private MediumLabel validationWarning;

	private Label m_ConnectivityStatusHeading;
	private Label m_ConnectivityStatusErrorText;
	

	public LoginPane() {
		super(true);
		RMLogger logger = RMLogger.getInstance();
		logger.cf(this, "Calling LoginPane constructor");
		// Shows the remote-logout notice once, then clears the anchor flag so a later login pane
		// does not show it again.
		if( MainAnchorPoint.getAnchor().isRemoteLogout() ){
			logger.cf(this, "Calling UIController.getInstance.showOKDialog");
			UIController.getInstance().showOKDialog("Remote Logout", "You have been remotely logged out.");
			logger.cf(this, "Ending UIController.getInstance.showOKDialog");
			logger.cf(this, "Calling UIController.getAnchor.setRemoteLogout");
			MainAnchorPoint.getAnchor().setRemoteLogout(false);
			logger.cf(this, "Ending UIController.getAnchor.setRemoteLogout");
		}

		// When truncation is on the odometer field starts empty, otherwise it starts as "0.0"; the
		// fourth argument also differs between the two branches.
		if (MainAnchorPoint.getAnchor().truncateOdometer()) {
			this.m_Odometer = new MediumTextField("Odometer", "", 10, 2);
		} else {
			this.m_Odometer = new MediumTextField("Odometer", "0.0", 10, 8);
		}
		this.m_ID = new MediumTextField("ID", "", 10, 2);
		this.m_PIN = new MediumTextField("PIN", "", 10, 2);
		this.m_VehicleName = new MediumTextField("Vehicle", "", 10, 9);

		// Creates the status labels that LoginCentralContainer.build adds at the end of the panel,
		// so they must exist before that build runs.
		createConnectivityStatusComponents();
		
		logger.cf(this, "Calling LoginPane.setCentralContainer");
		this.setCentralContainer(new LoginCentralContainer());
		logger.cf(this, "Ending LoginPane.setCentralContainer");

		logger.cf(this, "Calling LoginPane.setLeftContainer");
		this.setLeftContainer(new LoginLeftContainer());
		logger.cf(this, "Ending LoginPane.setLeftContainer");

		logger.cf(this, "Calling LoginPane.setFields");
		// When a stored auth UID exists, fills the ID with it and the odometer with the last
		// odometer string.
		this.setFields();
		logger.cf(this, "Ending LoginPane.setFields");
		
		MainAnchorPoint.getAnchor().logHeap(this.getClass());

		logger.cf(this, "Ending LoginPane constructor");	
		
		// Set up WVA and listen for its updates when enabled
		if (MainAnchorPoint.getAnchor().getConfigData().isWVAEnabled ()) {
			MainAnchorPoint.getAnchor().setupWVA();
			MainAnchorPoint.getAnchor().getRMMobileActivity().registerWVAListener(this);
		}
	}
	
	
	
	public void onLoggedIn() {
		// no-op
	}
	
	/**
	 * Replaces whatever is in the odometer field with the anchor's last odometer string.
	 */
	public void onOdometerChange() {
		m_Odometer.setText(MainAnchorPoint.getAnchor().getLastOdometerString());
	}
	
	/**
	 * Marks the failure and rebuilds the left buttons so Fallback and Diag can appear, then
	 * repaints the root form so the change shows.
	 */
	public void onError() {
		m_LoginFailedAtLeastOnce = true;
		getLeftContainer().build();
		UIController.getInstance().getRootForm().repaint();
	}

	/*
	 * Builds the connectivity status labels from the last connectivity test result.
	 */
	private void createConnectivityStatusComponents() {
		// The labels start as an OFFLINE heading with the red dot and "Please wait..."; only code
		// 100 switches to ONLINE and the green dot. If an image fails to load, the labels already
		// exist but keep "OFFLINE" with no icon and empty error text.
		try {
			MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
			m_ConnectivityStatusHeading = new SmallLabel("OFFLINE", 1, -65536);
			m_ConnectivityStatusErrorText = new SmallLabel("", 8, -16777216);
			Image redDot = Image.createImage("/dot_red.png").scaledHeight(34);
			Image greenDot = Image.createImage("/dot_green.png").scaledHeight(34);
		
			String defaultErrorString = "Please wait...";
			
			m_ConnectivityStatusHeading.setIcon(redDot);
			m_ConnectivityStatusErrorText.setText(defaultErrorString);
			m_ConnectivityStatusHeading.setGap(8);
			m_ConnectivityStatusHeading.getStyle().setMargin(40, 0, 40, 0);
			m_ConnectivityStatusErrorText.getStyle().setMargin(4, 4, 40, 0);
			
			// Worked case: a result of 2 shows "Server Unavailable.  Please try to reconnect." and
			// makes isRetryEnabled true, so the left build adds Reconnect.
			connectivityController = anchor.getConnectivityTestResult();
			switch(connectivityController){
			case 100:{
				m_ConnectivityStatusHeading.setText("ONLINE");
				m_ConnectivityStatusHeading.getStyle().setFgColor(32768);
				m_ConnectivityStatusHeading.setIcon(greenDot);
				m_ConnectivityStatusErrorText.setText("Please login");
				logger.i(this, "ALL Connectivity checks passed!");

			    // Besides turning the text green, code 100 enables Login at once and plays a beep.
			    getLeftContainer().getButton0().setEnabled(true);
			    anchor.getRMMobileActivity().playBeep();
				break;
			}
			case 1:{
				m_ConnectivityStatusHeading.setText("OFFLINE");
				m_ConnectivityStatusHeading.getStyle().setFgColor(-65536);
				m_ConnectivityStatusErrorText.setText("Network Unavailable");
				logger.i(this, "Network unavailable and/or no ip address found during connectivity test");
			    
				break;
			}
			case 2:{
				m_ConnectivityStatusHeading.setText("OFFLINE");
				m_ConnectivityStatusHeading.getStyle().setFgColor(-65536);
				m_ConnectivityStatusErrorText.setText("Server Unavailable.  Please try to reconnect.");
				logger.i(this, "RMGate connectivity unavailable even with network connected");
			    
				break;
			}			
			case -1:{
				m_ConnectivityStatusHeading.setText("OFFLINE");
				m_ConnectivityStatusHeading.getStyle().setFgColor(-65536);
				m_ConnectivityStatusErrorText.setText("Configuration not complete");
				logger.i(this, "Configuration options not complete and checked during connectivity test");
			    
				break;
			}
			default:{
				m_ConnectivityStatusHeading.setText("OFFLINE");
				m_ConnectivityStatusHeading.getStyle().setFgColor(-65536);
				m_ConnectivityStatusErrorText.setText(defaultErrorString);
				logger.i(this, "Default error during connectivity test.");
			}
			}
		} catch ( IOException e ) {
			logger.i(this, "I/O Error finding icon for connectivity status labels: " + e.getMessage());
		}    
	
	}
	
	/**
	 * Login stays disabled for every code other than 100, including -1 and any unlisted value.
	 */
	private boolean isLoginEnabled() {
		return this.connectivityController == 100;
    }
	
	/**
	 * Reconnect is offered only for the network (1) and server (2) failures;
	 * configuration-incomplete (-1) gets no Reconnect button.
	 */
	private boolean isRetryEnabled() {
		return (this.connectivityController == 2) || (this.connectivityController == 1);
    }
	
	/**
	 * Dispatches on which left button fired: 0 is Login, 1 is Reconnect (re-runs time sync and
	 * connectivity checks), 4 is Config, 2 is Fallback and 5 is Diag.
	 */
	public void actionPerformed(ActionEvent event) {
		if ( event.getSource().equals(this.getLeftContainer().getButton0()) ){
			loginPressed();	
		} else if ( event.getSource().equals(this.getLeftContainer().getButton1()) ) {
			MainAnchorPoint.getAnchor().startTimeSyncAndConnectivityChecks();
		} else if ( event.getSource().equals(this.getLeftContainer().getButton4()) ) {
			//look to see if psw file exists
			File file = new File(MainAnchorPoint.getExternalSerialPSW());
			// With no password file yet, fetches it on a new thread; if it exists, shows the
			// password dialog instead.
			if ( file.exists() == false ) {
				//if file isn't there, try to get file
				PasswordTask passwordTask = new PasswordTask(true);
				Thread passwordThread = new Thread(passwordTask);
				passwordThread.start();
			} else {
				//if here, then show user a dialog allowing them to try and get file again.
				UIController.getInstance().showPasswordDialog();
			}        
			// Because m_idContainer is already set, build treats this as a rebuild and keeps the
			// values already in the fields.
			this.getCentralContainer().build();
		} else if ( event.getSource().equals(this.getLeftContainer().getButton2()) ) {
			fallbackPressed();  
		} else if ( event.getSource().equals(this.getLeftContainer().getButton5()) ) {
			displayDiagInfo();  
		} 
	}

	/**
	 * Sends the raw field text without the emptiness and odometer checks that loginPressed
	 * applies; the vehicle name is sent only on a vehicle-assigned device.
	 */
	private void fallbackPressed(){
		if( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ){
			RMLogger.getInstance().log(this, "Fallback button pressed.", 4096L);
		}
		String vehicle = "";
		if ( MainAnchorPoint.getAnchor().isDeviceAssignedToVehicle() ) {
			vehicle = m_VehicleName.getText();
		}
		GPSManager.getInstance();
		FallbackLoginTask fallBackloginTask = new FallbackLoginTask().init(this.m_ID.getText(), this.m_PIN.getText(), 
			this.m_Odometer.getText(), vehicle, GPSManager.getLatestGPS(), false);
		
		Thread loginThread = new Thread( fallBackloginTask );
		loginThread.setName("FallbackLoginTask thread: " + loginThread.getId());
		// The listener is added before the thread starts, so the task cannot finish before this
		// pane is listening.
		fallBackloginTask.addLoginListener( this );
		
		loginThread.start();
	}
	

	//NOTE: This is used for remote login
	public void login( String ID, String PIN, String vehicleName ) {
		Boolean isMainThread=Looper.getMainLooper().getThread()==Thread.currentThread();
		RMLogger.getInstance().f(this, "This thread is the mainThread: " + isMainThread);
		this.m_ID.setText( ID );
		this.m_PIN.setText( PIN );
		this.m_VehicleName.setText( vehicleName );
		this.m_Odometer.setText("0");
        this.m_IsRemoteLogin = true;
		this.loginPressed();
		this.m_IsRemoteLogin = false;
	}
	
	/**
	 * Synchronized on the pane. It reads the four fields, then checks in order for an empty ID,
	 * PIN, vehicle and odometer; the first failure shows an error and returns. Next comes the
	 * odometer double-entry check, and finally the LoginTask starts only if configuration is
	 * complete.
	 */
	private synchronized void loginPressed() {
		Boolean isMainThread=Looper.getMainLooper().getThread()==Thread.currentThread();
		RMLogger.getInstance().f(this, "This thread is the mainThread: " + isMainThread);

		// Drops inbound messages already queued before this attempt is processed.
		MainAnchorPoint.getAnchor().clearInboundQueue();

		String id   = this.m_ID.getText();
		String pin      = this.m_PIN.getText();
		String odo      = this.m_Odometer.getText();
		String veh 		= this.m_VehicleName.getText();
		
		if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
            // The PIN is masked as "****" here and in the later log line; the ID, vehicle and
            // odometer are logged in full.
            RMLogger.getInstance().log( this, "1. Processing login - ID: " + id + " PIN: ****" + " Veh: " + veh + " Odo: " + odo, 256L);
		}
		
		if( id.length() == 0 ){
			if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
			    RMLogger.getInstance().log( this, "No ID provided.", 256L);
			}
			UIController.getInstance().showException(AlertsText.error(), StringsText.invalidID());
			return;
		} 

		if( pin.length() == 0 ){
			if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
			    RMLogger.getInstance().log( this, "No PIN provided.", 256L);
			}
			UIController.getInstance().showException(AlertsText.error(), StringsText.invalidPIN());
			return;
		} 
		
		// a device assigned to a vehicle needs a vehicle name, except on remote login
		if( MainAnchorPoint.getAnchor().isDeviceAssignedToVehicle() && (veh.length() == 0)  && !m_IsRemoteLogin ){
			if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
			    RMLogger.getInstance().log( this, "Vehicle assigned device but no vehicle name provided.", 256L);
			}
			UIController.getInstance().showException(AlertsText.error(), StringsText.vehicleUnset());
			return;
		}	

		// A remote login always passes this check because login() sets the odometer to "0".
		if( odo.length() == 0 ){
			if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
			    RMLogger.getInstance().log( this, "No Odometer provided.", 256L );
			}
			UIController.getInstance().showException(AlertsText.error(), StringsText.invalidOdometer());
			return;
		}        
		
		if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
            RMLogger.getInstance().log( this, "RMGate URL: " + MainAnchorPoint.getAnchor().getConfigData().getDatagramConnectString() , 256L);
		}
		
		// odometer validation is skipped on remote login
		if(!m_IsRemoteLogin){
			try{
				// If the text does not parse, the previous value of m_savedOdometerValidation1 is
				// kept.
				m_savedOdometerValidation1 =Double.parseDouble(odo);
			}
			catch (Exception e)
			{   
				if( (RMLogger.getInstance().getLogFlags() & 8L) != 0 ){
					RMLogger.getInstance().log(this, "Double calculation failed for m_savedOdometerValidation1: " + UsefulTools.getExceptionStackTrace(e), 8L);
				}
			}
			
			// Worked trace with first entry 1500, second value still 0.0 and an out-of-threshold
			// reading: the values differ, so the prompt opens. Typing 1500 makes them match, the
			// value is saved and login continues. Typing 1550 instead clears the field, shows the
			// warning and returns. If the user then types 1550, both values are 1550, so the
			// prompt is skipped and login goes ahead without setOdometer.
			if(MainAnchorPoint.getAnchor().isOdoSaveOn()){
				OdometerPrompt m_warningPrompt= new OdometerPrompt();
				Double dOldOdometer = -1.0; // stays negative if parse below fails
				String lastSavedOdometer = MainAnchorPoint.getAnchor().getOdometer();
	
				try {
					dOldOdometer = Double.parseDouble(lastSavedOdometer);
				}
				catch (Exception e)
				{
					if( (RMLogger.getInstance().getLogFlags() & 8L) != 0 ){
						RMLogger.getInstance().log(this, "Double calculation failed for dOldOdometer: " + UsefulTools.getExceptionStackTrace(e), 8L);
					}
				}
	
				// A stored odometer that is missing or fails to parse leaves -1.0, so the whole
				// double-entry check is skipped.
				if(dOldOdometer >= 0){
					// Load the odometer threshold from config.
					int odometerValidationThreshold = MainAnchorPoint.getAnchor().getConfigData().getOdometerValidationThreshold();
					// Re-entry is required unless the text is within the configured threshold and
					// at most 10 characters long.
					if(!(m_warningPrompt.isOdometerWithinThreshold(odo, odometerValidationThreshold) && this.m_Odometer.getText().length()<=10)) // invalid odo 
					{
						// still make sure the double values match...
						if(Double.compare(m_savedOdometerValidation1,m_savedOdometerValidation2) !=0){
			
							try
							{
								// A prompt result that does not parse leaves
								// m_savedOdometerValidation2 unchanged, so the comparison below
								// uses its previous value.
								m_savedOdometerValidation2 =Double.parseDouble(m_warningPrompt.showPrompt());
							}
							catch (Exception e)
							{
								if( (RMLogger.getInstance().getLogFlags() & 8L) != 0 ){
									RMLogger.getInstance().log(this, "Double calculation failed for m_savedOdometerValidation2: " + UsefulTools.getExceptionStackTrace(e), 8L);
								}
							}
	
											
							m_warningPrompt.closePrompt();
				
							// The field is cleared in both outcomes; login continues with the odo
							// string read earlier.
							this.m_Odometer.setText("");
			
							if(Double.compare(m_savedOdometerValidation1,m_savedOdometerValidation2) !=0)
							{
								if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
									RMLogger.getInstance().log(this, "Odometer Validation Don't Match!: "+ m_savedOdometerValidation1+" " + m_savedOdometerValidation2, 256L);
								}
								this.validationWarning.setText("Re-enter odometer as values don't match. " );
				            	revalidate();	
			
								return;
							}
			
							else{
			
								// second entry matches the first, so save it
								try 
								{
									MainAnchorPoint.getAnchor().setOdometer(Double.parseDouble(odo));
								}
								catch (Exception e)
								{
									
									if( (RMLogger.getInstance().getLogFlags() & 8L) != 0 ){
										RMLogger.getInstance().log(this, "Double calculation failed for setOdometer() in LoginPane: " + UsefulTools.getExceptionStackTrace(e), 8L);
									}
								}
			
							}
						}
					}
					else{
						if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
							RMLogger.getInstance().log(this, "Valid Odometer was entered."+this.m_Odometer.getText(),256L);
						}
					}
	
				}
			}
			else{
				if( (RMLogger.getInstance().getLogFlags() & 2L) != 0 ){
					RMLogger.getInstance().log(this, "Remote login, so not performing any odometer validation.",2L);
				}
			}
			
		}

		// Without complete configuration no task is started; the user is told to finish the
		// settings.
		if( MainAnchorPoint.getAnchor().getConfigData().isConfigurationComplete() ) {
			if( MainAnchorPoint.getAnchor().areCommunicationListenersStarted() == false ){
		    	// Communication listeners are started at most once, on the first login attempt
		    	// that finds them stopped.
		    	MainAnchorPoint.getAnchor().startCommunicationListener();
				if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
					RMLogger.getInstance().log( this, "Started Communication Listeners", 256L);
				}
			}

			String vehicle = "";
			// A remote login sends the vehicle name even on a device not assigned to a vehicle.
			if ( MainAnchorPoint.getAnchor().isDeviceAssignedToVehicle() || m_IsRemoteLogin ) {
				vehicle = this.m_VehicleName.getText();
			}
			GPSInfo o_gpsInfo = GPSManager.getLatestGPS();
			if( o_gpsInfo != null ){
			    if( (RMLogger.getInstance().getLogFlags() & 0x200L) != 0 ){
				    RMLogger.getInstance().log( this, "LoginPressed - gpsInfo: " + o_gpsInfo.toString(), 512L);
				}
			}
			else{
			    if( (RMLogger.getInstance().getLogFlags() & 0x200L) != 0 ){
				    RMLogger.getInstance().log( this, "LoginPressed - gpsInfo is null", 512L);
			    }
			}
			
			if( (RMLogger.getInstance().getLogFlags() & 2L) != 0 ){
		        RMLogger.getInstance().log( this, "Processing login - ID: " + id + " PIN: ****" + " Veh: " + veh + " Odo: " + odo, 2L);
			}
			
			// On API level 13 and below, gives the calling thread a Looper before the task is
			// executed; the myLooper check is needed because Looper.prepare throws if the thread
			// already has one.
			if(Build.VERSION.SDK_INT <= 13){
				if(android.os.Looper.myLooper() == null){
			        Looper.prepare();
				}
			}
	
			LoginTask loginTask = new LoginTask().initialize( id, pin, odo, vehicle, o_gpsInfo, false);
			// The listener is registered before execute, so results come back through onLoggedIn
			// or onError.
			loginTask.addLoginListener( this );
			loginTask.execute();
		} else {
			UIController.getInstance().showException(AlertsText.error(), StringsText.completeSettings());
		}
	}
	
	private void setFields(){
		// With no stored auth UID, both fields keep whatever they already hold.
		if( MainAnchorPoint.getAnchor().getAuthUID() != null ) {
		   this.m_ID.setText( MainAnchorPoint.getAnchor().getAuthUID() );
		   this.m_Odometer.setText("" + MainAnchorPoint.getAnchor().getLastOdometerString());
		}
	}
	
	/**
	 * Returns null, so no container is named as the one to show after dismissal.
	 */
	public DisplayContainer onDismiss() {
		return null;
	}

	public String getTitle() {
		return "Login";
	}

	/**
	 * Builds a text report with the device IP addresses and two reachability lines, then shows it
	 * in an OK dialog. Each test is run and returns its result before the dialog opens.
	 */
	private void displayDiagInfo(){

		String checkmark = "\u2713";
		String xmark = "\u2718";

		StringBuffer body = new StringBuffer();

		body.append("IP Address(es) " + ConnectionDiagnostic.getIPAddresses() + "\n");
		ConnectionDiagnostic.TestResult rmGate = ConnectionDiagnostic.canReachRMGateAddress();
		body.append("RMGate Machine is Up\t");
		// A refused connection still counts as a pass, because the host had to answer to refuse
		// it.
		if( rmGate == ConnectionDiagnostic.TestResult.CONNECTION_REFUSED ||
				rmGate == ConnectionDiagnostic.TestResult.REACHABLE ) {
			body.append(checkmark + "\n");
		} else {
			body.append(xmark + "\n");
		}

		ConnectionDiagnostic.TestResult rmatchDotCom = ConnectionDiagnostic.canReachRouteMatchDotCom();
		body.append("Can Reach the Internet\t");
		if( rmatchDotCom == ConnectionDiagnostic.TestResult.CONNECTION_REFUSED ||
				rmatchDotCom == ConnectionDiagnostic.TestResult.REACHABLE ) {
			body.append(checkmark + "\n");
		} else {
			body.append(xmark + "\n");
		}

		UIController.getInstance().showOKDialog("Connection Diagnostic", body.toString() );
	}

    /**
     * Lays out the centre panel from the outer pane's field objects, so typed text lives in
     * LoginPane and not in this container.
     */
    public class LoginCentralContainer extends CentralContainer {
      
        /**
         * Detaches each field and its pair container from any former parent so they can be added
         * to this panel again.
         */
        private void removeContainersFromPreviousParent()
        {
                if ( m_Odometer != null) {
                    m_Odometer.removeFromParent();
                }
                if ( m_odoContainer != null) {
                    m_odoContainer.removeFromParent();
                }
                if ( m_ID != null) {
                    m_ID.removeFromParent();
                }
                if ( m_idContainer != null) {
                    m_idContainer.removeFromParent();
                }
                if ( m_PIN != null) {
                    m_PIN.removeFromParent();
                }
                if ( m_pinContainer != null) {
                    m_pinContainer.removeFromParent();
                }                
                if ( m_VehicleName != null) {
                    m_VehicleName.removeFromParent();
                }
                
                if ( m_vehContainer != null) {
                    m_vehContainer.removeFromParent();
                }
        }

        @Override
    	public void build()
    	{

    		if( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ){
    			RMLogger.getInstance().log(this, "createCentralPanel called", 4096L);
    		}

    		try{
    			// a rebuild (e.g. after Config) keeps what the fields hold
    			boolean rebuild = (LoginPane.this.m_idContainer != null);
    			this.removeAll();
                removeContainersFromPreviousParent();

    			String idStartingText = "";
    			// Device-property bit 0x10000 primes the test values: on a first build the ID
    			// becomes "1111", the PIN "2222" and the odometer "3333". If odometer suggestion
    			// is on, the odometer takes the last odometer string instead.
    			if( (MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x10000L) ==  65536L ) {
    				//prime with test login info when this device property is set
    				idStartingText = "1111";
    			}
    			LoginPane.this.m_idContainer = UsefulTools.createPairScaled(LabelsText.id(), m_ID);
    			this.addComponent( m_idContainer );
    			if (!rebuild) m_ID.setText(idStartingText);
                
    			LoginPane.this.m_pinContainer = UsefulTools.createPairScaled(LabelsText.pin(), m_PIN);
    			this.addComponent( m_pinContainer );

    			String pinStartingText = "";
    			if( (MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x10000L) ==  65536L ) 
    			{
    				//prime with test login info when this device property is set
    				pinStartingText = "2222";
    			}
    			if (!rebuild) m_PIN.setText(pinStartingText);

    			String odoStartingText = "";
    			if( (MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x10000L) ==  65536L )
    			{
    				//prime with test login info when this device property is set
    				odoStartingText = "3333";
    			}

    			if (MainAnchorPoint.getAnchor().isSuggestOdometerEnabled() && !rebuild)
    			{
    			    odoStartingText = MainAnchorPoint.getAnchor().getLastOdometerString();
    			}
    		    LoginPane.this.m_odoContainer = UsefulTools.createPairScaled(LabelsText.odometer(), m_Odometer);
    			
    		
    			// default odometer value when the odometer is hidden
    			if (!rebuild) m_Odometer.setText("0");
    			
    			// configuration driven feature to hide the odometer
    			if (! MainAnchorPoint.getAnchor().isOdometerNeverDisplayed()){
    				this.addComponent( m_odoContainer );
    				if (!rebuild) m_Odometer.setText(odoStartingText);
    			}


    			if(MainAnchorPoint.getAnchor().isOdoSaveOn()){
    				// A new warning label is made on each build, so a mismatch warning does not
    				// survive a rebuild.
    				validationWarning= new MediumLabel("");
    				validationWarning.getStyle().setFgColor(-65536);
    				this.addComponent(validationWarning);
    			}

    			// The vehicle row also shows when property bit 0x100000 is set, but loginPressed
    			// requires a vehicle name only on an assigned device.
    			if ( MainAnchorPoint.getAnchor().isDeviceAssignedToVehicle() || ((MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x100000L) == 1048576L)) {
    				LoginPane.this.m_vehContainer = UsefulTools.createPairScaled(LabelsText.vehicle(), m_VehicleName);
    				this.addComponent( m_vehContainer );
    			}
               
    			// The status labels are added last so they sit below the input rows.
    			this.addComponent(m_ConnectivityStatusHeading);
    			this.addComponent(m_ConnectivityStatusErrorText);
    		}
    		catch( Exception e ) {
    			// Build errors are logged only when flag 0x1000 is on, and the panel keeps
    			// whatever rows were added before the failure.
    			StringWriter sw = new StringWriter();
    			e.printStackTrace(new PrintWriter(sw));

    			if( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ){
    				RMLogger.getInstance().log(this, "error creating central panel:", 4096L);
    				RMLogger.getInstance().log(this, sw.toString(), 4096L);
    			}
    		}
    	}
    }

    /**
     * Sets up the side buttons from the pane's state: Login and Config always, Fallback and Diag
     * only after a failed login, and Reconnect only on a network or server failure.
     */
    public class LoginLeftContainer extends LeftContainer {
    	public void build()
    	{
    		if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ){
    			RMLogger.getInstance().log(this, "setupLeftContainer called", 256L);
    		}
    		try{
    			this.resetButtons();
    			LoginPane.this.getLeftContainer().resetButtons();
    			LoginPane.this.getLeftContainer().setButton0Text(ButtonText.login());
    			LoginPane.this.getLeftContainer().getButton0().setDefaultAttributes();

    			LoginPane.this.getLeftContainer().setButton4Text(ButtonText.config());
    			LoginPane.this.getLeftContainer().getButton4().setDefaultAttributes();

    			if ( m_LoginFailedAtLeastOnce ) {
    				LogonResponseMessage previousResponse = LogonResponseStoreHelper.getPreviousResponse();
    				// Fallback and Diag need both a failure during this pane's life and a stored
    				// earlier logon response that allows fallback mode.
    				if ( previousResponse != null && previousResponse.getLogonResponseInfo().isFallBackModeAllowed() ){
    					if( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ){
    						RMLogger.getInstance().log(this, "Fallback and diag button should appear..", 4096L);
    					}
    					LoginPane.this.getLeftContainer().setButton2Text(ButtonText.fallback());
    					LoginPane.this.getLeftContainer().getButton2().setDefaultAttributes();
    					
    					//add diag test button
    					LoginPane.this.getLeftContainer().setButton5Text(ButtonText.diag());
    					LoginPane.this.getLeftContainer().getButton5().setDefaultAttributes();
    				}	
    			}

    			MainAnchorPoint.getAnchor().setFirstLoadingIn(false);
      		    // Login is re-enabled or disabled from the connectivity code on every rebuild, so
      		    // a rebuild after onError keeps it disabled when the status is not ONLINE.
      		    LoginPane.this.getLeftContainer().getButton0().setEnabled(isLoginEnabled());
    		    if(isRetryEnabled()) {
    				LoginPane.this.getLeftContainer().setButton1Text("Reconnect");
    				LoginPane.this.getLeftContainer().getButton1().setDefaultAttributes();
    		    }
    		}
    		catch( Exception e ) {
    			// As in the centre build, errors are logged only under flag 0x1000, which can
    			// leave only part of the buttons set up.
    			StringWriter sw = new StringWriter();
    			e.printStackTrace(new PrintWriter(sw));

    			if( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ){
    				RMLogger.getInstance().log(this, "error creating left panel:", 4096L);
    				RMLogger.getInstance().log(this, sw.toString(), 4096L);
    			}
    		}

    		if( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ){
    			RMLogger.getInstance().log(this, "setupLeftContainer completed", 4096L);
    		}
    	}
    }

}
