/*
 * Builds the Next Stop screen as a single shared pane. Its left column holds action buttons that
 * depend on the selected stop, and its central area shows a clock, the driver ID, a
 * schedule-adherence label and a 3x3 table for the stop to show next. The pane rebuilds itself
 * through m_Build_Revalidate whenever ETA or schedule-adherence data change, the manifest list
 * selection changes, or the MUW record store reports new active stops. A button press stores a
 * target screen in m_ScreenHint and calls dismiss(), and onDismiss then turns that hint into the
 * next pane.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ClockManager;
import com.quatelin.mdcclient.lib.objects.ETAModel;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.NextStopHandler;
import com.quatelin.mdcclient.lib.objects.PangalacticGargleblaster;
import com.quatelin.mdcclient.lib.objects.SAModel;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.CommandsText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.ManifestUpdateTask;
import com.quatelin.mdcclient.lib.tasks.ProcessCancelTripTask;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.ManifestActionButton;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.LeftContainerButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.quatelin.mdcclient.ui.components.dialogs.YesNoDialog;
import com.quatelin.mdcclient.ui.components.labels.LargeLabel;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.UltraClockLabel;
import com.quatelin.mdcclient.ui.screens.TabNotFoundException;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.events.SelectionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Style;
import com.sun.lwuit.table.TableLayout;

import java.util.Vector;

/**
 * Container for the Next Stop tab. The Next Stop panel shows the next stop
 * for the driver.
 * 
 */
public class WhatsNextPane extends LeftButtonPane implements MUWChangeListener, SelectionListener
{
	// static vars

	private static final int TABLE_SIZE = 9;
	/**
	 * Rows times columns, 3 x 3, equals TABLE_SIZE, so the nine labels the handler fills exactly
	 * cover the stop table grid.
	 */
	private static final int TABLE_ROW = 3;
	private static final int TABLE_COLUMN = 3;
	
	/**
	 * Padding in pixels for the stop table in getSouthernContainer, passed to LWUIT's
	 * Style.setPadding in top, bottom, left, right order.
	 */
	private static final int TOP_PAD = 20;
	private static final int LEFT_PAD = 5;
	private static final int RIGHT_PAD = 5;
	private static final int BOT_PAD = 20;
	
	public static final String LOCKED_TEXT = "Vehicle is in Motion - Screen is Locked!";
	
	/**
	 * Single-bit MUW category flags returned by checkMuwKind and ANDed with the logon response's
	 * What's Next control bits, so each category is switched on independently. For example,
	 * control bits 6 admit MUW_TYPE_SCHED_NO_SA (2) and MUW_TYPE_APPNMT (4) but not
	 * MUW_TYPE_SCHED_SA (1).
	 */
	public static final int MUW_TYPE_SCHED_SA = 1;
	public static final int MUW_TYPE_SCHED_NO_SA = 2;
	public static final int MUW_TYPE_APPNMT = 4;
	public static final int MUW_TYPE_NON_STOPS = 8;
	/**
	 * A control bit rather than a MUW category: when it is set in the What's Next control bits,
	 * WhatsNextContainer.build does not set up the break button.
	 */
	public static final int HIDE_BREAK_BUTTON = 16;
	
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static WhatsNextPane m_Instance = null;
	
	// member vars
	
	private AddressDO m_NextEndPoint = null;
	/**
	 * The selected MUW, as last read by the left container build or by a store change.
	 * getSouthernContainer adds the stop table only when this is non-null, and actionPerformed
	 * uses its MUW key to pick the no-show timer.
	 */
	private ManifestUnitOfWorkDO m_muwDO;
	/**
	 * Replaced by the SA listener on each schedule-adherence change and passed to the handler to
	 * build the SA label.
	 */
	private SAModel.ScheduleAdherenceDO m_SA = SAModel.getInstance().getScheduleAdherence();
	/**
	 * Central container width in pixels, read once in the constructor and handed to the handler
	 * for laying out stop text.
	 */
	private int stopColumnWidth = 0;

	/**
	 * ETA as-of time, refreshed by the ETA listener and passed to the handler when it fills the
	 * stop table; it keeps its previous value if the read throws.
	 */
	private long m_ETATimeOf;
	
	/**
	 * One clock label is reused across rebuilds, so it is detached from its old parent before
	 * being added again.
	 */
	private UltraClockLabel m_clock = null;
	
	/**
	 * Recreated with TABLE_SIZE entries on each southern container build, then replaced by the
	 * array the handler returns.
	 */
	private MediumLabel[] table_label;
	
	private TableLayout table;
	private Container routeTable;
	/**
	 * Replaced by a brand-new container on every getSouthernContainer call.
	 */
	private Container m_southernContainer;
	/**
	 * True only when some MUW has the fixed type and the fixed run has been performed; it enables
	 * driver swap on button 2 and short turn on button 3. checkSwapButton and onMUWStoreChanged
	 * both set it using the same rule.
	 */
	private boolean m_showSwapNCancelButtons = false;
	
	/**
	 * Set by a button handler just before dismiss(), then read by onDismiss to pick the next pane.
	 * It starts as MANIFEST, for which onDismiss returns null.
	 */
	private UIController.ScreenEnum m_ScreenHint = UIController.ScreenEnum.MANIFEST;
	/**
	 * Set by the OK action of the out-of-order dialog and cleared when onDismiss consumes it, so
	 * the reason pane appears only on the second pass through OUT_OF_ORDER_REASON.
	 */
	private boolean m_ShouldShowOutOfOrderPane;
	
	// member classes
	
	public class WhatsNextContainer extends LeftContainer 
	{
		/**
		 * Sets the left column's buttons from the selected manifest entry. Buttons are reset and
		 * the swap flag recomputed first. Buttons 0 to 2 are set only when the manifest list has a
		 * selected item with both an end point and a MUW, while buttons 3 to 5 are handled after
		 * that block.
		 */
		public void build()
		{
			resetButtons();
			MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
			
			// Recomputed on every build so the swap and short turn buttons follow the current MUW
			// store.
			checkSwapButton();
			
			if (ManifestTable.getInstance().getManifestList() != null
			    && ManifestTable.getInstance().getManifestList().size() > 0
			    && ManifestTable.getInstance().getManifestList().getSelectedItem()!= null)
			{
				AddressDO selectedEndpoint = ManifestTable.getInstance().getSelectedEndPt();
				
				ManifestUnitOfWorkDO selectedMUW = ManifestTable.getInstance().getSelectedMUW();
				// Returning here also skips the short turn, break and exit buttons, leaving them
				// as resetButtons left them.
				if (selectedEndpoint == null || selectedMUW == null)
					return;
				
				// Driver swap takes priority over Detail on button 2; actionPerformed tells the
				// two apart by comparing the button text with ButtonText.detail().
				if (anchor.isDriverSwapEnabled() && m_showSwapNCancelButtons ) 
				{
					setButton2Text( ButtonText.driverSwap() );
					getButton2().setDefaultAttributes();
				}
				else if (selectedMUW.isNoDetail())
				{
					// A no-detail MUW still gets Detail when its end point has an extra title or
					// extra detail; when both are empty, button 2 is greyed.
					if ((selectedEndpoint.getExtraTitle().length() > 0)
					    || (selectedEndpoint.getExtraDetail().length() > 0))
					{
						getButton2().setText( ButtonText.detail() );
						getButton2().setDefaultAttributes();
					}
					else
						getButton2().setGreyedOutBtnAttributes();
				}
				else
				{
					getButton2().setText( ButtonText.detail() );
					getButton2().setDefaultAttributes();
				}
				
				try
				{
					m_muwDO = ManifestTable.getInstance().getSelectedMUW();
					// Button 0 has three modes: greyed when the MUW hides the action button,
					// Perform for single-button MUWs, and otherwise Arrive or Depart, chosen below
					// from the end point statuses.
					if (m_muwDO.isWhatsNextActionButtonHidden())
					{
						getButton0().setGreyedOutBtnAttributes();
					}
					else if (m_muwDO.isSingleButtonPerform())
					{
						getButton0().setDefaultAttributes();
						setButton0Text( ButtonText.perform() );
					}
					else //Depart Arrive
					{
						// Drop-off end point: button 1 is always greyed on this branch, and Arrive
						// is also subject to the GPS target check.
						if ( ! selectedEndpoint.isPickup())
						{
							int pickupStatus = m_muwDO.getAddressOneDO().getStatus();
							// The drop-off action is offered only once the pickup status is 2 or
							// 3; otherwise Arrive is greyed out. An arrived drop-off departs.
							if ((pickupStatus == 2) || (m_muwDO.getAddressOneDO().getStatus() == 3))
							{
								if (selectedEndpoint.getStatus() == 1)
								{
									setButton0Text( ButtonText.depart() );
									getButton0().setDefaultAttributes();
								}
								else 
								{
									setButton0Text( ButtonText.arrive() );
									targetCheckSetButton(getButton0(), m_muwDO);
								} 
							}
							else
								getButton0().setGreyedOutBtnAttributes();

							getButton1().setGreyedOutBtnAttributes();
						}
						else
						{
							getButton0().setDefaultAttributes();
							
							// A pickup with status 1 offers Depart on button 0. Button 1 becomes
							// Cancel when no-show requests are configured and a request is active
							// for this MUW, or the no-show countdown or NoShow for MUW kind 0; for
							// other kinds it stays as reset.
							if (selectedEndpoint.getStatus() == 1)
							{
								if (anchor.getConfigData().getLogonResponse().isNoshowRequest() == true
							        && anchor.isRequestActive(m_muwDO.getMUWKey()))
								{		
									setButton1Text(ButtonText.cancel());
									getButton1().setDefaultAttributes();
								}
								else if (m_muwDO.getMUWKindInt() == 0)
								{
									// While this MUW's no-show timer runs, button 1 shows the
									// seconds remaining (for example "45") instead of NoShow, and
									// actionPerformed ignores button 1 presses until that timer
									// expires.
									ManifestActionButton.ManifestNoShowTimer timer = noShowTimers.getTimerForMUW(m_muwDO.getMUWKey());
									if ((timer != null) && (timer.isExpired() == false))
									{
										getButton1().setText("" + timer.getSecondsRemaining());
										getButton1().setExtraButtonAttributes();
									}
									else
									{
										getButton1().setDefaultAttributes();
										getButton1().setText(ButtonText.noShow());
										getButton1().repaint();									
									}
								}
								 
								setButton0Text( ButtonText.depart() );
								getButton0().setDefaultAttributes();
							}
							else
							{
								// Any other pickup status offers Arrive on button 0, which
								// targetCheckSetButton greys when the vehicle is outside both stop
								// radii.
								getButton1().setGreyedOutBtnAttributes();
								targetCheckSetButton(getButton0(), m_muwDO);
								setButton0Text( ButtonText.arrive() );
							}
						}
					}
				}
				catch (Exception e)
				{
					// Bit 8 of the log flags gates error logging throughout this pane; a failure
					// here leaves the buttons as far as they had been set.
					if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
					{
						RMLogger.getInstance().log(this," No action/perform button available "+ UsefulTools.getExceptionStackTrace(e) ,8L);
					}
					
				}
				
								
			}
			
			// Short turn on button 3 needs both the cancel-stops feature and the fixed-run swap
			// flag.
			if (anchor.isCancelStopsEnabled() && m_showSwapNCancelButtons )
			{
				setButton3Text( ButtonText.shortTurn() );
				getButton3().setDefaultAttributes();
			}
			
			try{		
				//set the break and exit buttons
				if((anchor.getConfigData().getLogonResponse().getWhatsNextControlBits() & WhatsNextPane.HIDE_BREAK_BUTTON) == 0)
				{
					getLeftContainer().setButton4Text(ButtonText.onBreak());
					getLeftContainer().getButton4().setDefaultAttributes();
				}
			
				getLeftContainer().setButton5Text( CommandsText.exit() );
				getLeftContainer().getButton5().setDefaultAttributes();
				
			}catch(Exception e)
			{
				if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				{
					RMLogger.getInstance().log(this,"Break button and Exit button failed to set: \n"+UsefulTools.getExceptionStackTrace(e) , 8L);
				}
			}
		}
	}
	
	public class WhatsNextCentralContainer extends CentralContainer
	{
		/**
		 * Rebuilds the central column from top to bottom: clock, driver ID, schedule-adherence
		 * label, then the southern stop table. It also recomputes m_NextEndPoint, which
		 * getSouthernContainer then reads. Any failure is logged and leaves the column partly
		 * built.
		 */
		public void build()
		{
			try
			{
				removeAll();
				
				if (! MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isManifestPerformedInOrder())
				{
					ManifestTable.getInstance().getSelectedIndex();
				}
				// The stop shown is chosen by the What's Next control bits, not by the manifest
				// list selection.
				m_NextEndPoint = getNextStopToDisplay();
						
				setScrollableY(false);

				CentralContainer central = getCentralContainer();
				central.removeAll();
		
				// LWUIT throws when a component that still has a parent is added to another
				// container, so the reused clock is detached first.
				if (m_clock.getParent() != null)
					m_clock.removeFromParent();
				central.addComponent(m_clock);
		
				MediumLabel driverId = new MediumLabel(
				    String.format(LabelsText.driverID(),
				        MainAnchorPoint.getAnchor().getAuthUID()), 1);
				Style driverIdStyle = driverId.getStyle();
				driverIdStyle.setAlignment(Component.CENTER);
				central.addComponent(driverId);
				
				setPreferredW(UIController.ScreenSize.getCentralContainerWidth());
				
				LargeLabel label_SA;
				// The handler's SA label is fetched and placed while holding the handler's lock. A
				// label returned with a parent is detached before reuse, and a null result is
				// replaced by an empty LargeLabel.
				synchronized (m_Handler)
				{
					label_SA = m_Handler.getSALabel(m_SA);
					if(label_SA != null)
					{
						if(label_SA.getParent()!=null)
							label_SA.removeFromParent();
					}
					else
						label_SA = new LargeLabel();
					
					central.addComponent(label_SA);
					central.addComponent(getSouthernContainer());
				}
			}
			catch (Exception e)
			{
				if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				{
					RMLogger.getInstance().log(this," Error building central container: "+UsefulTools.getExceptionStackTrace(e) ,8L);
				}
			}
		}
	}
	
	// DataChangedListener for ETA updates	
	DataChangedListener m_ETAListener = new DataChangedListener()
	{
		// Re-reads the ETA as-of time, then rebuilds the pane; the rebuild runs even when reading
		// the time throws.
		public void dataChanged(int type, int index)
		{
			try
			{
				m_ETATimeOf = ETAModel.getInstance().getETAAsOfTimeAsLong();
			}
			catch (Exception e)
			{
				if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				{
					RMLogger.getInstance().log(this,"Could not resolve ETA!: "+UsefulTools.getExceptionStackTrace(e) ,8L);
				}
			}
			m_Build_Revalidate();
		}
	};
	
	DataChangedListener m_SAListener = new DataChangedListener()
	{
		// Takes the latest schedule adherence and rebuilds so the SA label reflects it.
		public void dataChanged(int type, int index)
		{
			m_SA = SAModel.getInstance().getScheduleAdherence();
			m_Build_Revalidate();
		}
	};
	
	/**
	 * Static, so no-show countdowns survive rebuilds of the left column. At most one timer is
	 * added per MUW key, because actionPerformed checks getTimerForMUW before adding.
	 */
	private static ManifestActionButton.TimerArrayList noShowTimers = new ManifestActionButton.TimerArrayList();
	private NextStopHandler m_Handler;

	/**
	 * The clock and handler are created before the pane registers with the ETA, SA, list selection
	 * and MUW store sources, because each callback from those sources rebuilds through them. The
	 * column width is passed to the handler after both containers are installed.
	 */
	private WhatsNextPane()
	{
		super (false);
		
		ManifestUpdateTask.recreateInstance();
		
		m_clock = new UltraClockLabel(-16777216);
		
		m_Handler = new NextStopHandler();
		
		ETAModel.getInstance().addDataChangedListener(m_ETAListener);
		SAModel.getInstance().addDataChangedListener(m_SAListener);
		
		//Listens for selection changes in the manifest list.  Refreshes
		//whats next pane when this is changed, not just when the driver
		//intentionally changes tabs.  
		ManifestTable.getInstance().getManifestList().getModel().addSelectionListener(this);
		
		MUW_RecordManager.getInstance().registerChangeListener(this);
		
		removeAll();
		
		m_clock.getStyle().setAlignment(Component.CENTER);
		ClockManager.registerNextStopClock(m_clock);
		
		setLeftContainer(new WhatsNextContainer());
		setCentralContainer(new WhatsNextCentralContainer());
		stopColumnWidth = UIController.ScreenSize.getCentralContainerWidth();
		m_Handler.setStopColumnWidth(stopColumnWidth);
	}
	
	/**
	 * Synchronized, so concurrent first calls create just one pane and one set of listener
	 * registrations.
	 */
	public static synchronized WhatsNextPane getInstance()
	{
		if (m_Instance == null)
		{
			m_Instance = new WhatsNextPane();
		}
		return m_Instance;
	}
	
	/**
	 * Walks the ordered active end points and returns the first whose MUW category bit is enabled
	 * in the What's Next control bits. For example, with control bits 4, stops of kinds 8 then 0
	 * give categories 8 then 4, so the second stop is returned. If none match, the last stop
	 * examined is returned; an empty list yields null.
	 */
	private AddressDO getNextStopToDisplay()
	{
		AddressDO nextStop = null;
		Vector<Object> allActiveStops = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
		
		for (int i = 0; i < allActiveStops.size(); i++)
		{
			nextStop = (AddressDO)allActiveStops.elementAt(i);
			
			int curMUWKindBits = checkMuwKind(nextStop);
			if ((curMUWKindBits & MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().getWhatsNextControlBits()) != 0x0)
			{
				return nextStop;
			}
		}
		return nextStop;
	}

	/**
	 * Maps the MUW kind number to one category flag. Kinds 4, 13 and 15 split on whether schedule
	 * adherence is provided, kinds 0 and 14 are appointments, and every other kind counts as
	 * non-stop.
	 */
	private int checkMuwKind(AddressDO nextStop) 
	{
		ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(nextStop.getMUWkey());
		int currentStopMUWKind = muw.getMUWKindInt();
		
		switch (currentStopMUWKind)
    {
    	case 4:
    	case 13:
    	case 15:
    		if(muw.isScheduleAdherenceProvided())
    			return MUW_TYPE_SCHED_SA;
    		else
    			return MUW_TYPE_SCHED_NO_SA;
    	
    	case 0:
    	case 14:
    		return MUW_TYPE_APPNMT;
    		
    	default:
    		return MUW_TYPE_NON_STOPS;
    	}
	}
	
	/**
	 * Builds a new bottom-aligned vertical box holding the 3x3 table for m_NextEndPoint. The table
	 * is added only when both the next end point and m_muwDO are set, so the box can come back
	 * empty. The box is detached from any parent before it is returned so the caller can add it.
	 */
	public Container getSouthernContainer()
	{
		m_southernContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		m_southernContainer.getStyle().setAlignment(Component.BOTTOM);
		
		try
		{
			routeTable = new Container();
			table = new TableLayout(TABLE_ROW, TABLE_COLUMN);
			routeTable.setLayout(table);
			routeTable.getStyle().setAlignment(Component.CENTER);
			
			routeTable.getStyle().setPadding(TOP_PAD, BOT_PAD, LEFT_PAD, RIGHT_PAD);
					
			if ((m_muwDO != null) && ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0))
			{
				RMLogger.getInstance().log(this," Current MUW Schedule Adherence flag: "+m_muwDO.isScheduleAdherenceProvided(),256L);
			}
			if (m_NextEndPoint != null)
			{
				table_label = new MediumLabel[TABLE_SIZE];

				for (int i = 0; i < TABLE_SIZE; i++)
				{
					table_label[i] = new MediumLabel();
				}
				// The handler fills the labels for this end point using the ETA as-of time and
				// returns the array to lay out; null entries in it are skipped below.
				table_label = m_Handler.getTableLabel(table_label, m_NextEndPoint, m_ETATimeOf);
				
				try
				{
					for (MediumLabel labels : table_label)
					{
						// A label that already has a parent is detached first, since LWUIT allows
						// each component only one parent.
						if ((labels != null) && (labels.getParent() != null))
							labels.removeFromParent();
	
						if (labels != null)
							routeTable.addComponent(labels);
					}
				}
				catch (Exception e)
				{
					if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
					{
						RMLogger.getInstance().log(this,UsefulTools.getExceptionStackTrace(e),8L);
					}
				}
				
				if (routeTable.getParent() != null)
				{
					routeTable.removeFromParent();
				}
				
				if (m_muwDO != null)
					m_southernContainer.addComponent(routeTable);
			}
			
			if (m_southernContainer.getParent() != null)
			{
				m_southernContainer.removeFromParent();
			}
		}
		catch (Exception e)
		{
			if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
			{
				RMLogger.getInstance().log(this," Error building southern container: "+UsefulTools.getExceptionStackTrace(e) ,8L);
			}
		}
		
		return m_southernContainer;
	}
	
	/**
	 * Shows this pane through the UI controller, then refreshes the manifest list's theme.
	 */
	public void show()
	{		
		UIController.getInstance().show(this);
		
		ManifestTable.getInstance().getManifestList().refreshTheme();
	}
	
	/**
	 * Handles every left button press under the pane's lock. Buttons 0 to 3 form one if-else
	 * chain, and buttons 4 and 5 a second chain checked after it. Screen-changing actions set
	 * m_ScreenHint and call dismiss(), leaving onDismiss to build the next pane.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		synchronized (this)
		{
			ManifestActionButton.ManifestNoShowTimer timer = null;
			
			// This finds the selected MUW's no-show timer and force-expires any still-running
			// timer that belongs to another MUW, so only the selected MUW's countdown keeps going.
			// Timers are left untouched when no MUW is selected.
			for (ManifestActionButton.ManifestNoShowTimer n : noShowTimers)
			{
				// Timers are matched by MUW key; one whose MUW or the selected MUW is null is
				// skipped entirely.
				if (n.m_MUW != null && m_muwDO != null)
				{
					if (n.m_MUW.getMUWKey() == m_muwDO.getMUWKey())
						timer = n; //there should only be one of these
					else
					{
						if (n.isExpired() == false)
							n.forceExpire();
					}
				}
			}
			
			ManifestTable manifestTable = ManifestTable.getInstance();
			MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
			
			// Button 0 is Arrive, Depart or Perform; the selected end point's status decides which
			// side effects apply.
			if (evt.getSource().equals(getLeftContainer().getButton0()))
			{
				//figure out if its arrive or perform
				AddressDO address = manifestTable.getSelectedEndPt();
				int addressStatus = address.getStatus();
				if (addressStatus == 0)				
				{					
					//get the odometer reading for the arrive stamp
					GPSManager.getInstance().estimateAsTheCrowFliesOdometer(address);
				}
				// ManifestActionButton chooses the next screen, and that hint drives onDismiss
				// after the dismiss() below.
				m_ScreenHint = ManifestActionButton.actionPressed();
				// A no-show timer starts for a status 0 pickup only when a minimum no-show wait is
				// configured, this MUW has no timer yet and its kind is 0. The timer is given the
				// left container.
				if (address.isPickup() && addressStatus == 0)
				{
					if (anchor.getConfigData().getMinimumNoShowWaitTime() > 0 && noShowTimers.getTimerForMUW(m_muwDO.getMUWKey()) == null)
					{
						if (m_muwDO.getMUWKindInt() == 0)
						{
							noShowTimers.add(new ManifestActionButton.ManifestNoShowTimer(m_muwDO, getLeftContainer()));
						}
					}
				}
				getCentralContainer().build();
				dismiss();
			}
			else if (evt.getSource().equals(getLeftContainer().getButton2()))
			{
				
				// The button 2 text tells Detail apart from driver swap, matching what the left
				// container build set.
				if (getLeftContainer().getButton2().getText().equals(ButtonText.detail()))
				{
					m_ScreenHint = UIController.ScreenEnum.MANIFEST_DETAILS;
					dismiss();
				}
				else
				{
					UIController.getInstance().showDriverSwapDialog(null);
				}
			}
			else if (evt.getSource().equals(getLeftContainer().getButton3()))
			{
				//
				//process cancel trip here
				//
				
				if (manifestTable.getSelectedMUW().getRenderState() == 8)
				{
					if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
					{
						RMLogger.getInstance().log(ManifestActionButton.class, "Removing manifest from list.", 256L);
					}
					//set all the manifests to be removed from the active list
					MUW_RecordManager.getInstance().removeCanceledMUWFromManifestList();
				}
				
				YesNoDialog yesNoDlg = new YesNoDialog(anchor, AlertsText.cancelTripStops() , StringsText.cancelTripStops(), false);
				try
				{	
					// The Yes action is bound to processCancelTrip by reflection. Renaming that
					// method or changing its parameters raises NoSuchMethodException here, so the
					// Yes action is never set.
					yesNoDlg.setYesAction(this, new Object[0], WhatsNextPane.class.getDeclaredMethod("processCancelTrip"));
				
					yesNoDlg.setNoAction(this, null, null);
					
					// Switches to the manifest tab once the dialog actions are set; a missing tab
					// is logged.
					TabScreen.getInstance().switchTab( TabScreen.getInstance().getManifestTabIndex());
				}
				
				catch (SecurityException e)
				{
					if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
					{
						RMLogger.getInstance().log(this,"Security Exception "+e.toString()+"\n"+UsefulTools.getExceptionStackTrace(e),8L);
					}
				}
				catch (NoSuchMethodException e)
				{
					if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
					{
						RMLogger.getInstance().log(this,"No Such Method " +e.toString()+"\n"+UsefulTools.getExceptionStackTrace(e),8L);
					}
				}
				catch(TabNotFoundException tenf)
				{
					if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
					{
						RMLogger.getInstance().log(this,"TabNotFoundException "+tenf.toString()+"\n"+UsefulTools.getExceptionStackTrace(tenf),8L);
					}
				}
			}
			else if (evt.getSource().equals(getLeftContainer().getButton1()))
			{
				// Button 1 presses are ignored while the selected MUW's no-show timer runs, since
				// the button then shows a countdown.
				if (timer == null || timer.isExpired())
				{
					if (getLeftContainer().getButton1().getText() != null && getLeftContainer().getButton1().getText().length() > 0)
					{
						// The label text picks the action: "NoShow" goes to the no-show reason
						// screen, and "Cancel" cancels the active request for this MUW and
						// rebuilds the left column.
						if (getLeftContainer().getButton1().getText().equals("NoShow"))
						{
							m_ScreenHint = UIController.ScreenEnum.NO_SHOW_REASON;
							dismiss();
						}
						if (getLeftContainer().getButton1().getText().equals("Cancel"))
						{
							MainAnchorPoint.getAnchor().cancelRequest(String.valueOf(m_muwDO.getMUWKey()));
							getLeftContainer().build();
							getLeftContainer().revalidate();
						}
					}
				}
			}
			
			// Button 4 toggles between cancelling all break requests, which resets its text to On
			// Break, and opening the break type screen.
			if (evt.getSource().equals(getLeftContainer().getButton4()))
			{
				if (getLeftContainer().getButton4().getText().equals(ButtonText.cancel()))
				{
					MainAnchorPoint.getAnchor().cancelAllBreakRequests();
					getLeftContainer().getButton4().setText(ButtonText.onBreak());
				}
				else if (getLeftContainer().getButton4().getText().equals(ButtonText.onBreak()) )
				{
					m_ScreenHint = UIController.ScreenEnum.BREAK_TYPE;
					dismiss();
				}
			}
			else if (evt.getSource().equals( getLeftContainer().getButton5() ))
			{				
				MainAnchorPoint.getAnchor().exitApplication();
			}
		}		
	}

	/**
	 * Yes action of the cancel-trip dialog, invoked by reflection: it marks the trip canceled in
	 * the record manager, then runs the cancel trip task.
	 */
	public void processCancelTrip()
	{
		MUW_RecordManager.getInstance().processCancelTrip();
		new ProcessCancelTripTask().execute();
	}

	/**
	 * Turns m_ScreenHint into the next pane, using the manifest's selected end point and MUW.
	 * MUW_PROMPTS and DEPARTURE both depart for a MUW with no part 1 and perform otherwise. Hints
	 * not listed yield null.
	 */
	public DisplayContainer onDismiss()
	{
		final AddressDO addressDO = ManifestTable.getInstance().getSelectedEndPt();
		final ManifestUnitOfWorkDO muwDO = ManifestTable.getInstance().getSelectedMUW();
		
		switch (m_ScreenHint)
		{
			case GROUP_ARRIVE:
				return new ManifestActionPane(muwDO, addressDO);
			case BREAK_TYPE:
			{
				return new BreakTypePane();
			}
			case NO_SHOW_REASON:
			{
				return new NoShowReasonPane(muwDO, addressDO);
			}
			case MANIFEST_DETAILS:
			{
				return new ManifestItemDetailsPane();
			}
			case MUW_PROMPTS:
			{
				if(muwDO.isMUWNoPart1())
					return PangalacticGargleblaster.doDepart(addressDO, muwDO);
				else
					return PangalacticGargleblaster.doPerform(addressDO, muwDO);
			}
			case DEPARTURE:
			{
				if(muwDO.isMUWNoPart1())
					return PangalacticGargleblaster.doDepart(addressDO, muwDO);
				else
					return PangalacticGargleblaster.doPerform(addressDO, muwDO);
			}
			// A two-pass flow: the first call shows a confirmation dialog and returns null. The
			// dialog's OK action sets m_ShouldShowOutOfOrderPane and dismisses again, so the
			// second call returns the reason pane and clears the flag.
			case OUT_OF_ORDER_REASON:
			{
				if (m_ShouldShowOutOfOrderPane == true)
				{
					m_ShouldShowOutOfOrderPane = false;
					return new OutOfOrderReasonPane(muwDO, addressDO);
				}
				BasicLWUITDialog outOfOrderDialog = new BasicLWUITDialog(null, true, "Are you sure you want to perform this task out of order?");
				outOfOrderDialog.setOKActionListener(new ActionListener()
				{
					
					public void actionPerformed(ActionEvent evt)
					{
						showOutOfOrderReasonPane(muwDO, addressDO);
					}
				});
				
				outOfOrderDialog.showPacked(BorderLayout.CENTER, false);
				return null;
			}
			default:
				return null;
		}	
	}
	
	public String getTitle()
	{
		return "Next Stop";
	}
	
	/**
	 * Runs on the LWUIT event thread through callSerially. It replaces the manifest list with the
	 * active stops, re-reads the selected end point and MUW, recomputes the swap and cancel flag,
	 * rebuilds the pane and gives focus back to the list.
	 */
	public void onMUWStoreChanged(final Vector<AddressDO> active, Vector<AddressDO> history)
	{
		Display.getInstance().callSerially(new Runnable() 
		{			
			public void run() 
			{
				try
				{
					// A failure here is logged under flag 256 and keeps the previous end point and
					// MUW, but the flag update and rebuild below still run.
					ManifestTable.getInstance().setList(new List(active));
				
					m_NextEndPoint = ManifestTable.getInstance().getSelectedEndPt();
					m_muwDO = ManifestTable.getInstance().getSelectedMUW();
				}
				catch (Exception e)
				{
					if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
					{
						RMLogger.getInstance().log(this, "m_DropOff isn't assigned: "+UsefulTools.getExceptionStackTrace(e), 256L);
					}
				}
				
				MUW_RecordManager recordManager = MUW_RecordManager.getInstance();
				// Same rule as checkSwapButton: swap and cancel buttons appear only for a
				// performed fixed run.
				boolean isFixedType = recordManager.doesAnyMuwContainFixedType();
				
				if(isFixedType && recordManager.isFixRunPerformed())
				{
					m_showSwapNCancelButtons  = true;
				}
				else
				{
					m_showSwapNCancelButtons  = false;
				}
				
				m_Build_Revalidate();
								
				ManifestTable.getInstance().getManifestList().requestFocus();
			}
		});	
	}
	
	/**
	 * Rebuilds and revalidates both columns; any exception is logged under flag 8 and skips the
	 * remaining steps.
	 */
	private void m_Build_Revalidate()
	{ 	
		try
		{
			
			// The central container must build before the left one. Its build sets m_NextEndPoint,
			// which the stop table reads.
			CentralContainer central = getCentralContainer();
			central.build();
			central.revalidate();
		
			LeftContainer leftContainer = getLeftContainer();
			leftContainer.build();
			leftContainer.revalidate();
						
			if (m_muwDO != null)
			{
				RMLogger.getInstance().f(getClass() , "is perform hidden: ?"+m_muwDO.isWhatsNextActionButtonHidden() );	
			}
		}
		catch (Exception e)
		{
			if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
			{
				RMLogger.getInstance().log(this," Error building What's Next pane: "+UsefulTools.getExceptionStackTrace(e) ,8L);
			}
		}
	}
	
	/**
	 * Skips the rebuild while ManifestUpdateTask reports an update in progress, but always returns
	 * focus to the manifest list.
	 */
	public void selectionChanged(int oldSelected, int newSelected)
	{
		if (ManifestUpdateTask.isUpdating() == false)
		{
			m_Build_Revalidate();
		}
		ManifestTable.getInstance().getManifestList().requestFocus();
	}
	
	/**
	 * This method will be used only when the target check button is enabled and will set he button to grey out color if driver is not in the radius. 
	 * @param button - pointer to the button to set grey out color and will be enabled
	 * @param muw - current muw to get the addresses/geo locations for the current Muw
	 * @return false in case the button was set to grey out or the check failed, and true in case the button stays with the default color and is enabled.
	 */
	public boolean targetCheckSetButton(LeftContainerButton button, ManifestUnitOfWorkDO muw)
	{
		// Starts false, so any exception below leaves the button enabled with default attributes
		// yet returns false.
		boolean returnVal = false;
		
		if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isTargetCheckEnabled() == true)
		{ 
			try
			{
				//get the current location from the last GPS event of the target check analyzer
				GPSManager.getInstance().startGPSTargetCheckAnalyzer(muw);
				
				String currentLatStr =  GPSManager.getInstance().getTargetCheckAnalyzer(muw).getLastGPSEvent().getGPSInfo().getLatitude();
				Double currentLat = Double.parseDouble(currentLatStr);
				String currentLonStr =  GPSManager.getInstance().getTargetCheckAnalyzer(muw).getLastGPSEvent().getGPSInfo().getLongitude();
				Double currentLon = Double.parseDouble(currentLonStr);
				
				//Set target addresses zones
				String targetZoneLatStr = ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getLatitude();			
				Double targetZoneLat = Double.parseDouble(targetZoneLatStr);
				String targetZoneLonStr = ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getLongitude();			
				Double targetZoneLon = Double.parseDouble(targetZoneLonStr);
				
				//zone 1
				String zoneAddressString1 = ManifestTable.getInstance().getSelectedMUW().getAddressOneDO().getAddrLine1();
				String targetZoneLatStr1 = ManifestTable.getInstance().getSelectedMUW().getAddressOneDO().getLatitude();			
				Double targetZoneLat1 = Double.parseDouble(targetZoneLatStr1);
				String targetZoneLonStr1 = ManifestTable.getInstance().getSelectedMUW().getAddressOneDO().getLongitude();			
				Double targetZoneLon1 = Double.parseDouble(targetZoneLonStr1);
				
				//zone radius
				String zoneAddressString = ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getAddrLine1();
				// The radius from address two is applied to both zones.
				String radiusStr = ManifestTable.getInstance().getSelectedMUW().getAddressTwoDO().getRadius();			
				Double radius = Double.parseDouble(radiusStr);
						
				// The button is greyed only when the vehicle is out of range of both end points;
				// being within the radius of either one keeps it enabled.
				if(!MathFunctions.isTargetInRange(currentLat, currentLon, targetZoneLat, targetZoneLon, radius, MainAnchorPoint.getAnchor().getConfigData().isMetric()) // check target 2
						&& !MathFunctions.isTargetInRange(currentLat, currentLon, targetZoneLat1, targetZoneLon1, radius, MainAnchorPoint.getAnchor().getConfigData().isMetric())) // check target 1
				{
					button.setGreyedOutBtnAttributes();
					returnVal = false;
				}
				else
				{
					button.setDefaultAttributes();
					returnVal = true;
				}	
			}
			catch (NullPointerException e)
			{
				button.setDefaultAttributes();
				if((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0)
				{
					RMLogger.getInstance().log(this, "NullPointerException caught when checking target radius, probably because current GPS was not available.", 4096L);
				}
			}
			catch(NumberFormatException nfe)
			{
				button.setDefaultAttributes();
				if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				{
					RMLogger.getInstance().log(getClass(), "Number Format Exception, probably an empty string or bad data\n"+UsefulTools.getExceptionStackTrace(nfe) , 8L);
				}
			}
			catch (Exception e)
			{
				button.setDefaultAttributes();
				if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				{
					RMLogger.getInstance().log(getClass(), "Unspecified Excpetion\n"+UsefulTools.getExceptionStackTrace(e) , 8L);
				}
			}
		}
		else
		{
			// With the target check off, the button is always enabled and true is returned.
			button.setDefaultAttributes();
			returnVal = true;
		}
		return returnVal;
	}
	
	/**
	 * Flags the out of order reasons pane to be shown and dismisses this pane.
	 */
	public void showOutOfOrderReasonPane(ManifestUnitOfWorkDO muwDO, AddressDO addressDO)
	{
		// The flag makes the next onDismiss return the out-of-order reason pane instead of showing
		// the dialog again.
		m_ShouldShowOutOfOrderPane = true;
		dismiss();
	}
	
	/**
	  * To find out whether one of the muw contains fix muw type and the fixed run was performed;
	  * if so the swap & cancel buttons will be shown
	  */
	private void checkSwapButton()
	{
		// Runs at the start of each left container build.
		m_showSwapNCancelButtons = MUW_RecordManager.getInstance().doesAnyMuwContainFixedType() && MUW_RecordManager.getInstance().isFixRunPerformed();
	}

}

/* End of File */
