/*
 * Info screen: the central area lists app and version text, the logged-in ID and a beacon text
 * line, and the left area holds the break, driver swap, emergency, short turn and exit or logoff
 * buttons. The pane registers itself with the record manager as a change listener and with
 * UIController. When the record store changes, it recomputes whether swap and short turn may show
 * and rebuilds both areas. A response callback starts a one-off background thread that reads the
 * logoff-only flag and then rebuilds the left buttons on the LWUIT thread. Button handlers either
 * change state in place, set m_NextScreen and dismiss, or open a yes/no dialog whose yes answer
 * calls processCancelTrip.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import android.util.Log;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.interfaces.ResponseListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.CommandsText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.ProcessCancelTripTask;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.ManifestActionButton;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.dialogs.YesNoDialog;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.sun.lwuit.Display;
import com.sun.lwuit.events.ActionEvent;

import java.util.Vector;

public class InfoPane extends LeftButtonPane implements ResponseListener, MUWChangeListener
{	
	private MediumLabel m_driverIdLabel;
	/**
	 * Set only by the break and emergency branches before dismiss; onDismiss hands it back as the
	 * next screen.
	 */
	private DisplayContainer m_NextScreen;
	private SmallLabel m_beaconIDLabel;
        /**
         * Stays non-null once started, so the logoff flag is read at most once for each pane
         * instance.
         */
        private Thread setLogoffButton;
	
        /**
         * Swap and short turn are allowed only when some manifest holds a fixed-type stop and at
         * least one fixed run has been done; checkSwapButton recomputes this at every left
         * rebuild.
         */
        private boolean m_showSwapNCancelButtons = MUW_RecordManager.getInstance().doesAnyMuwContainFixedType() && MUW_RecordManager.getInstance().isFixRunPerformed();
        /**
         * Starts false, so the exit label shows until the background thread has read the config.
         */
        private boolean m_logoffButton = false;
        
        //Constructor
	public InfoPane()
	{
		super(false);		
		setCentralContainer(new InfoCentralContainer());
		setLeftContainer(new InfoLeftContainer());		
		MUW_RecordManager.getInstance().registerChangeListener(this);
		UIController.getInstance().setInfoPane(this);
	}
	
	//this is called when the ResponseListener is used.
	@Override
	public void onResponseReceived()
	{
             
            determineLogoffButton();
		
	}
        
        public void determineLogoffButton() {
            String tag = "testing123";
            Log.i(tag, "you are within infopane thread at least");
            // Any later call finds the thread field set and does nothing, so a logoff-only value
            // that changes afterwards is not picked up by this pane.
            if(setLogoffButton == null) {
                
                try{
                    Runnable task = () -> {
                        
                        Log.i(tag, "you are within the thread for infopane");
                        
                        boolean logoff = MainAnchorPoint.getAnchor().getConfigData().isLogoffOnly();
                        
                        Log.i(tag, "logoff button is: " + logoff);
                        
                        // Rebuilds the left buttons on the UI thread so the logoff or exit label
                        // reflects the value just read.
                        Display.getInstance().callSerially(() -> {
                            // Written on the UI thread just before the rebuild that reads it, so
                            // build and this write never run at the same time.
                            m_logoffButton = logoff;
                            getLeftContainer().build();
                        });

                    };
                    
                    setLogoffButton = new Thread(task);
                    
                    setLogoffButton.start();
                    
                    Log.i(tag, "the thread for infopane should be started");
                }
                catch(Exception e) {
                    // Any failure while creating or starting the thread is rethrown unchecked,
                    // with its text in the message.
                    throw new RuntimeException("Failure to start setLogoffButton thread: " + e);
                }
            }
        }

	 public void onMUWStoreChanged(Vector<AddressDO> active, Vector<AddressDO> history)
	 {
		checkSwapAndRebuild();
	 }

	 public void show()
	 {
		 UIController.getInstance().show(this);
	 }

	@Override
	public void backPressed()
	{	
	}
	
	
	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource().equals(getLeftContainer().getButton0()))
		{
			// The button's current label decides the action: "Cancel" withdraws all pending break
			// requests and sets the label back to "On Break" without a rebuild, while "On Break"
			// opens the break type screen.
			if (getLeftContainer().getButton0().getText().equals(ButtonText.cancel()))
			{
				MainAnchorPoint.getAnchor().cancelAllBreakRequests();
				getLeftContainer().getButton0().setText(ButtonText.onBreak());
			}
			else if (getLeftContainer().getButton0().getText().equals(ButtonText.onBreak()))
			{
				m_NextScreen = new BreakTypePane();
				dismiss();
			}
		}
		else if(evt.getSource().equals(getLeftContainer().getButton1()))
		{
			UIController.getInstance().showDriverSwapDialog(this);
		}
		else if(evt.getSource().equals(getLeftContainer().getButton2()))
		{
			m_NextScreen = new EmergencyPane();
			// Emergency mode is switched on before dismiss, so it is already on when the emergency
			// screen comes up.
			EmergencyPane.enterEmergencyMode(true); 
			dismiss();
		}
		else if(evt.getSource().equals(getLeftContainer().getButton4()))
		{
			// Always exits the application, whether the button is labelled exit or logoff.
			MainAnchorPoint.getAnchor().exitApplication();
		}
                // this is the call for the short turn button
                else if(evt.getSource().equals(getLeftContainer().getButton3()))
		{
                    // a selected manifest in render state 8 is cleaned up before cancelling stops
                    if (ManifestTable.getInstance().getSelectedMUW().getRenderState() == 8) {
                        
                        // Log flag bit 0x100 must be set for this line to be logged.
                        if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ){
                            RMLogger.getInstance().log(ManifestActionButton.class, "Removing manifest from list.", 256L);
                        }
                        // this attempts to clean up any manifests active in this state
                        MUW_RecordManager.getInstance().removeCanceledMUWFromManifestList();
                    }
                    
                    YesNoDialog yesNoDlg = new YesNoDialog(MainAnchorPoint.getAnchor(), AlertsText.cancelTripStops(), StringsText.cancelTripStops(), false); 
                    
                    try{
                        // The yes action is found by reflection under the name
                        // "processCancelTrip", so renaming that method makes this lookup throw;
                        // the exception is logged only when log flag bit 8 is set and is otherwise
                        // ignored.
                        yesNoDlg.setYesAction(this, new Object[0], InfoPane.class.getDeclaredMethod("processCancelTrip"));
                        yesNoDlg.setNoAction(this, null, null);
                    } catch (SecurityException e) {
                        if( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ){
                            RMLogger.getInstance().log(this, "Security Exception " + e.toString() + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
                        }
                    } catch (NoSuchMethodException e) {
                        if( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ){
                            RMLogger.getInstance().log(this, "No Such Method " + e.toString() + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
                        }
                    }
                        
		}
	}
        
	/**
	 * Updates the record manager's state for the cancelled trip first, then runs
	 * ProcessCancelTripTask asynchronously.
	 */
	public void processCancelTrip(){

                MUW_RecordManager.getInstance().processCancelTrip();
                new ProcessCancelTripTask().execute();
        }
	
	public DisplayContainer onDismiss() 
	{	
		return m_NextScreen;
	}

	public String getTitle() 
	{
		return "Info";
	}

	public class InfoCentralContainer extends CentralContainer
	{
		/**
		 * Every build makes new labels, so the beacon line goes back to a single space and any
		 * text set earlier through setBeaconLabelText is lost.
		 */
		public void build()
		{
			//clear any existing children
			removeAll();
			//add back labels
			getCentralContainer().addComponent(new MediumLabel("RMMobile", 1));
			getCentralContainer().addComponent(new MediumLabel(String.format(LabelsText.platform(), "Android"), 1));
			getCentralContainer().addComponent(new MediumLabel(String.format(LabelsText.appVer(), ConfigData.getAppVersionNum()), 1));
			getCentralContainer().addComponent(new MediumLabel(String.format(LabelsText.codeVer(), ConfigData.getCodeVersion()), 1));
			getCentralContainer().addComponent(new MediumLabel(" "));

			m_driverIdLabel = new MediumLabel(String.format(LabelsText.driverID(),
							MainAnchorPoint.getAnchor().getAuthUID()), 1);
			getCentralContainer().addComponent(m_driverIdLabel);
			getCentralContainer().addComponent(new MediumLabel(" "));
			
			m_beaconIDLabel = new SmallLabel(" ", 0);
			getCentralContainer().addComponent(m_beaconIDLabel);
		}
	}
	
	public class InfoLeftContainer extends LeftContainer
	{
		public void build()
		{
			// The swap flag is recomputed here, so buttons 1 and 3 are labelled only if the switch
			// on the anchor and the current manifest state both allow it.
			resetButtons();
			checkSwapButton();
			
			MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
			
			// The first button's label follows whether a break request is pending; actionPerformed
			// later reads this label to choose its action.
			if(anchor.isBreakRequestActive())
				setButton0Text(ButtonText.cancel());
			else
				setButton0Text(ButtonText.onBreak());			
			getButton0().setDefaultAttributes();
			
			setButton2Text(ButtonText.emergency());
			getButton2().setDefaultAttributes();
			
			if(m_logoffButton)
				setButton4Text(ButtonText.logoff());
			else
				setButton4Text(CommandsText.exit());
			getButton4().setDefaultAttributes();
				
                        RMLogger.getInstance().f(this.getClass(), "Showing swap buttons: " + anchor.isDriverSwapEnabled() + " && " + m_showSwapNCancelButtons);
                        
			if (anchor.isDriverSwapEnabled() && m_showSwapNCancelButtons)
			{
				setButton1Text(ButtonText.driverSwap());
				getButton1().setDefaultAttributes();
			}
                        
                        if (anchor.isCancelStopsEnabled() && m_showSwapNCancelButtons)
			{
				setButton3Text(ButtonText.shortTurn() );
				getButton3().setDefaultAttributes();
			}
		}
		
		public void disableShortTurn(){
			// Only greys out button 3; its handler in actionPerformed still runs if the button
			// fires.
			getButton3().setGreyedOutBtnAttributes();
		}
	}
	
	private void checkSwapButton()
	{
		m_showSwapNCancelButtons = MUW_RecordManager.getInstance().doesAnyMuwContainFixedType() && MUW_RecordManager.getInstance().isFixRunPerformed();
	}
	
	/**
	 * Runs on every record store change; each area is emptied before its build so earlier buttons
	 * and labels do not stay.
	 */
	public void checkSwapAndRebuild()
	{
		checkSwapButton();
                RMLogger.getInstance().f(this, "Contains a fixed stop: " + MUW_RecordManager.getInstance().doesAnyMuwContainFixedType() + " At least one Fixed Run was performed: " + MUW_RecordManager.getInstance().isFixRunPerformed());
                
		getLeftContainer().removeAll();
		getLeftContainer().build();

		getCentralContainer().removeAll();
		getCentralContainer().build();
	}
	
	

	/**
	 * m_beaconIDLabel is null until the central container has been built, so this must not be
	 * called before then.
	 */
	public void setBeaconLabelText(String info)
	{
		m_beaconIDLabel.setText(info);
	}
	
        
        /**
         * Rebuilds only the central labels, so it refreshes the shown ID and resets the beacon
         * line; the left buttons are untouched.
         */
        public void refresh() {
	    getCentralContainer().removeAll();
	    getCentralContainer().build();
	}
}
