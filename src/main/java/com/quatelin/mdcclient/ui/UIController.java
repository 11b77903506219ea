package com.quatelin.mdcclient.ui;

import android.util.Log;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.external.ptt.eschat.ESChatBridge;
import com.quatelin.mdcclient.framework.GPSEventListener;
import com.quatelin.mdcclient.gps.process.GPSEvent;
import com.quatelin.mdcclient.gps.process.GPSEventDispatcher;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.Buildable;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.CommandsText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.ui.alert.AlertController;
import com.quatelin.mdcclient.ui.android.AndroidDialog;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.panes.InfoPane;
import com.quatelin.mdcclient.ui.components.containers.panes.Pane;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPaneInterface;
import com.quatelin.mdcclient.ui.components.dialogs.AdminPasswordDialog;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.quatelin.mdcclient.ui.components.dialogs.DriverSwapDialog;
import com.quatelin.mdcclient.ui.components.dialogs.ServerSettingsDialog;
import com.quatelin.mdcclient.ui.components.dialogs.TextMessageDialog;
import com.quatelin.mdcclient.ui.components.dialogs.ToastDialog;
import com.quatelin.mdcclient.ui.components.tabs.Tab;
import com.quatelin.mdcclient.ui.screens.TabNotFoundException;
import com.quatelin.mdcclient.ui.screens.WhatsNextVIMA;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;
import com.sun.lwuit.plaf.UIManager;
import com.sun.lwuit.util.Resources;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UIController { 
    /**
     * Singleton instance
     */
    private static UIController myInstance = null;
    
    Thread bugTest;
    Thread bugTest2;
    int sleep = 200;
    int sleep2 = 300;
    
    /**
     * Reference to main root form for app.  Don't use this unless you
     * know what the heck you're doing.
     */
    private final RMRootForm m_RootForm;
    
    /**
     * collection of any containers and components that will be shown on this form
     */
    private Set<DisplayContainer> m_Screens;
    
    /**
     * Interface to the locking UI controller delegate
     */
    private final LockController m_LockController = new LockController();
    /**
     * Form that displays when screen is locked 
     */
    private WhatsNextVIMA       m_LockForm;   
    
    /**
     * LWUIT UI resource file
     */
    private Resources           m_RMMobileThemeResource = null;
        
    /**
     * Battery image and signal strength images.  A seperate resource file each.
     */
    private Resources m_BatteryImageResource = null;
    private Resources m_SignalStrengthResource = null;
    
    /**
     * RM connection status resource file containing images indicated connection status.
     */
    private Resources m_RMConnectionStatusResource = null;
    
    private Image m_IconNFCSuccess, m_IconNFCFail;
    
    /**
     * Reference to the info-pane stored here.
     */
    private InfoPane m_InfoPane;
    
    /**
     * Reference to the container that is currently being displayed.
     */
    private DisplayContainer m_CurrentDisplay;
    
    /**
     * references to any prompt panes on the stack, indexed by prompt pane type.
     */
    private DisplayContainer[] m_PromptScreens = new DisplayContainer[6];
    
    public enum ScreenEnum
    {
        ADMIN_SETTINGS,
        CANNED_MESSAGES,
        BREAK_TYPE,
        CONFIG,
        DEBUG_SETTINGS,
        DEVICE_SETTINGS,
        DISCLAIMER,
        EMERGENCY,
        FARE_V1,
        FARE_V2,
        FARE_V3,
        GROUP_ARRIVE,
        HISTORY_DETAILS,
        HISTORY,
        LOGIN,
        MAILBOX,
        MANIFEST_DETAILS,
        MANIFEST,
        MAP,
        MUW_PROMPTS,
        NO_SHOW_REASON,
        OUT_OF_ORDER_REASON,
        PAYMENT_TYPE,
        POST_INSPECTION_PROMPTS,
        PRE_INSPECTION_PROMPTS,
        PROMPT_TAB_1,
        PROMPT_TAB_2,
        PROMPT_TAB_3,
        DEPARTURE,
        ROUTE_STATUS,
        SPLASH,
        SYS_INFO,
        TRIP_STATUS,
    }
    
    /**
     * Field initializers run first, so LockController reads config data and starts its timer
     * before this body. RMRootForm also reads config, so MainAnchorPoint's config must be loaded
     * before the first getInstance.
     */
    private UIController()
    {
    	try{
	        // If this file is missing, IOException skips the remaining loads and leaves those
	        // resource fields null, so their getters return null.
	        m_RMMobileThemeResource = Resources.open("/RMM.res");
	        if(m_RMMobileThemeResource!=null)
	        {
	            // Applies the first theme listed in the resource file.
	            UIManager.getInstance().setThemeProps(m_RMMobileThemeResource.getTheme(m_RMMobileThemeResource.getThemeResourceNames()[0]));
	        }
	        else
	        {
	        	RMLogger.getInstance().e(this, "error attempting to load LWUIT theme resource!");
	        }
	        
	        m_BatteryImageResource = Resources.open("/BatteryImages.res");
	        m_SignalStrengthResource = Resources.open("/SignalStrengthImages.res");
	        m_RMConnectionStatusResource = Resources.open("/RMConnectionStatusImages.res");    	
    	}
        catch (IOException e)
        {
            RMLogger.getInstance().e(this, "error attempting to load LWUIT theme resource!");
        }
        
        // RMRootForm's constructor shows the form at once, so the theme must already be set at
        // this point.
        m_RootForm = new RMRootForm();
        
        // The lock form is built only after the root form exists.
        setLockScreen();
        
        m_Screens = new HashSet<DisplayContainer>();
    }
    /**
     * Tell UIController that the current tab has changed.
     */
    public void notifyTabChanged() {
         try
         {
               // On failure the current display stays as it was.
               m_CurrentDisplay = TabScreen.getCurrentTab().getContainer();
         }
         catch (TabNotFoundException tnfe)
         {
        	 RMLogger.getInstance().e(this,tnfe.getClass().getSimpleName()+" could not notify of tab change.  tab is disabled.\n"+UsefulTools.getExceptionStackTrace(tnfe));
         }
    }
    
    public void setLockScreen()
    {
     	m_LockForm = new WhatsNextVIMA();
     	RMLogger.getInstance().f(this, "WhatsNextVIMA was built!");
    }

    /**
     * Starts the lock listener when logged in and a lock screen is configured; stops it on log off.
     */
    public void notifyLoggedIn(boolean loggedIn)
    {
        // Any one of the three settings starts the same listener, and with none of them set the
        // screen never locks. Logging off always removes the listener and unlocks.
        if(loggedIn)
        {
            if((MainAnchorPoint.getAnchor().getConfigData().getRMPcompatibleFlags()&1) != 0)
            {
                m_LockController.startLockListener();
            }
            else if(MainAnchorPoint.getAnchor().getConfigData().isScrnLockRequired())
            {
                m_LockController.startLockListener();
            }
            else if(MainAnchorPoint.getAnchor().getConfigData().isLocalLockScreenEnabled())
            {
                m_LockController.startLockListener();
            }
        }
        else
        {
            m_LockController.stopLockListener();
        }
    }

	/**
	 * Loops through all components on this form and invokes the LWUIT repaint routines for each.
	 */
	public void theAndroidJediMindTrick()
	{
        // Repaints only the direct children of the root form.
        for(int i=0;i<m_RootForm.getComponentCount();i++)
        {
        	m_RootForm.getComponentAt(i).repaint();
        }
	}
    
    /**
     * Removes all components and sets the title area's visibility and height.
     */
    private void setupForm(boolean isVisible, int height, int preferredHeight)
    {
        // clear the container and set up the title area
        m_RootForm.removeAll();
        m_RootForm.getTitleArea().setVisible(isVisible);
        m_RootForm.getTitleArea().setHeight(height);
        m_RootForm.getTitleArea().setPreferredH(preferredHeight);
       
    }
    
    private void showFormAndValidate()
    {
        m_RootForm.show();
        m_RootForm.revalidate();
        // repaint all components on the root form
		theAndroidJediMindTrick();
    }
    
    /**
    * Show the root VIMA form.
    */
    public void show() {
        // While locked, nothing is queued and the request is not kept. The tab screen comes back
        // only through showRootForm after unlocking.
        if(!m_LockController.isLocked()) {
        	  Log.i("UIController", "call serially to show TabScreen");
        	  // The rebuild runs later on the LWUIT event thread, so this method returns before
        	  // anything is shown.
        	  Display.getInstance().callSerially( () ->
        	  {
        		  try {  
        			  // Serializes with the other rebuilds and with showRootForm, which also locks
        			  // m_RootForm to display dialogs.
        			  synchronized(m_RootForm)
        			  {
        				  // clear the container
        				  setupForm(false, 0, 0);
        				                                           
        				  // build and set current display to the current tab
        				  TabScreen.getInstance().build();
        				  m_CurrentDisplay = TabScreen.getCurrentTab().getContainer();
        				                                        
        				  // add the tab book screen to the main root form
        				  m_RootForm.addComponent(TabScreen.getInstance());
        				                                                
        				  Label title = new Label("title area");
        				  title.getStyle().setBgTransparency(255);
        				                                        
        				  showFormAndValidate();
        				  AlertController.getInstance().displayAlerts();                                        
        				  RMLogger.getInstance().u(this, "Showing pane type: "+m_CurrentDisplay.getClass().getSimpleName()+".");
        			  } // end synchronized block
        			  
        		  } catch (TabNotFoundException tnfe) {
        			  // On a missing tab, all tabs are reset and show() queues another attempt. If
        			  // the tab is still missing, this repeats on every run.
        			  TabScreen.getInstance().resetAllTabs();
        			  RMLogger.getInstance().e(this,"DANGER!!! Tab not found in UIController's show method: "+UsefulTools.getExceptionStackTrace(tnfe));
        			  show(); // all tabs were reset, so try to display again
        		  } catch(Exception e) {
        			  RMLogger.getInstance().e(this, e.getMessage()+"\n"+UsefulTools.getExceptionStackTrace(e));
        		  }
        	  });      	          
        } else {
        	// show the lock screen
            if(!m_LockForm.isVisible()) m_LockController.showLockScreen();
        }
    }
    
    /**
     * Show a non full-screen pane in the tab with the given index.
     * @throws TabNotFoundException
     */
    public void show(Pane pane, int TAB_NUM) throws TabNotFoundException
    {
        // If the tab lookup throws, nothing is recorded or queued.
        show(pane, TabScreen.getTab(TAB_NUM));
    }
    
    /**
     * Shows a pane inside the given tab.  The pane is
     * subsequently added to the prompt history.
     */
    private void show(final Pane pane, final Tab tab)
    {
    	Log.i("UIController", "calling serially to remove and re-add all components to "+pane.getClass().getSimpleName()+"; locked = "+m_LockController.isLocked() );
    	synchronized (tab)
    	{
    	    // only display when the screen is unlocked and add to prompt history
    	    if( !m_LockController.isLocked() )
    	    {           
   	         // Recorded in prompt history on the caller's thread, before the queued rebuild runs,
   	         // and only when unlocked.
   	         addToPromptHistory(pane);
    	    	
    	         Display.getInstance().callSerially(new Runnable() { public void run() {
    	             try {  
    	                  synchronized(m_RootForm) {
    	                	  setupForm(false, 0, 0);
    	                                                                    
    	                	  // build the requested screen that wants to be in its own "pane".
    	                	  tab.build(pane);
    	                                        
    	                      // build the tab screen and set current display to the pane
    	                	  TabScreen.getInstance().build();
    	                	  // The pane, not the tab's container, becomes the current display, so
    	                	  // RMRootForm.build rebuilds this pane.
    	                	  m_CurrentDisplay = pane;
    	                                        
    	                      // add the tabscreen to the root form                                        
    	                      m_RootForm.addComponent(TabScreen.getInstance());
    	                                        
    	                      Label title = new Label("title area");
    	                      title.getStyle().setBgTransparency(255);
    	                                        
    	                      showFormAndValidate();
    	                      
    	                      // display any/all alerts for this pane
    	                      AlertController.getInstance().displayAlerts();
    	                      
    	                      RMLogger.getInstance().u(UIController.this," Showing pane type: "+pane.getClass().getSimpleName()+".");    	                                                             
    	                                                                    
    	                  } // end synchronized block
    	             } 
    	             catch (Exception e) {
    	                  RMLogger.getInstance().e(UIController.this, e.getMessage()+"\n"+UsefulTools.getExceptionStackTrace(e));
    	              }
    	         }});  
    	    } 
    	    else
    	    {
               // show locked screen 
               if (!m_LockForm.isVisible()) m_LockController.showLockScreen();
        	}
    	}
    }
    
    
    /**
     * This form shows one of the full screen enabled Pane's.
     * @param fullScreenPane
     */
    private synchronized void showFullScreen(final Pane fullScreenPane)
    {
    	Log.i("UIController", "calling serially to show full screen");
    	// only display when the screen is unlocked and add to prompt history
        if ( !m_LockController.isLocked() )
        {
           // Full-screen panes enter prompt history the same way tab panes do.
           addToPromptHistory(fullScreenPane);  	
           Display.getInstance().callSerially(new Runnable() { public void run() {
                try {  
                     synchronized(m_RootForm) { 
                    	 
                    	 // clear the container
                    	 int formHeight = ScreenSize.getTitleHeight();
                    	 setupForm( true, formHeight, formHeight );
                    	 
                    	 // build the requested full screen
                    	 fullScreenPane.build();
                    	 // A full-screen pane goes straight onto the root form, without TabScreen.
                    	 m_CurrentDisplay = fullScreenPane;
                                                                                                       
                         if(fullScreenPane.getTitle()!=null) m_RootForm.setTitle(fullScreenPane.getTitle());
                         m_RootForm.addComponent(fullScreenPane);
                                                                    
                         showFormAndValidate();
                         
                         // display any/all alerts for this full screen
                         AlertController.getInstance().displayAlerts();
                                                                                                   
                         RMLogger.getInstance().u(UIController.this,"Showing pane type: "+fullScreenPane.getClass().getSimpleName()+".");                                                                    
                         
                     }  
                } 
                catch (Exception e) {
                    RMLogger.getInstance().e(UIController.this, e.getMessage()+"\n"+UsefulTools.getExceptionStackTrace(e));
                }
            }});
        }
        else
        {
        	// If the app is locked, show the lock screen and return.
            if (!m_LockForm.isVisible()) m_LockController.showLockScreen();
        }
    }
    
    
    public synchronized void show(Pane pane)
    { 
        // Full-screen panes bypass the tabs and all others go into the current tab. If that tab is
        // disabled, nothing new is shown and all tabs are reset.
        if(pane.isFullScreen())
        {
        	showFullScreen(pane);
        }
        else
        {
	        try {
	            // get current tab 
	            show(pane, TabScreen.getCurrentTab());             
	        } catch (TabNotFoundException tnfe) {
	             RMLogger.getInstance().e(this,tnfe.getClass().getSimpleName()+" could not display pane in current tab.  it is disabled.\n"+UsefulTools.getExceptionStackTrace(tnfe));
	             // we do not display anything.  the previous displayable is still displayed.
	             TabScreen.getInstance().resetAllTabs();
	        }
        }
    }
    
    private synchronized void show(final DisplayContainer screen)
    {
        screen.show();
    }
    
    /**
     * onDismiss always runs. A null result leaves the current display as it is.
     */
    public synchronized void setDismissed(DisplayContainer screen)
    { 
        // allow the screen to clean up after itself.  if desired, it can inform us on what
        // screen should be displayed next
        DisplayContainer next = screen.onDismiss();

        // show the next screen if we got one
        if(next != null)
        {
            show(next);
        }
    }
    
    public DisplayContainer getCurrentDisplay()
    { 
        return m_CurrentDisplay;
    }
    
    public DisplayContainer getExistingDisplayContainer(Class<? extends DisplayContainer> displayClass)
    {  
        // returns an existing screen of the given class, if any
        DisplayContainer found = null;  
        
        // search only when screens have been declared 
        if(!m_Screens.isEmpty())
        {
            for(DisplayContainer cont: m_Screens)
            {
                if(displayClass == cont.getClass())
                {
                    found = cont;
                    break;
                }
            }
        }
        return found;
    }
    
    /**
     * Add prompt pane to PromptPane history.
     * @param pane
     */
    public void addToPromptHistory(Pane pane)
    {
         // Panes that are not PromptPaneInterface are ignored. One pane is kept per prompt type,
         // indexed by getPromptPaneType, so types must be 0 to 5 or the array store throws. A
         // newer pane of the same type replaces the older one.
         if(pane instanceof PromptPaneInterface)
         {
        	 PromptPaneInterface promptPaneInterface = (PromptPaneInterface)pane;

             boolean wasAlreadyInHistory = false;
             for(DisplayContainer currPane : m_PromptScreens)
             {
                  if(currPane != null)
                  {
                	  PromptPaneInterface savedPromptPaneInterface = (PromptPaneInterface)currPane;
                      if(savedPromptPaneInterface != null && savedPromptPaneInterface.getPromptPaneType() == promptPaneInterface.getPromptPaneType())
                      {
                    	  m_PromptScreens[savedPromptPaneInterface.getPromptPaneType()] = pane;
                          wasAlreadyInHistory = true;
                      }
                  }
             }
             if(!wasAlreadyInHistory) m_PromptScreens[promptPaneInterface.getPromptPaneType()] = pane;
         }
    }
    public final PromptPaneInterface getPromptPaneFromHistory(int typeFlag)
    { 
        // Returns null when no pane of that type has been recorded. A typeFlag outside 0 to 5
        // throws ArrayIndexOutOfBoundsException.
        return m_PromptScreens[typeFlag] != null ? (PromptPaneInterface)m_PromptScreens[typeFlag] : null;
    }
    
    /**
     * Singleton instance
     */
    public static UIController getInstance()
    {
        // Created lazily on first call. Construction loads the resource files, builds and shows
        // the root form, and starts the lock timer.
        if(myInstance == null)
        {
            myInstance = new UIController();
        }
        return myInstance;
    }
    
    public static UIController resetUIController()
    {
    	// Only replaces an existing instance. Before the first getInstance this returns null and
    	// creates nothing.
    	if(myInstance != null) myInstance = new UIController();
    	return myInstance;
    }
    
    public LockController getLockController()
    {
        return m_LockController;
    }
    
    /**
     * Gets an image as a resource from the current RM mobile resource.
     * @param imageName
     */
    public static Image getLabelImage(String imageName)
    {
         // Reopens the theme resource if it is missing. Returns null and logs the error when the
         // image cannot be loaded.
         try
         {
              // reload the theme resource on the fly if it is missing
              if(getInstance().m_RMMobileThemeResource == null)
              {
                   getInstance().m_RMMobileThemeResource = Resources.open("/RMM.res");    
              }
              return getInstance().m_RMMobileThemeResource.getImage(imageName);         
         }
         catch(Exception e)
         {
             RMLogger.getInstance().e(UIController.class, e.getMessage()+"\n"+UsefulTools.getExceptionStackTrace(e));
         }
        
         return null;
    }
    
    /**
     * Battery image resource file
     */
    public Resources getBatteryImageResource()
    {
        return m_BatteryImageResource;
    }
    
    /**
     * Signal strength image resource file.
     */
    public Resources getSignalStrengthImageResource()
    {
        return m_SignalStrengthResource;
    }
    
    /**
     * RM Connection status resource file.
     */
    public Resources getRMConnectionStatusImageResource()
    {
    	return m_RMConnectionStatusResource;
    }
    
    public Form getRootForm()
    {
        return m_RootForm;
    }
    
    /**
     * Icon used to identify successful scan of NFC
     */
    public Image getNFCSuccessIcon()
    {
        // Cached after the first successful load. A failed load leaves null, so the load is tried
        // again on the next call.
        if(m_IconNFCSuccess == null)
        {
            try {
                m_IconNFCSuccess = Image.createImage("/nfc_scan_success.png");
            } catch (IOException ioe) {
                RMLogger.getInstance().e(this, "Unable to get NFC success icon. - "+ioe.getMessage()+"\n"+UsefulTools.getExceptionStackTrace(ioe));
            } 
        }
        return m_IconNFCSuccess;
    }
    
    /**
     * Icon used to identify failed scan of NFC
     */
    public Image getNFCFailIcon()
    {
        if(m_IconNFCFail == null)
        {
            try {
                m_IconNFCFail = Image.createImage("/nfc_scan_failure.png");
            } catch (IOException ioe) {
                RMLogger.getInstance().e(this, "Unable to get NFC fail icon. - "+ioe.getMessage()+"\n"+UsefulTools.getExceptionStackTrace(ioe));
            }
        }
        return m_IconNFCFail;
    }
    
    /**
     * Icon representing the NFC logo.
     */
    public Image getTapToPayLogoImage()
    {
         // Loaded anew on each call; returns null when the image cannot be read.
         try {
        		return Image.createImage("/nfc.png");
         } catch (IOException e) {
             RMLogger.getInstance().e(this, "Unable to get NFC Logo. - \n"+UsefulTools.getExceptionStackTrace(e));
         }
         return null;
    }
    
    /**
     * Like the other image getters below, this returns a new image on every call, or null on
     * failure.
     */
    public Image getVLUConnectedImage()
    {
         try
         {
             return Image.createImage("/dots_three.png");
         }
         catch(IOException ioe)
         {
        	 RMLogger.getInstance().e(this,"Unable to get VLU connected image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getVLUConnectingImage()
    {
         try
         {
             return Image.createImage("/dots_two.png");
         }
         catch(IOException ioe)
         {
        	 RMLogger.getInstance().e(this, "Unable to get VLU connecting image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getVLUDisconnectedImage()
    {
         try {
             return Image.createImage("/dots_one.png");
         } catch(IOException ioe) {
        	 RMLogger.getInstance().e(this,"Unable to get VLU disconnected image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getPTTConnectedImage()
    {
         try {
             return Image.createImage("/ptt_icons/pttConnected.png");
         } catch(IOException ioe) {
        	 RMLogger.getInstance().e(this, "Unable to get PTT connected image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getPTTDisconnectedImage()
    {
         try {
             return Image.createImage("/ptt_icons/pttDisconnected.png");
         } catch(IOException ioe) {
        	 RMLogger.getInstance().e(this,"Unable to get PTT disconnected image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getPTTCallInProgressImage()
    {
         try {
             return Image.createImage("/ptt_icons/pttCallInProgress.png");
         } catch(IOException ioe) {
        	 RMLogger.getInstance().e(this,"Unable to get PTT call in progress image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getBroadcastCallInProgressImage()
    {
         try {
             return Image.createImage("/ptt_icons/broadcastCallInProgress.png");
         } catch(IOException ioe) {
        	 RMLogger.getInstance().e(this,"Unable to get Broadcast call in progress image. - \n"+UsefulTools.getExceptionStackTrace(ioe));
         }
         return null;
    }
    
    public Image getManifestItemIcon(int muwType)
    { 
        String iconName = "";
        
        if (muwType == 2990)
        {
            return null;
        }
        
        try {
             // The file name is the type number, so type 12 loads /manifest_item_icons/12.png.
             iconName = "/manifest_item_icons/"+muwType+".png";
             return Image.createImage(iconName);
        } 
        catch (IOException e) {
             RMLogger.getInstance().e(this, "Unable to get icon:  "+iconName+"\n"+UsefulTools.getExceptionStackTrace(e)+"\n returning generic " + "icon." );
        }
        
        return Image.createImage(Integer.valueOf(2991));

    }
    
    public Image getPTTIcon()
    { 
        try {
             return Image.createImage("/ptt_icons/ptt.png");
        } catch (IOException e) {
        	RMLogger.getInstance().e(this, "Unable to get PTT icon. - \n"+UsefulTools.getExceptionStackTrace(e));
        }
            
        return null;
    }
    
    public Image getHangUpIcon()
    {  
        try {
             return Image.createImage("/ptt_icons/hangUp.png");
        } catch (IOException e) {
        	RMLogger.getInstance().e(this, "Unable to get HangUp icon. - \n"+UsefulTools.getExceptionStackTrace(e));
        }
        
        return null;
    }
    
    public Image getReleaseToStopTalkingIcon()
    {  
        try {
             return Image.createImage("/ptt_icons/releaseToStopTalking.png");
        } catch (IOException e) {
        	RMLogger.getInstance().e(this, "Unable to get releaseToStopTalking icon. - \n"+UsefulTools.getExceptionStackTrace(e));
        }
        
        return null;
    }
    
    public Image getWaitForFloorIcon()
    {  
        try {
             return Image.createImage("/ptt_icons/waitForFloor.png");
        } catch (IOException e) {
        	RMLogger.getInstance().e(this, "Unable to get waitForFloor icon. - \n"+UsefulTools.getExceptionStackTrace(e));
        }
        
        return null;
    }
    
    /**
     * Public method for consumers wanting to show an exception and not worry about all that nastiness.
     * @param heading
     * @param body
     */
    public synchronized void showException(String heading, String body)
    {
    	RMLogger.getInstance().i(this, "showException - heading:["+heading+"], body:[" +body+"]");
    	// Not shown at once; the message is queued through showOKDialog.
    	showOKDialog(heading, body);
    }
    
    /**
     * Show OK dialog.  Added to alert controller stack.
     * @param heading
     * @param body
     */
    public synchronized void showOKDialog(String heading, String body)
    {
        // Queued at the tail of the alert controller and shown when displayAlerts next runs, such
        // as after a show or an unlock.
        AlertController.getInstance().addToTail(heading, body);
    }

    /**
     * default create a LWUIT dialog with heading and a message.
     * @param heading
     * @param body
     */
    public synchronized BasicLWUITDialog showDialog(String heading, String body)
    {
    	BasicLWUITDialog dialog = null;
    	dialog = new BasicLWUITDialog(heading, false,body);
    	// Non-modal, so this returns right after showing.
    	dialog.showPacked(BorderLayout.CENTER, false);
    	return dialog;
    }
    
    /**
     * Shows a modal dialog with heading and a message until it is dismissed.
     * @param heading
     * @param body
     */
    public synchronized BasicLWUITDialog showModalDialog(String heading, String body)
    {
    	BasicLWUITDialog dialog = null;
        dialog = new BasicLWUITDialog(heading, false, body);
        // Modal, so this returns only after the dialog is dismissed, and this controller's monitor
        // is held until then.
        dialog.showPacked(BorderLayout.CENTER, true);
        return dialog;
    }
    
    /**
     * Shows a modeless toast dialog with the specified heading and body.  Once fired, this method
     * returns immediately to the caller.
     * @param heading
     * @param body
     * @param milliseconds
     */
    public synchronized ToastDialog showToastDialog(String heading, String body, long milliseconds)
    {
    	RMLogger.getInstance().f(this,"toast dialog: heading - "+heading+", body - "+body);
    	ToastDialog dialog = null;
    	dialog = new ToastDialog(heading, body, milliseconds);
    	dialog.showModeless();
    	return dialog;
    }
    
    /**
     * Show password dialog
     */
    public synchronized AdminPasswordDialog showPasswordDialog()
    {
       AdminPasswordDialog dialog = new AdminPasswordDialog();
       dialog.showPacked(BorderLayout.CENTER, false);
       return dialog;
    }
    
    /**
     * Show Server dialog
     */
    public synchronized ServerSettingsDialog showServerDialog()
    {
       ServerSettingsDialog dialog = new ServerSettingsDialog();
       dialog.showPacked(BorderLayout.CENTER, false);
       return dialog;
    }
    
    public synchronized TextMessageDialog showTextMessageDialog()
    {
        TextMessageDialog dialog = new TextMessageDialog();
        dialog.showPacked(BorderLayout.CENTER, false);
        return dialog;
    }
    
    /**
     * Show Driver Swap Dialog
     * @param infoPane
     */
    public synchronized DriverSwapDialog showDriverSwapDialog(InfoPane infoPane)
    {
       DriverSwapDialog dialog = new DriverSwapDialog();
       dialog.showPacked(BorderLayout.CENTER, false);
       return dialog;
    }

    private void displayDialogs()
    {
        // The missed-call dialog takes precedence. The PTT dialog is checked only when no
        // missed-call dialog is due.
        if( ESChatBridge.getInstance().shouldShowMissedCallDialog() )
        { 
           ESChatBridge.getInstance().showMissedCallDialog(null);
        }
        else
        { 
           if( ESChatBridge.getInstance().shouldShowPTTDialog() )
           {
        	   ESChatBridge.getInstance().showPTTDialog();
           }
        }
    }
    
	public static void updateColor(int muwKey) {
		// Unknown keys are ignored.
		ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(muwKey);
		if( muw == null ) {
			return;
		}
		// render states: 8 removed, 2 acknowledged, 6 opted-in, 5 opted-out
		if (muw.getRenderState() == 8) {
			RMLogger.getInstance().f(UIController.class, "Removing from manifest list.");
			// The removal call takes no key, so it acts on the record manager's list rather than
			// on this MUW.
			MUW_RecordManager.getInstance().removeCanceledMUWFromManifestList();
		} else {
			// A stop with neither part optional is acknowledged whatever its opt-in. Opt-in is
			// checked only when a part is optional.
			if (!muw.isPart1Optional() && !muw.isPart2Optional()) {
				RMLogger.getInstance().f(UIController.class, "updating render state of MUW to 'acknowledged'.");
				muw.setRenderState( 2 );
			} else if (muw.isStopOptedIn()){
				RMLogger.getInstance().f(UIController.class, "updating render state of MUW to 'opted-in'.");
				muw.setRenderState( 6 );
			} else  {
				RMLogger.getInstance().f(UIController.class, "updating render state of MUW to 'opted-out'.");
				muw.setRenderState( 5 );
			}
		}
	}
    
    private void showLWUITColorActionDialog(AddressDO endpoint, final LeftContainer comp)
    {
        Dialog colorDialog = new Dialog("Color Action");
        BorderLayout layout = new BorderLayout();
        colorDialog.setLayout(layout);
        // The endpoint's MUW must exist in the record manager. Its render state is read once,
        // here, to word the options.
        final int previousRenderState = MUW_RecordManager.getInstance().getMUW(endpoint.getMUWkey()).getRenderState();

        // render states: 1 added, 4 changed, 8 removed
        String suffix = "item";
        // Any other state keeps the generic word, giving "Accept all items".
        switch (previousRenderState) {
        case 1:
                suffix = "addition";
                break;
        case 4:
                suffix = "change";
                break;
        case 8:
                suffix = "removal";
                break;
        }
        
        ButtonGroup  rg = new ButtonGroup();
        final MediumRadioButton firstOccurrence = new MediumRadioButton("Accept this "+suffix);
        final MediumRadioButton contiguousOccurrence = new MediumRadioButton("Accept this group of "+suffix+"s");
        final MediumRadioButton allOccurence = new MediumRadioButton("Accept all "+suffix+"s");
        // Get the MUW keys for contiguous and all MUWs that should be updated
        final List<Integer> contiguousAlikeMUWKeys = ManifestTable.getContiguousMUWsOfSameType(endpoint);
        final List<Integer> allAlikeMUWKeys = ManifestTable.getAllMUWsOfSameType(endpoint);
        Container centralContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        rg.add(firstOccurrence);
        centralContainer.addComponent(firstOccurrence);
        if (contiguousAlikeMUWKeys.size() != allAlikeMUWKeys.size()) {
                rg.add(contiguousOccurrence);
                centralContainer.addComponent(contiguousOccurrence);
        }
        rg.add(allOccurence);
        centralContainer.addComponent(allOccurence);
        colorDialog.addComponent(BorderLayout.CENTER, centralContainer);
		
        MediumButton okButton = new MediumButton("OK");
        MediumButton cancelButton = new MediumButton("Cancel");
		//Ok button callback
		{
			okButton.addActionListener(evt ->
			{		 
				// With no option selected, the listener returns and the dialog stays open.
				if (firstOccurrence.isSelected()) {
	                UIController.updateColor(endpoint.getMUWkey());
	
				} else if (contiguousOccurrence.isSelected()) {
					// Each key is updated on its own; keys with no MUW are skipped by updateColor.
					for (Integer id : contiguousAlikeMUWKeys) {
	                	UIController.updateColor(id);
	       			}				
				} else if (allOccurence.isSelected()) {
	               	for (Integer id : allAlikeMUWKeys) {
	               		UIController.updateColor(id);
	       			}
				} else {
					// no selection made.  do nothing.
					return;
				}
				// rebuild the left container
	            if (comp != null) {
	                   comp.build();
	                   comp.revalidate();
	            }
	            colorDialog.dispose();
			});
		}
		//Cancel button callback
		{
			cancelButton.addActionListener(evt -> { colorDialog.dispose(); } );
		}
        Container southernContainer = new Container(new FlowLayout(Component.CENTER));
        southernContainer.getStyle().setAlignment(Component.CENTER);
        southernContainer.addComponent(okButton);
        southernContainer.addComponent(cancelButton);
        colorDialog.addComponent(BorderLayout.SOUTH, southernContainer);
         
        // have first occurrence default
        rg.setSelected(0);
         
        // Modal, and showColorActionDialog is synchronized, so this controller's monitor is held
        // until the dialog closes.
        colorDialog.showPacked(BorderLayout.CENTER, true);
    }
    
    /**
     * Displays a color action dialog.  
     * @param endpoint
     * @param comp may be null
     */
    public synchronized void showColorActionDialog(AddressDO endpoint, final LeftContainer comp)
    {
         showLWUITColorActionDialog(endpoint, comp);
    }
    
    public synchronized void showGPSEnableDialog()
    {
         AndroidDialog.showGPSEnableDialogAndroid();
    }
    
    private class RMRootForm extends Form implements Buildable
    {
        private ActionListener m_CommandListener;
        
        // Different commands will bind to all forms depending on
        // the configuration data.
        private Command		   m_LogoffCommand;
        private Command 	   m_ExitCommand;
        private Command		   m_RedrawCommand;
        
        private RMRootForm()
        { 
        	     super();
        	     setScrollableY(false);
        	     
        	     m_CommandListener = event ->
        	     {
                     // Logoff and Exit both exit the application; isLogoffOnly decides which of
                     // the two is on the form.
                     if(event.getCommand().equals(m_LogoffCommand) || event.getCommand().equals(m_ExitCommand))
                     {
                    	 MainAnchorPoint.getAnchor().exitApplication();
                     }
                     else if(event.getCommand().equals(m_RedrawCommand))
                     {
                    	 // reset all tabs and show again to force repaint of everything.
                    	 TabScreen.getInstance().resetAllTabs();
                    	 // Tabs are reset first so that show() rebuilds every tab.
                    	 UIController.getInstance().show();
                    	 
                     }
        	     };
        	     
        	     // The listener compares these Command objects, not their ids.
        	     m_LogoffCommand = new Command(ButtonText.logoff(), 4);               	     
        	     m_ExitCommand = new Command(CommandsText.exit(), 3);
        	     m_RedrawCommand = new Command("Redraw", 5);
        	     
        	     // if logoff only is enabled, we add it.
        	     if(MainAnchorPoint.getAnchor().getConfigData().isLogoffOnly())
        	     {
        	    	 addCommand(m_LogoffCommand);
        	     }
        	     else
        	     {
        	    	 addCommand(m_ExitCommand);
        	     }      	     
        	     addCommandListener(m_CommandListener);
        	     // The root form is shown as soon as it is built, before any tab content is added.
        	     show();
        }

        /**
         * Builds the container that is currently displayed.
         */
        @Override
        public void build() {
            // m_CurrentDisplay is null until a show has run, so this needs a prior display.
            m_CurrentDisplay.build();
        }
   }

    /**
     * Delegate that controls lock functionality.
     * Also manages screen lock instructions from server.
     */
    public class LockController implements GPSEventListener
    {
    	private static final int LEGACY_SCREEN_LOCK_THRESHOLD = 5;
    	private static final int NEW_LOCAL_SCREEN_LOCK_THRESHOLD = 20;

        /**
         * The minimum speed for the vehicle at which the screen is locked.
         * A value of 0 or less implies that we never put up a lock screen.
         */
        private int m_ScreenLockThreshold;
        
        /**
         * Read by the show methods on other threads; only LockController changes it.
         */
        private volatile boolean m_IsLocked = false;
        
        /**
         * Timer that checks whether GPS hits are still arriving.  If we don't get one
         * in time, we switch over to the unlocked state.    
         */
        private LockCheckTimer m_CheckTimer;
       
        /**
         * Construct lock controller.
         */
        private LockController()
        {
        	updateScreenLockSpeed();
        	// The timer starts counting now. Without GPS hits, notifyNoGPS fires about two seconds
        	// after construction and sets m_CheckTimer to null.
        	m_CheckTimer = new LockCheckTimer();
        }
        
        /**
         * When none of the three settings applies, the threshold keeps its previous value. On a
         * fresh controller that value is 0, which never locks.
         */
        public void updateScreenLockSpeed()
        {
	        /**
	         * The local lock screen setting uses its own threshold.  Otherwise, if the
	         * RMP compatibility flag is set, the legacy locking threshold is used, else the
	         * screen lock flag and speed from the config data decide the behavior.
	         */
        	
        	if( MainAnchorPoint.getAnchor().getConfigData().isLocalLockScreenEnabled() )
        	{
        		// The local lock setting wins even when the RMP compatibility bit is set.
        		m_ScreenLockThreshold = NEW_LOCAL_SCREEN_LOCK_THRESHOLD;
        	}
        	else if( (MainAnchorPoint.getAnchor().getConfigData().getRMPcompatibleFlags()&1) != 0)
            {
            	   RMLogger.getInstance().i(UIController.this, "RMP version of rmgate/rmmobile is pre 0.3, so legacy behavior for screen lock is followed.");
                   m_ScreenLockThreshold = LEGACY_SCREEN_LOCK_THRESHOLD;
            }
            else if( MainAnchorPoint.getAnchor().getConfigData().isScrnLockRequired() )
            {
                   // get threshold for lock from config data
            	   RMLogger.getInstance().i(UIController.this, "Login response flag to have screen lock is ON with speed threshold to lock screen: "+MainAnchorPoint.getAnchor().getConfigData().getScreenLockSpeed());
                   // Taken from config as is. A value of 0 or less disables locking in
                   // handleGPSEvent.
                   m_ScreenLockThreshold = MainAnchorPoint.getAnchor().getConfigData().getScreenLockSpeed();
            }
            else
            {
            	RMLogger.getInstance().i(UIController.this, "Login response flag to have screen lock is OFF.");
            }
        }    
        
        /**
         * Starts listening for GPS hits, which may lock the screen when the
         * vehicle is traveling too fast.
         */        
        private void startLockListener()
        {
        	// start listening for GPS hits
    		GPSEventDispatcher.getInstance().addGPSEventListener(UIController.this.m_LockController);
        }
        
        /**
         * Removes this controller from the dispatcher. If the screen was locked, it also unlocks
         * and brings back the root form; otherwise it only removes the listener.
         */
        private void stopLockListener()
        {
        	// stop listening and make sure we are unlocked
        	GPSEventDispatcher.getInstance().removeGPSEventListener(UIController.this.m_LockController);
            if(isLocked())
            {
            	m_IsLocked = false;
 		        // show main root form with current tab
 		        showRootForm();
            }
        }
        
        /**
         * 	Simple status function of whether the app is in a locked state.
         */
        public boolean isLocked()
        { 
            return m_IsLocked;
        }

        /**
         * Displays the lock screen to the user when locked.
         */
        private void showLockScreen()
        {
        	// only show if not already showing
            if (!m_LockForm.isVisible() && m_IsLocked)
            {
                // rebuild and re-show to get any dynamic text to update
            	m_LockForm.build();
                m_LockForm.show();
            }
        }
        
        /**
         * Shows the root form again, removing the lock screen, and then displays
         * pending dialogs and alerts.
         */
        private void showRootForm()
        {
        	RMLogger.getInstance().f(UIController.this,"Show root form; m_RootForm.isVisible(): "+ m_RootForm.isVisible()+" m_IsLocked: "+m_IsLocked);
            // only remove if the screen is not currently visible and does not need to be locked.
            if(!m_RootForm.isVisible() && !m_IsLocked)
            {
                // show the main form
                m_RootForm.show();
                m_RootForm.repaint();
                
                try {                                
                	// Blocks the calling thread for half a second after the form is shown and
                	// before dialogs and alerts are displayed. The caller is the GPS dispatcher,
                	// the lock timer or the log-off path.
                	Thread.sleep(500);
                }
                catch (InterruptedException ie) {
                	RMLogger.getInstance().e(UIController.this, "**ERROR** trying to sleep!"+UsefulTools.getExceptionStackTrace(ie));
                }

                // we just made ourselves visible -- synchronize on m_RootForm to show dialogs
             	synchronized(m_RootForm) {
             		
             		//dialogs
             		try
             		{
             			// Dialogs and alerts each have their own catch, so a failure showing
             			// dialogs does not stop the alerts.
             			UIController.getInstance().displayDialogs();
             		}
             		catch (Exception e)
             		{
             			RMLogger.getInstance().e(UIController.this, "Caught exception trying to display dialogs after unlocking screen.");
             		}             		
             		
             		//alerts
             		try
             		{
             			AlertController.getInstance().displayAlerts();
             		}
             		catch (Exception e)
             		{
             			RMLogger.getInstance().e(UIController.this, "Caught exception trying to display alerts after unlocking screen.");
             		}
             	}
            }
            else
            {
            	 // Reached when the root form is already visible or the lock is still set. The
            	 // form is shown again, but pending dialogs and alerts are not displayed on this
            	 // path.
            	 RMLogger.getInstance().f(UIController.this,"Removed locked screen called but m_RootForm.isVisible(): "+m_RootForm.isVisible()+" m_IsLocked"+m_IsLocked);
                 // show tab screen
            	 m_RootForm.show();
            	 m_RootForm.repaint();
            }
            
            RMLogger.getInstance().f(UIController.this,"Main/root form should be displayed now and lock screen be removed if it was up.");
        }
        
        /**
         * Called from the lock timer's thread once hits stop arriving. It always drops the timer,
         * so the next hit creates a new one.
         */
        private synchronized void notifyNoGPS()
        {
        	RMLogger.getInstance().i(UIController.this, "Stopped receiving GPS hits.");

            if (isLocked())
            {
            	RMLogger.getInstance().i(UIController.this, "... and locked screen was up so disabling lock screen.");
            	m_IsLocked = false;
		        // show main root form with current tab
		        showRootForm();
            }
            m_CheckTimer = null;
        }
        
        /**
         * Synchronized together with notifyNoGPS, so a timer expiry and a GPS hit cannot change
         * m_IsLocked at the same time.
         */
        @Override
        public synchronized void handleGPSEvent(GPSEvent e) {
            // The speed comes from GPSManager's latest fix, not from the event argument.
            GPSInfo currentGPS = GPSManager.getLatestGPS();
            
            // reset lock timer in lieu of new point
            if(m_CheckTimer == null)
            	m_CheckTimer = new LockCheckTimer();
            else
            	m_CheckTimer.reset();
            
            // An empty or missing speed counts as no GPS. The else branch then unlocks instead of
            // keeping the previous decision.
            if(currentGPS != null && currentGPS.getSpeed().length() > 0)
            {
                try {
                    // retrieve the speed from the last known point and convert to double.
                    String vehSpeed = currentGPS.getSpeed();
                    // The speed string is parsed as a double and compared with the int threshold
                    // using >=. With threshold 20, "20.0" locks and "19.9" unlocks. Text that does
                    // not parse goes to the NumberFormatException handler, which also unlocks.
                    double vehicleSpeed = Double.parseDouble(vehSpeed);
                    // if speed matches or exceeds threshold then lock the screen.
                    if( m_ScreenLockThreshold > 0 && vehicleSpeed >= m_ScreenLockThreshold )
                    {
                    	 // A threshold of 0 or less never locks, so every hit takes the unlock
                    	 // branch.
                    	 RMLogger.getInstance().ga(UIController.this, "Vehicle speed is GTE lock threshold: "+vehicleSpeed+" >= "+m_ScreenLockThreshold);
                         // only set the screen to locked if it isn't already
                         if(!isLocked())
                         {
                        	 RMLogger.getInstance().f(UIController.this, "Showing lock screen...");
                             // The flag must be set before showLockScreen, which shows nothing
                             // unless m_IsLocked is true.
                             m_IsLocked = true;
                             showLockScreen();
                             // end an ordinary PTT call when the screen locks
                             if( ESChatBridge.getInstance().getInCall() && !ESChatBridge.getInstance().isInBroadcastCall() && !ESChatBridge.getInstance().isCovertAlarmActivated() )
                            	 ESChatBridge.getInstance().endCall("VIMA");
                         }
                    }
                    else
                    {
                    	RMLogger.getInstance().ga(UIController.this, "Vehicle speed is LT lock threshold: "+vehicleSpeed+" < "+m_ScreenLockThreshold);
	                    if(isLocked())
	                    {
	                    	RMLogger.getInstance().f(UIController.this, "Removing lock screen...");
	                    	// The flag is cleared before showRootForm, which runs its full path
	                    	// only when m_IsLocked is false.
	                    	m_IsLocked = false;
	       		            // show main root form with current tab
	       		            showRootForm();	           		        
	                    }
                    }
                }
                catch (NumberFormatException e1) {
                     UsefulTools.getExceptionStackTrace(e1);
                     RMLogger.getInstance().w(UIController.this, "Couldn't parse speed as it came from the gpsInfo: "+currentGPS.getSpeed());
                     RMLogger.getInstance().e(UIController.this,"Error: \n"+UsefulTools.getExceptionStackTrace(e1));
                     if(isLocked())
                     {
                         RMLogger.getInstance().f(UIController.this, "Removing lock screen...");
   	                     m_IsLocked = false;
   		                 // show main root form with current tab
   		                 showRootForm();
                     }         
                }catch (Exception e2) {
                     // Any other failure also releases the lock, so an error while checking speed
                     // never leaves the screen locked.
                     RMLogger.getInstance().f(UIController.this, "***Error: \n"+UsefulTools.getExceptionStackTrace(e2));
                     if(isLocked())
                     {
                         RMLogger.getInstance().f(UIController.this, "Removing lock screen...");
   	                     m_IsLocked = false;
   		                 // show main root form with current tab
   		                 showRootForm();
                     }
                }
            }
            else
            {
                 // without a speed, release the lock screen
                 RMLogger.getInstance().f(UIController.this, "Don't have gps to perform analysis.");
                 if(isLocked())
                 {
                     RMLogger.getInstance().f(UIController.this, "Removing lock screen...");
                     m_IsLocked = false;
                     showRootForm();
                 }
            }
        }
    }
    
    /**
     * Timer triggers check to see if we're still getting GPS hits on some kind of regular basis.
     * If we aren't, the current speed is unknown, so the screen is freed
     * if it was locked.
     */
    private static class LockCheckTimer extends java.util.Timer
    {
    	static final int TIMER_NUM_SECONDS = 3;
    	
    	int m_RemainingSeconds = TIMER_NUM_SECONDS;
    	TickTockTask m_Counter = new TickTockTask();
    	
    	private LockCheckTimer() {
    		scheduleAtFixedRate( m_Counter, 0, 1000 ); // start immediately, fire every 1 second.
    	}
    	
    	/**
    	 * Called by UIController when a GPS hit has been received.
    	 */
    	public synchronized void reset()
    	{
    		m_RemainingSeconds = TIMER_NUM_SECONDS;
    	}

    	private class TickTockTask extends java.util.TimerTask
    	{
			@Override
			public void run() {
				// Counts down once per second, with the first tick at scheduling time. A reset
				// sets 3 and the next ticks take it to 2, 1 and 0, so notifyNoGPS runs on the
				// third tick after the last GPS hit, two to three seconds later. At construction
				// the count reaches 0 on the tick at two seconds.
				m_RemainingSeconds--;
				if( m_RemainingSeconds <= 0 )
				{
					// Goes through getInstance, so the lock controller of the current singleton is
					// the one notified.
					UIController.getInstance().getLockController().notifyNoGPS();
					// This task and its timer are cancelled. notifyNoGPS has already set m_CheckTimer to
					// null, so handleGPSEvent starts a fresh LockCheckTimer on the next hit.
					this.cancel();
					LockCheckTimer.this.cancel();
				}
			}    		
    	}
    }

	public void setInfoPane(InfoPane m_InfoPane) {
		this.m_InfoPane = m_InfoPane;
	}
	public InfoPane getInfoPane() {
		// Returns null when the info tab is disabled, even if a pane was set.
		if( MainAnchorPoint.getAnchor().getConfigData().getEnabledTabs().isInfoTabEnabled()) {
			return m_InfoPane;
		}
		// the info tab is disabled
		return null;
    }
    
	/**
	 * Screen size calculations used for the layout.
	 */
	public static final class ScreenSize
	{    
	    /**
	     * One seventh of the display width; a 480-pixel-wide display gives 68.
	     */
	    public static final int getLeftContainerWidth()
	    {
	        return Display.getInstance().getDisplayWidth()/7;
	    }
	    public static final int getDisplayWidth()
	    { 
	        return Display.getInstance().getDisplayWidth();
	    }
	    public static final int getDisplayHeight()
	    { 
	        return Display.getInstance().getDisplayHeight();
	    }
	    /**
	     * At 800 pixels high, the tab layout gives 800 - (70 + 50) = 680, and full screen gives
	     * 800 - 50 = 750.
	     */
	    public static final int getLeftContainerHeight(boolean isFullScreen)
	    {
	        if(!isFullScreen)
	            return getDisplayHeight() - (getTabHeight()+getStatusBarHeight());
	        else
	            return getDisplayHeight() - getTitleHeight();
	    }
	    public static final int getLeftContainerButtonHeight(boolean isFullScreen)
	    {
	        // Eight buttons fit the column, so 680 / 8 = 85.
	        return getLeftContainerHeight(isFullScreen) / 8;
	    }
	    public static final int getLeftContainerWidthPercentage()
	    {
	        // An integer ratio of widths, not a percent: 480 / 68 = 7.
	        return (getDisplayWidth()/getLeftContainerWidth());
	    }
	    public static final int getTitleHeight()
	    {
	        // One sixteenth of the height, so 800 gives 50. The status bar uses the same value.
	        return Display.getInstance().getDisplayHeight()/16;
	    }
	    public static final int getStatusBarHeight()
	    {
	        return Display.getInstance().getDisplayHeight()/16;
	    }
	    public static final int getTabHeight()
	    {
	        // Fixed at 70 whatever the display size.
	        return 70;
	    }
	    public static final int getBottomPanelHeight()
	    { 
	        return 0;
	    }
	    public static final int getCentralContainerHeight(boolean isFullScreen)
	    { 
	         return getLeftContainerHeight(isFullScreen);
	    }
	    public static final int getCentralContainerWidth()
	    { 
	        // The display width minus the left column, so 480 - 68 = 412.
	        return Display.getInstance().getDisplayWidth() - getLeftContainerWidth();
	    }
	}
}
