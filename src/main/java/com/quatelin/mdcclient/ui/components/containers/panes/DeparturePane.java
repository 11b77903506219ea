/*
 * Builds a screen for confirming an arrival, departure or no-show at one trip stop, showing
 * odometer, fare, attendant, guest and service-animal entries only when the trip and stop call for
 * them. The central container's build creates those fields, and Send reads the same fields to
 * decide what to validate and copy. Send checks the shown entries in order, updates the trip's
 * address status and times, fills a ManifestUnitOfWorkEvent, and queues a ManifestActionMessage or
 * sends a no-show request; a group-arrive path sends one message per nearby trip instead.
 * onDismiss hands over the chosen next screen once.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.gps.analysis.AutoArriveDepartAnalyzer;
import com.quatelin.mdcclient.gps.analysis.AutoDepartItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.HeartOfGold;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.PangalacticGargleblaster;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.tasks.NoShowBreakResponseHandler;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.rmpay.NotifyRMPay;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumFontCheckBox;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.TransparentTextArea;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Font;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.plaf.Border;

import java.util.Date;
import java.util.HashMap;

public class DeparturePane extends LeftButtonPane
{
	/**
	 * Each value is a distinct power of two, so any set of these entry kinds can be OR-ed into one
	 * int without overlap; ODOMETER_ENTRY is 8 although it is listed first.
	 */
	public static final int ODOMETER_ENTRY = 8;
	public static final int FARE_ENTRY = 1;
	public static final int ATTENDANTS_ENTRY = 2;
	public static final int GUESTS_ENTRY = 4;
	public static final int SVC_ANIMAL_ENTRY = 16;
	public static final int PROMPTS_ENTRY = 32;

	private RMLogger m_logger;
	/**
	 * Set only by the four-argument constructor; when non-null, the left button reads Back and
	 * leaving without sending resets, rebuilds and returns to this prompt pane.
	 */
	private PromptPane m_PromptPane;
	/**
	 * Each entry field stays null unless the central container's build created it; null means the
	 * entry is not shown for this stop, and the Send checks and copies skip it.
	 */
	private MediumTextField m_OdometerTextField;
	private MediumTextField m_FareAmtField = null;
	private MediumTextField m_AttendantsTextField;
	private MediumTextField m_GuestsTextField;
	private MediumFontCheckBox m_SvcAnimalCheckBox;

	/**
	 * The trip being worked on; its address objects are the ones updated and stored on Send.
	 */
	private ManifestUnitOfWorkDO m_MUW;
	/**
	 * The stop this screen is for; Send reassigns it to the trip's own address object, so later
	 * circle checks and auto-arrive lookups act on that object.
	 */
	private AddressDO m_Endpoint;
	/**
	 * Copied onto the trip and event only in single-fare cases; the shorter constructors take it
	 * from the trip itself.
	 */
	private String m_PaymentType;
	/**
	 * Null when the trip has no payment amount, 0 when the amount is an empty string, else the
	 * parsed integer.
	 */
	private Integer m_expectedFare;

	
	/**
	 * Chains through the two-argument constructor into the main one, which sets m_PromptPane to
	 * null, so the prompt pane must be assigned after the call, as here.
	 */
	public DeparturePane(ManifestUnitOfWorkDO muw, AddressDO endpoint, PromptPane promptPane)
	{
		this(muw, endpoint);
		m_PromptPane = promptPane;
	}
		
	/**
	 * Takes the payment type from the trip.
	 */
	public DeparturePane(ManifestUnitOfWorkDO muw, AddressDO endpoint)
	{
		this(muw, endpoint, muw.getPaymentType());	
	}

	/**
	 * Uses the trip's first address as the endpoint and the trip's own payment type.
	 */
	public DeparturePane(ManifestUnitOfWorkDO muw)
	{
		this(muw, muw.getAddressOneDO(), muw.getPaymentType());	
	}
	
	/**
	 * Main constructor that every other constructor ends in.
	 */
	public DeparturePane(ManifestUnitOfWorkDO muw, AddressDO endpoint, String paymentType)
	{
		super(false);
	
		m_PromptPane = null;
		
		setupAnchor();
		// The logger must be set before the log call a few lines below.
		setupLogger();
	
		m_MUW = muw;
		m_Endpoint = endpoint;	
		m_PaymentType = paymentType;
		m_logger.f(DeparturePane.class, "muw.getPaymentAmount()'" + muw.getPaymentAmount() + "'");
		
		// A non-empty amount must be a whole-number string such as "1250", or parseInt throws
		// NumberFormatException out of the constructor; an empty string gives 0 and null leaves
		// m_expectedFare null.
		if (muw.getPaymentAmount() != null && !muw.getPaymentAmount().equals(""))
		{
			m_expectedFare = Integer.parseInt(muw.getPaymentAmount());
			m_logger.f(DeparturePane.class, "expectedFare: " + String.valueOf(m_expectedFare));
		}
		else if ("".equals(muw.getPaymentAmount()))
		{
			m_expectedFare = 0;
		}
		else
		{
			m_logger.f(DeparturePane.class, "expectedFare is null!" + muw.getPaymentAmount());
			m_expectedFare = null;
		}
		
		// Only the containers are created here; the entry fields are assigned when the central
		// container's build runs, so the field getters return null before that.
		setLeftContainer(new DepartureLeftContainer());
		setCentralContainer(new DepartureCentralContainer());
	}

	private void setupAnchor()
	{
		m_Anchor = MainAnchorPoint.getAnchor();
	}
	
	private void setupLogger()
	{
		m_logger = RMLogger.getInstance();
	}
	
	/**
	 * Parses the trip's expected-fare string on each call rather than reading m_expectedFare; a
	 * null or non-numeric value throws NumberFormatException.
	 */
	public int getExpectedFare()
	{
		return Integer.parseInt(m_MUW.getExpectedFare());
	}
	
	/**
	 * Multi-fare trips take the count stored on the trip; otherwise the Guests field is read,
	 * giving 0 when the field was never built or is empty, and throwing NumberFormatException on
	 * non-numeric text.
	 */
	public int getGuestCount()
	{
		if (m_MUW.isMultiFareV3() || m_MUW.isMultiFareV2())
		{
			return m_MUW.getNumGuests();
		}
		
		if (m_GuestsTextField == null) return 0;
		return m_GuestsTextField.getText().equals("") ? 0 : Integer.parseInt(m_GuestsTextField.getText());
	}
	
	/**
	 * Same rules as getGuestCount, applied to attendants.
	 */
	public int getAttendantCount()
	{
		if (m_MUW.isMultiFareV3() || m_MUW.isMultiFareV2())
		{
			return m_MUW.getNumAttendants(); // works both for v2 & v3
		}
		
		if (m_AttendantsTextField == null) return 0;
		return m_AttendantsTextField.getText().equals("") ? 0 : Integer.parseInt(m_AttendantsTextField.getText());
	}

	public MediumTextField getTxtFieldOdometer()
	{
		return m_OdometerTextField;
	}	
	
	public MediumTextField getTxtFieldFairAmt()
	{
		return m_FareAmtField;
	}
	
	public MediumTextField getTxtFieldAttendants()
	{
		return m_AttendantsTextField;
	}	
	
	public MediumTextField getTxtFieldGuests()
	{
		return m_GuestsTextField;
	}
	
	public MediumFontCheckBox getCheckBoxSvcAnimals()
	{
		return m_SvcAnimalCheckBox;
	}

	/**
	 * Dispatches three kinds of press: Send on button0, a jump to the next tab on button2, and any
	 * other source, such as the Back or Cancel on button4, which leaves without sending.
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource().equals(getLeftContainer().getButton0()))
		{
			m_logger.i(DeparturePane.class, "Send Pressed");		
			// When validation fails this is null, and the screen stays open.
			m_NextScreen = this.sendDepartureDataAndDetermineNextScreen();
			if (m_NextScreen == null)
			{
				return;
			}
			m_logger.f(DeparturePane.class, "endpoint " + m_Endpoint.getCommonName() + "  status is: " + m_Endpoint.getStatus() + "\n muw Info " + m_MUW.toString());
			// Status 2 is the departed status that Send sets for departures; such a stop resets
			// the manifest's selected index.
			if(m_Endpoint.getStatus() == 2)
			{
				ManifestPane.getInstance().resetSelectedIndex();
			}
			
			//Send the signature message
			MainAnchorPoint.getAnchor().getOutboundMsgMgr().sendSignatureMessage();
			
			// Route statistics are updated only for trips and only when the configuration has a
			// payment-type list; the first address is used for pickups and the second for
			// dropoffs. getExpectedFare can throw here if the trip's expected fare is not numeric.
			if (m_MUW.isTrip())
			{
				PaymentTypeListItem[] pList = MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList();
				if (pList != null)
				{
					if (m_Endpoint.isPickup())
					{
						HeartOfGold.doRouteStatsUpdate(m_MUW.getAddressOneDO(), m_MUW, getGuestCount(), getAttendantCount(), getExpectedFare());
					}
					else 
					{
						HeartOfGold.doRouteStatsUpdate(m_MUW.getAddressTwoDO(), m_MUW, getGuestCount(), getAttendantCount(), getExpectedFare());					
					}
				}
			}
			// dismiss leads to onDismiss, which hands m_NextScreen to the caller.
			dismiss();
		}
		else if(evt.getSource().equals(getLeftContainer().getButton2()))
		{
			//Jump to the Next Tab
			TabScreen.getInstance().build();		
		}
		else
		{
			// A prompt pane is reset and rebuilt before it becomes the next screen, so it shows
			// fresh state; without one the target follows the current tab, as in
			// determineNextScreen.
			if (m_PromptPane != null)
			{
				m_PromptPane.reset();
				m_PromptPane.build();
				m_NextScreen = m_PromptPane;
			}
			else
			{
				if (TabScreen.getInstance().isCurrentTabWhatsNext())
				{
					m_NextScreen = WhatsNextPane.getInstance();
				}
				else
				{				
					m_NextScreen = ManifestPane.getInstance();
				}
			}
			dismiss();
		}
	}	

	/**
	 * Validates the shown entries, then builds and sends the stop event and updates local records;
	 * returns the screen to show next, or null after warning about the first invalid entry.
	 */
	private DisplayContainer sendDepartureDataAndDetermineNextScreen()
	{
		DisplayContainer nextScreen;
		boolean validOdometer = true;
		boolean validFare = true;
		boolean validAttendants = true;
		boolean validGuests = true;
		boolean validSvcAnimals = true;
		boolean validPrompts = true;

		m_logger.u(DeparturePane.class, "Processing send command.");
		
		String deviceId = MainAnchorPoint.getAnchor().getConfigData().getDeviceID();

		// A missing device ID means the configuration is not ready; this throws rather than
		// returning null, so the exception propagates out of actionPerformed.
		if (deviceId == null || deviceId.length() < 1)
		{
			m_logger.e(DeparturePane.class, "Error while processing Depart - deviceId is null; configData has not been initialized.");
			throw new IllegalStateException("device ID found to be 'null' when determining next screen.");
		}
		
		EventTimeInfo oEventTimeInfo = null;
		double recordedOdometer = 0;
		
		if(m_OdometerTextField != null)//check to see if the odometer is even displayed if we get here
		{
			m_logger.i(DeparturePane.class, "Odometer Entry is required");
			
			double odometer = 0;				
			// An empty odometer field counts as 0 and still goes to isValidOdometerEntry;
			// non-numeric text makes parseDouble throw NumberFormatException out of this method.
			if (getTxtFieldOdometer() != null && getTxtFieldOdometer().getText() != null && getTxtFieldOdometer().getText().length() != 0)
			{
				odometer = Double.parseDouble(getTxtFieldOdometer().getText());
			}
	
			if(!MainAnchorPoint.getAnchor().isValidOdometerEntry(odometer, true))
			{
				// need to alert user.
				m_logger.i(DeparturePane.class, "*** Need to alert user to invalid odometer entry. ***");		
				validOdometer = false;
			}
			else
			{
				// The event time uses the server-synchronized AppClock when available, else the
				// device clock; the odometer text is recorded as typed, not as the parsed double.
				if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer())
				{
					oEventTimeInfo = new EventTimeInfo(new Date(AppClock.getCurrentMiliseconds()), getTxtFieldOdometer().getText());
				}
				else
				{
					oEventTimeInfo = new EventTimeInfo(new Date(), getTxtFieldOdometer().getText());				
				}

				recordedOdometer = odometer;
			}
		}
		else
		{
			//No odometer required
			m_logger.i(DeparturePane.class, "Odometer Entry is NOT required");

			if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer())
			{
				oEventTimeInfo = new EventTimeInfo(new Date(AppClock.getCurrentMiliseconds()), "0");
			}
			else
			{
				oEventTimeInfo = new EventTimeInfo(new Date(), "0");  //force zero reading when no odometer required
			}
		}
		
		// the checks stop at the first invalid entry
		if (validOdometer && m_FareAmtField != null)
		{
			m_logger.i(DeparturePane.class, "Fare Entry is required");
			if(getTxtFieldFairAmt().getText().length() <1)
			{
				// need to alert user.
				m_logger.i(DeparturePane.class, "*** Need to alert user to invalid fare entry. ***");		
				validFare = false;
			}
		}
		
		if (validOdometer && validFare && m_AttendantsTextField != null)
		{
			m_logger.i(DeparturePane.class, "Attendants Entry is rquired");
			
			// The enclosing check guarantees the field exists, so this marks the count invalid
			// when its text is null or empty; && binds before ||, giving (field exists and text
			// null) or text empty.
			if (getTxtFieldAttendants() != null && getTxtFieldAttendants().getText() == null || getTxtFieldAttendants().getText().length() == 0)
			{
				// need to alert user.
				m_logger.i(DeparturePane.class, "*** Need to alert user to invalid attendants entry. ***");		
				validAttendants = false;
			}
		}
		
		if (validOdometer && validFare && validAttendants && m_GuestsTextField != null)
		{
			m_logger.i(DeparturePane.class, "Guests Entry is rquired");
			
			// Same test as for attendants: null or empty text is invalid.
			if (getTxtFieldGuests() != null && getTxtFieldGuests().getText() == null || getTxtFieldGuests().getText().length() == 0)
			{
				// need to alert user.
				m_logger.i(DeparturePane.class, "*** Need to alert user to invalid guests entry. ***");		
				validGuests = false;
			}
		}
		
		if (validOdometer && validFare && validAttendants && validGuests && m_SvcAnimalCheckBox != null)
		{
			m_logger.i(DeparturePane.class, "Service Animal Entry is rquired");
			
			if (getCheckBoxSvcAnimals() == null)
			{
				// need to alert user.
				m_logger.i(DeparturePane.class, "*** Need to alert user to invalid service animal entry. ***");		
				validSvcAnimals = false;
			}
		}
		
		// The event is built and sent only when every shown entry passed; otherwise the else
		// branch shows a single warning.
		if (validOdometer
			&& validFare
			&& validAttendants
			&& validGuests 
			&& validSvcAnimals
			&& validPrompts)
		{
			ManifestUnitOfWorkDO oMUWDO = m_MUW;
			
			// The odometer is stored only when its field was shown; a failure from GPSManager is
			// logged and does not stop the send.
			if (m_OdometerTextField != null)
			{
				try
				{
					GPSManager.getInstance().setDepartureScrOdometer(recordedOdometer);
					m_Endpoint.setOdometer(recordedOdometer);
				}
				catch (Exception e)
				{
					m_logger.g(DeparturePane.class, "sendDepartureDataAndDetermineNextScreen - GPSManager.getInstance:\n" + UsefulTools.getExceptionStackTrace(e));
				}
			}
			
			m_logger.f(DeparturePane.class, "creating MUW Event payload object...");
			// The empty strings fill the constructor's middle arguments; payment, counts and
			// circle flags are set on this object further down.
			ManifestUnitOfWorkEvent oMUWEventInfo = new ManifestUnitOfWorkEvent(oMUWDO.m_MUWkind, 
          												oMUWDO.getId(), 
                  										oMUWDO.getEventKind(),
                                          				"", "", "", "", "", "", 
                                          				oMUWDO.getCompletedPromptListItems());

			// A dropoff endpoint marks the event as being about the trip's second address.
			oMUWEventInfo.setPertainsToSecondManifestLine(!m_Endpoint.isPickup());
			
			// Event kind 2 is departure: the selected manifest row and the matching trip address
			// get status 2, a stop time and a performed time, and m_Endpoint switches to that
			// trip-owned address so later steps update the object that gets stored.
			if (m_MUW.getEventKind() == 2) // Departure
			{
				m_logger.f(DeparturePane.class, "Updating endpoint to departed status.");
								
				ManifestTable.getInstance().getSelectedEndPt().setStatus(2);
				
				if (m_Endpoint.isPickup())
				{
					oMUWDO.getAddressOneDO().setStatus(2);
					oMUWDO.getAddressOneDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
					oMUWDO.getAddressOneDO().setPerformedTime();
					m_Endpoint = oMUWDO.getAddressOneDO();
				}
				else
				{
					oMUWDO.getAddressTwoDO().setStatus(2);
					oMUWDO.getAddressTwoDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
					oMUWDO.getAddressTwoDO().setPerformedTime();
					m_Endpoint = oMUWDO.getAddressTwoDO();
				}
			}
			else if (m_MUW.getEventKind() == 1) // Arrival
			{
				// Arrival mirrors the departure case with status 1, but leaves the manifest
				// table's selected endpoint unchanged.
				m_logger.f(DeparturePane.class, "Updating endpoint to arrived status.");
								
				if (m_Endpoint.isPickup())
				{
					oMUWDO.getAddressOneDO().setStatus(1);
					oMUWDO.getAddressOneDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
					oMUWDO.getAddressOneDO().setPerformedTime();
					m_Endpoint = oMUWDO.getAddressOneDO();
				}
				else
				{
					oMUWDO.getAddressTwoDO().setStatus(1);
					oMUWDO.getAddressTwoDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
					oMUWDO.getAddressTwoDO().setPerformedTime();
					m_Endpoint = oMUWDO.getAddressTwoDO();
				}
			}
				
			if (getTxtFieldFairAmt() != null)
			{
				m_logger.i(DeparturePane.class, "Setting payment and amount as appropriate to: " + getTxtFieldFairAmt().getText());
			}
				
			// Event kind 3 (no-show) carries no payment data; the else branch below gives it the
			// trip's context string instead.
			if(m_MUW.getEventKind() != 3)
			{
				//Set Payment Type and Amount based on Endpoint Type
				if (m_Endpoint.isPickup())  // Pickup 
				{
					// When payment is deferred to dropoff, a pickup only sets that flag and sends
					// no amounts.
					if (oMUWDO.isPaymentDeferredToDropoff()) //Payment deferred to the dropoff
					{
						oMUWEventInfo.setPaymentDeferredToDropoff(true);
					}
					else if ( oMUWDO.isMultiFareV2() || oMUWDO.isMultiFareV3())
					{
						// check to see if this is rmpayments software
						if (NotifyRMPay.m_groupArrive && m_Anchor.getConfigData().isNotifyRMDPDemandEnabled())
						{							
							// Group arrive: each trip collected in NotifyRMPay.m_tempNearbyMuws
							// gets its own message. No-show trips go to doAutoArriveForHHV and are
							// skipped; every other trip has its first address marked status 2 with
							// this event's time.
							StringBuilder tripsSent = new StringBuilder();
							AddressDO groupEndpoint = m_Endpoint;
							for (int muwID : NotifyRMPay.m_tempNearbyMuws.keySet())
							{
								ManifestUnitOfWorkDO muw = NotifyRMPay.m_tempNearbyMuws.get(muwID);
								if (muw.isNoShow())
								{
									PangalacticGargleblaster.doAutoArriveForHHV(muw, muw.getAddressOneDO());
									continue; // we had noshows too.
								}
								else
								{
									tripsSent.append("Adding trip ID-" + muwID
										+ " to send for rmpay group arrive \n");
								}
								
								muw.getAddressOneDO().setStatus(2);
								muw.getAddressOneDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
								muw.getAddressOneDO().setPerformedTime();
								
								// m_Endpoint points at each trip's first address so that the
								// circle check in determineRmpayPaymentInfo and the lookup in
								// determineAutoArriveEvent use that trip's stop; groupEndpoint
								// restores it after the loop.
								m_Endpoint = muw.getAddressOneDO();
								// Each trip gets a fresh event filled with its payment arrays or
								// one placeholder entry, its stored counts and its circle flag.
								oMUWEventInfo = determineRmpayPaymentInfo(muw, new ManifestUnitOfWorkEvent(muw.m_MUWkind,
										                                                                    muw.getId(), 
										                                                                    muw.getEventKind(),
										                                                                    "", "", "", "", "", "", 
										                                                                    muw.getCompletedPromptListItems()));
								
								EventTimeInfo autoArriveEvent = determineAutoArriveEvent(muw);
								
								// The device ID and event time are shared by every trip in the
								// group, but each message takes its own tag from
								// getNextMessageTag.
								ManifestActionMessage oManifestActionMsg = new ManifestActionMessage(
										new HeaderInfo(deviceId, 4, 
												MessageFormatter.getNextMessageTag(), true), 
												oEventTimeInfo,
												autoArriveEvent,
												oMUWEventInfo,
												GPSManager.getLatestGPS());
								
								// Sends or queues this trip's message and stores the trip.
								sendMessageToGateAndUpdate(oManifestActionMsg, oEventTimeInfo, muw);								
							}
							
							// The map is replaced once its trips are sent, so a later group arrive
							// cannot send them again; the group arrive is over.
							m_Endpoint = groupEndpoint;
							NotifyRMPay.m_tempNearbyMuws = new HashMap<Integer, ManifestUnitOfWorkDO>(); // we sent them, clear local storage.
							NotifyRMPay.m_groupArrive = false;
							RMLogger.getInstance().f(this, tripsSent.toString());
							
							// Returns early, so the single-trip message built further below is not
							// sent for this press; the current trip is sent only if it is one of
							// the map's entries.
							return determineNextScreen();
							
						}
						else
						{ // normal situation do this.
							// Normal multi-fare pickup: copies the trip's parallel arrays of
							// amounts and payment-type IDs, and for version 3 also its account
							// numbers and swipe codes.
							oMUWEventInfo.setAmountedColl(oMUWDO.getAmountedColl());
							oMUWEventInfo.setPaymentTypeIDs(oMUWDO.getPaymentTypeIDs());
							if (oMUWDO.isMultiFareV3())
							{
								oMUWEventInfo.setAccountNumbers(oMUWDO.getAccountNumbers());
								oMUWEventInfo.setSwipeCodes(oMUWDO.getSwipeCodes());
							}
						}
					}
					else
					{
						// Single-fare pickup: the payment type is copied only when set, and a
						// shown fare is passed through StringHelpers.convertFareToCents before it
						// is stored on both the event and the trip.
						if (m_PaymentType != null)
						{
							oMUWEventInfo.m_PaymentTypeID = m_PaymentType;
							oMUWDO.setPaymentType(m_PaymentType);
						}

						if (m_FareAmtField != null)
						{
							String fare = getTxtFieldFairAmt().getText();
							fare = StringHelpers.convertFareToCents(fare);
							oMUWEventInfo.m_AmountCollected = fare;
							oMUWDO.setPaymentAmount(fare);
						}
					}
				} // if it is pickup
				else // else Dropoff 
				{
					// A dropoff carries payment data only when payment was deferred to dropoff;
					// otherwise nothing is added.
					if (oMUWDO.isPaymentDeferredToDropoff())
					{
						m_logger.f(DeparturePane.class, "Dropoff depart for muw: " + oMUWDO.getId());
						if ( oMUWDO.isMultiFareV2() || oMUWDO.isMultiFareV3())
						{
							oMUWEventInfo.setAmountedColl(oMUWDO.getAmountedColl());
							oMUWEventInfo.setPaymentTypeIDs(oMUWDO.getPaymentTypeIDs());
							if (oMUWDO.isMultiFareV3())
							{
								oMUWEventInfo.setAccountNumbers(oMUWDO.getAccountNumbers());
								oMUWEventInfo.setSwipeCodes(oMUWDO.getSwipeCodes());
							}
							
							// With RMPay demand notification on, the arrays just copied are
							// replaced. They come from the trip stored in MUW_RecordManager under
							// this key when it has amounts; otherwise the amount is a single "0"
							// and the IDs are this trip's own, or {0} if it has none. Each account
							// number and swipe code is "1", one per ID.
							if (m_Anchor.getConfigData().isNotifyRMDPDemandEnabled())
							{
								m_logger.f(DeparturePane.class,
										"Filling in dummy fare for the muw: " + oMUWDO.getId()
										+ " as the fare was collected by rmpay driver app.");
								
								ManifestUnitOfWorkDO muw = MUW_RecordManager.getInstance().getMUW(oMUWDO.getMUWKey());
								
								int[] dummyFareIDs;
								String[] dummyFareCollected;

								if (muw.getAmountedColl() != null && muw.getAmountedColl().length > 0)
								{
									dummyFareIDs = muw.getPaymentTypeIDs();
									dummyFareCollected = muw.getAmountedColl();
								}
								else
								{
									m_logger.f(DeparturePane.class, "amount collected returned null");
									if (oMUWDO.getPaymentTypeIDs() == null)
									{
										dummyFareIDs = new int[] {0};
									}
									else
									{
										dummyFareIDs = oMUWDO.getPaymentTypeIDs();
									}
									dummyFareCollected = new String[] {"0"};
								}
								m_logger.f(this, "RMPAY CHECK dummyFareID = " + dummyFareIDs);
								String[] dummyAccountNumbers = new String[dummyFareIDs.length];
								for (int i = 0; i < dummyFareIDs.length; i++)
								{
									dummyAccountNumbers[i] = "1";
								}
								
								oMUWEventInfo.setSwipeCodes(dummyAccountNumbers);
								oMUWEventInfo.setAccountNumbers(dummyAccountNumbers);
								oMUWEventInfo.setAmountedColl(dummyFareCollected);
								oMUWEventInfo.setPaymentTypeIDs(dummyFareIDs);
							}
							m_logger.f(DeparturePane.class, "Dropoff depart for muw: " + oMUWDO.getId());
						}
						else
						{
							if (m_PaymentType != null)
							{
								oMUWEventInfo.m_PaymentTypeID = m_PaymentType;
								oMUWDO.setPaymentType(m_PaymentType);
							}

							if (m_FareAmtField != null)
							{
								String fare = getTxtFieldFairAmt().getText();
								fare = StringHelpers.convertFareToCents(fare);
								oMUWEventInfo.m_AmountCollected = fare;
								oMUWDO.setPaymentAmount(fare);
							}
						}
					}
				} // endif (m_Endpoint.isPickup())
			} // endif event kind
			else
			{	

				// No-show: the event carries the trip's context string instead of payment fields.
				oMUWEventInfo.setEventContext(oMUWDO.getContextAsString());

			}
			
			// Counts typed on screen go to both event and trip for non-version-3 trips; version 3
			// trips send the counts already on the trip. In any other case the event's count stays
			// as constructed.
			if (m_AttendantsTextField != null && ( ! oMUWDO.isMultiFareV3()) && getTxtFieldAttendants().getText().length() > 0)
			{
				oMUWEventInfo.m_NumAttendants = getTxtFieldAttendants().getText();
				oMUWDO.setNumAttendants(Integer.parseInt(oMUWEventInfo.m_NumAttendants));

			}
			else if ( oMUWDO.isMultiFareV3())
			{
				oMUWEventInfo.m_NumAttendants = Integer.toString(oMUWDO.getNumAttendants());

			}
			
			// Guests follow the same rule as attendants.
			if (m_GuestsTextField != null && (! oMUWDO.isMultiFareV3()) && getTxtFieldGuests().getText().length() > 0)
			{
				oMUWEventInfo.m_NumGuests = getTxtFieldGuests().getText();
				oMUWDO.setNumGuests(Integer.parseInt(oMUWEventInfo.m_NumGuests));
			}
			else if ( oMUWDO.isMultiFareV3())
			{
				oMUWEventInfo.m_NumGuests = Integer.toString(oMUWDO.getNumGuests());
			}
			
			// The checkbox maps to a service-animal count of 1 or 0 on both event and trip.
			if (m_SvcAnimalCheckBox != null && (! oMUWDO.isMultiFareV3()))
			{
				if(getCheckBoxSvcAnimals().isSelected())
				{
					oMUWEventInfo.m_NumSvcAnimals = "1";
					oMUWDO.setNumSvcAnimals(1);
					oMUWDO.setSvcAnimalsPresent(getCheckBoxSvcAnimals().isSelected());
				}
				else
				{
					oMUWEventInfo.m_NumSvcAnimals = "0";				
					oMUWDO.setNumSvcAnimals(0);
					oMUWDO.setSvcAnimalsPresent(getCheckBoxSvcAnimals().isSelected());
				}
			}
			else if ( oMUWDO.isMultiFareV3())
			{
				oMUWEventInfo.m_NumSvcAnimals = Integer.toString(oMUWDO.getNumSvcAnimals());
			}
			
			// The latest fix may be null; it is passed as is to the circle test and the message.
			GPSInfo o_gpsInfo = GPSManager.getLatestGPS(); 
			if (o_gpsInfo != null) 
			{ 
				m_logger.g(DeparturePane.class, "executePressed - gpsInfo: " + o_gpsInfo.toString()); 
			} 
			else  
			{ 
				m_logger.g(DeparturePane.class, "executePressed - gpsInfo: is null" ); 
			} 
			
			// The circle test runs only when the stop has a radius: a result of 1 marks the event
			// outside, 0 marks it inside and also sets stop status flag 1 on the endpoint, and any
			// other value leaves the event unflagged.
			if (m_Endpoint.getRadius() != null && m_Endpoint.getRadius().length() > 0)
			{
				int ret = MathFunctions.isCurrentLocatonWithInRadiusDestination(o_gpsInfo, m_Endpoint.getLatitude(), m_Endpoint.getLongitude(), m_Endpoint.getRadius());
				if(ret == 1)
				{
					m_logger.f(DeparturePane.class, "Button pressed outside the circle.");
					oMUWEventInfo.setEventOccuredOutsideCircle();
				}
				else if(ret == 0)
				{
					m_logger.f(DeparturePane.class, "Button pressed within the circle.");
					m_Endpoint.setStopStatusFlags(1);
					oMUWEventInfo.setEventOccuredInsideCircle();
				}
				else
				{
					m_logger.f(DeparturePane.class, "Don't know if the button was pressed inside or outside the circle.");
				}
			}
			
			if (oMUWEventInfo.getAmountedColl() != null && oMUWEventInfo.getAmountedColl().length > 0)
			{
				m_logger.f(DeparturePane.class, "oMUWEventInfo.formatProtocolSection(): " + oMUWEventInfo.formatProtocolSection());
			}
			
			// Same lookup as determineAutoArriveEvent: the event saved on the trip address
			// matching the endpoint type, first address for type 0 and second otherwise. Any
			// failure is logged and treated as none, and none becomes an empty EventTimeInfo, so
			// the message is never built with a null one.
			EventTimeInfo autoArriveEvent = null;
			try {
				// if autoArriveEnabled
				if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isAutoArriveEnabled() ||
					MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
				{
					if(m_Endpoint.getEndPointType() == 0 )
					{
						autoArriveEvent = MUW_RecordManager.getInstance().getMUW(m_Endpoint.getMUWkey()).getAddressOneDO().getAutoArriveEvent();
					}
					else
					{
						autoArriveEvent = MUW_RecordManager.getInstance().getMUW(m_Endpoint.getMUWkey()).getAddressTwoDO().getAutoArriveEvent();
					}
				}
			} 
			catch (Exception ex)
			{
				m_logger.i(DeparturePane.class, "Error getting auto-arrive events for: " + oMUWDO.toString() + "\n" +
						UsefulTools.getExceptionStackTrace(ex));
				autoArriveEvent = null;
			}
			
			if (autoArriveEvent == null)
			{
				if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isAutoArriveEnabled() ||
					MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
				{
					m_logger.i(DeparturePane.class, "Arrive is pressed for stop: " +  m_Endpoint.zString() + " but there is no auto arrive event saved for the stop.");
				}
				
				autoArriveEvent = new EventTimeInfo();
			}
			else
			{
				m_logger.f(DeparturePane.class, "Auto arrive event to be sent with Arrive: " + autoArriveEvent.toString());
			}	
			
			if (m_MUW.getEventKind() == 2) // Departure
			{
				m_logger.i(DeparturePane.class, "Send -- Depart is event kind depart");
				
				// For a departure with fleet auto arrive/depart on, the stop is radius-checked and
				// added to the anchor's auto-depart list, but only when a GPS fix exists.
				if (MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
				{
					// Save the endpoint for auto depart.
					m_logger.i(DeparturePane.class, "Saving endpoint of para trip for auto depart with common name: " + m_Endpoint.getCommonName());
					if (m_Endpoint != null && GPSManager.getLatestGPS() != null)
					{
						AutoArriveDepartAnalyzer.radiusCheck(m_Endpoint, 
								GPSManager.getLatestGPS());
						MainAnchorPoint.getAnchor().getAutoDepartList().add(new AutoDepartItem(m_MUW, m_Endpoint));								
					}
				}
			}

			m_logger.i(DeparturePane.class, "Creating ManifestActionMessage.");
			
			ManifestActionMessage oManifestActionMsg = new ManifestActionMessage(
					new HeaderInfo(deviceId,
							4, 
							MessageFormatter.getNextMessageTag(), 
							true),
					oEventTimeInfo,
					autoArriveEvent,
					oMUWEventInfo,
					o_gpsInfo);
			
			// 0x800L equals 2048L, the level passed to log, so the full formatted message is built
			// only when that log flag is set.
			if ((RMLogger.getInstance().getLogFlags() & 0x800L) != 0L)
			{
				RMLogger.getInstance().log(this, "Queuing ManifestActionMessage to be sent with tag: " + oManifestActionMsg.getHeaderInfo().getMsgTag() + oManifestActionMsg.formatMessage(), 2048L);
			}
			// A no-show goes out either as a request handled by NoShowBreakResponseHandler, with
			// no local status change in this method, or is broadcast through NotifyRMPay, queued,
			// marked status 3 on both trip addresses and stored.
			if (m_MUW.getEventKind() == 3)
			{
				m_logger.f(DeparturePane.class, "Event is noshow: isNoshowRequest='" + MainAnchorPoint.getAnchor()
						.getConfigData().getLogonResponse().isNoshowRequest() + "'");
				if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isNoshowRequest())
				{
					MainAnchorPoint.getAnchor().sendRequest(oManifestActionMsg, new NoShowBreakResponseHandler(), oEventTimeInfo);
				}
				else
				{
					m_logger.f(DeparturePane.class, "Not a request - queueing noshow.");
					NotifyRMPay.broadcastNoshow(m_MUW);
					try
					{
						MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(oManifestActionMsg, false);
					}
					catch (WirelessClientException wce)
					{
						// ignored
					}
					// A queueing failure is swallowed above, and the addresses are still marked
					// and the trip stored.
					oMUWDO.getAddressOneDO().setStatus(3);
					oMUWDO.getAddressOneDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
					// m_Endpoint ends as the second address once both are updated.
					m_Endpoint = oMUWDO.getAddressOneDO();
					
					oMUWDO.getAddressTwoDO().setStatus(3);
					oMUWDO.getAddressTwoDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
					m_Endpoint = oMUWDO.getAddressTwoDO();	
					
					MUW_RecordManager.getInstance().addMUW(oMUWDO);
				}
			}
			else
			{
				m_logger.f(DeparturePane.class, "Event is not a noshow");
				
				try
				{
					MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(oManifestActionMsg, false);
				}
				catch (WirelessClientException wce)
				{
					// ignored
				}
				// The trip with its updated address is stored after queueing, even when queueing
				// failed.
				MUW_RecordManager.getInstance().addMUW(oMUWDO);
			}
			
			// Both successful paths go to the What's Next pane when that tab is current, else to
			// the manifest.
			if( TabScreen.getInstance().isCurrentTabWhatsNext())
			{
				nextScreen = WhatsNextPane.getInstance();
			}
			else
			{
				nextScreen = ManifestPane.getInstance();
			}
		}
		else
		{
			// Only the first failing entry is reported, in the same order in which the checks
			// stopped; the odometer warning includes the last odometer value.
			if (!validOdometer)
			{
				UIController.getInstance().showException(AlertsText.warning(),
					String.format(StringsText.invalidLastOdometer(),
							MainAnchorPoint.getAnchor().getLastOdometerString()));
			}
			else if (!validFare)
			{
				UIController.getInstance().showException(AlertsText.warning(), StringsText.invalidFareEntry());
			}
			else if (!validAttendants)
			{
				UIController.getInstance().showException(AlertsText.warning(), StringsText.invalidAttendants());
			}
			else if (!validGuests)
			{
				UIController.getInstance().showException(AlertsText.warning(), StringsText.invalidGuests());
			}
			else if (!validSvcAnimals)
			{
				UIController.getInstance().showException(AlertsText.warning(), StringsText.invalidServiceAnimal());
			}
			else if (!validPrompts)
			{
				m_logger.f(DeparturePane.class, "!notValidPrompts");

				UIController.getInstance().showException(AlertsText.warning(), StringsText.invalidPrompts());
			}
			// Null tells actionPerformed to keep this pane open.
			nextScreen = null;
		}
		return nextScreen;
	}
	
	/**
	 * Builds a read-only, borderless, transparent text area with one "question: answer" line per
	 * completed prompt, taking the question text and choice labels from the configured prompt with
	 * the same key.
	 */
	public TextArea getDepartureSummaryTextArea(PromptsListItem m_completedPromptListItems[])
	{
		TextArea oPromptInfo = new TransparentTextArea("");

		oPromptInfo.setPreferredW(getPreferredW());
		oPromptInfo.setEditable(false);
		oPromptInfo.setFocusable(false);
		oPromptInfo.getStyle().setBorder(Border.createEmpty());
		oPromptInfo.getStyle().setBgTransparency(0);
		Font tempFont = Font.createSystemFontSize(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		oPromptInfo.getStyle().setFont(tempFont, false);
		oPromptInfo.getUnselectedStyle().setBorder(Border.createEmpty());
		oPromptInfo.getUnselectedStyle().setFont(tempFont, false);		
		oPromptInfo.getUnselectedStyle().setBgTransparency(0);

		String displayStringFull = "";
		PromptsListItem configPrompt;
		String[] configPromptChoices;
		String question = "";
		String answer = "";
		
		for(PromptsListItem prompt: m_completedPromptListItems)
		{
			m_logger.f(DeparturePane.class, "retrieving config prompt for display on departure screen - key: " + prompt.getKey());
			configPrompt = MainAnchorPoint.getAnchor().getConfigData().getConfigPrompt(prompt.getKey());
			
			// The configured value is tab separated: element 0 is the question and any further
			// elements are choice labels.
			configPromptChoices = StringHelpers.split(configPrompt.getValue(), '\t', false);
			
			if (configPromptChoices != null)
			{
				question = configPromptChoices[0];
				
				// The entered value may hold several tab-separated answers, joined for display
				// with ", ".
				String[] promptAnswers = StringHelpers.split(prompt.getPromptEnteredValue(), '\t', false);
				answer = "";
				
				if (promptAnswers != null)
				{
					for (int i=0; i < promptAnswers.length; i++)
					{
						// With choices, each answer is a zero-based choice index shifted past the
						// question: for config "Q\tYes\tNo" and entry "1", configPromptChoices[2]
						// gives "No". Non-numeric entries are logged and skipped, and an index
						// past the end is caught by the general handler. Without choices the raw
						// answer text is shown.
						if (configPromptChoices != null && configPromptChoices.length > 1)
						{
							try
							{
								answer += configPromptChoices[Integer.parseInt(promptAnswers[i]) + 1];
							}
							catch (NumberFormatException numEx)
							{
								m_logger.f(DeparturePane.class, "answer is not able to be interpreted as integer!  skipping display of answer... " + promptAnswers[i]);
							}
							catch (Exception ex)
							{
								m_logger.f(DeparturePane.class, "unknown error occurred when trying to print an answer to the screen!");
							}
						}
						else
						{
							answer += promptAnswers[i];
						}
						
						if ((i + 1) < promptAnswers.length)  // we want to separate each answer by comma w/ spaces.
						{
							answer += ", ";
						}
					}
				}
				
				// An answer that is exactly "0" is left out, as is any prompt whose configured
				// value splits to null.
				if (! answer.equals("0"))
				{
					displayStringFull += question + ": " + answer + "\n";
				}
			}			
		}
		
		oPromptInfo.setText(displayStringFull);
		
		return oPromptInfo;
	}
	
	/**
	 * Button4 reads Back when returning to a prompt pane, else Cancel, which is greyed out when
	 * RMPay demand notification is on and the trip's return code is 80200.
	 */
	public class DepartureLeftContainer extends LeftContainer
	{
		@Override
		public void build() 
		{
			resetButtons();
			
			getButton0().setText(ButtonText.send());
			getButton0().setDefaultAttributes();
			
			if (m_PromptPane != null)
			{
				getButton4().setText(ButtonText.back());
				getButton4().setDefaultAttributes();
			}	
			else
			{
				getButton4().setText(ButtonText.cancel());
				getButton4().setDefaultAttributes();
				
				if (MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPDemandEnabled())
				{
					if (m_MUW.getReturnCode() == 80200)
					{
						getButton4().setGreyedOutBtnAttributes();
					}
				}
			}
		}
	}

	/**
	 * Fare, count and animal fields are created only outside the version-3 branch, so version 3
	 * trips get none of them here and Send uses their stored counts.
	 */
	public class DepartureCentralContainer extends CentralContainer
	{
		@Override
		public void build() 
		{
			m_logger.f(DeparturePane.class, "m_centralContainer created");
			

			//******************    Show fare started   *************************************************
			if (!m_MUW.isMultiFareV3())
			{
				// The fare field appears only for non-multi-fare, non-no-show events at an arrived
				// stop (status 1) where payment is collected: a dropoff (type 1) when payment is
				// deferred, or a pickup (type 0) when it is not. It is prefilled with the trip's
				// amount and made read-only when fare alteration is restricted.
				if (!m_MUW.isMultiFareV2() && m_MUW.getEventKind() != 3)
				{
					boolean hasArrived = false;
					
					if (m_Endpoint.getStatus() == 1)
					{
						hasArrived = true;
					}
					
					boolean isDebtor		= m_MUW.isPaymentDeferredToDropoff();
					if(((m_Endpoint.isEndPointType(1) && isDebtor)  // Only show the fare if legs are paid at dropoff and this is a Dropoff
						|| (m_Endpoint.isEndPointType(0) && !isDebtor )) && hasArrived) // and only show the fare if legs are paid at pickup and this is a Pickup
					{								
						m_FareAmtField = new MediumTextField("Fare Amount", m_MUW.getPaymentAmountAsDisplayableDollars(), 5, 6);
						
						if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareAlterationRestricted())
						{
							m_FareAmtField.setEditable(false);
							m_FareAmtField.setFocusable(false);
						}
						
						addComponent(UsefulTools.createPair(ButtonText.fare(), m_FareAmtField));
					}
				}
				
				// Attendant, guest and animal entries appear only at an arrived pickup outside a
				// no-show, when the trip asks for them; prefilled counts are capped at 99, so 120
				// shows as 99. When the trip does not ask, the field is set to null so Send skips
				// it; when it asks but the stop does not match, the field keeps its earlier value.
				if (m_MUW.promptForGstAttAnimals() || m_MUW.isMultiFareV3())
				{
					if (m_Endpoint.isEndPointType(0) && m_Endpoint.getStatus() == 1 && m_MUW.getEventKind() != 3)
					{
						int expectedNumAttendants = m_MUW.getNumAttendants();
						if (expectedNumAttendants > 99)
						{
							expectedNumAttendants = 99;
						}
						
						m_AttendantsTextField = new MediumTextField("Attendants", Integer.toString(expectedNumAttendants), 2, 2);
						
						if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareAlterationRestricted())
						{
							m_AttendantsTextField.setEditable(false);
							m_AttendantsTextField.setFocusable(false);
						}
						
						addComponent(UsefulTools.createPair("Attendants", m_AttendantsTextField));
					}
				}
				else
				{
					m_AttendantsTextField  = null;
				}
				
				if (m_MUW.promptForGstAttAnimals() || m_MUW.isMultiFareV3()) 
				{
					if (m_Endpoint.isEndPointType(0) && m_Endpoint.getStatus() == 1 && m_MUW.getEventKind() != 3)
					{			
						int expectedNumGuests = m_MUW.getNumGuests();
						if(expectedNumGuests > 99)
						{
							expectedNumGuests = 99;
						}
						
						m_GuestsTextField = new MediumTextField("Guests", Integer.toString(expectedNumGuests), 2, 2);
						
						if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareAlterationRestricted())
						{
							m_GuestsTextField.setEditable(false);
							m_GuestsTextField.setFocusable(false);
						}
						
						addComponent(UsefulTools.createPair("Guests", m_GuestsTextField));
					}
				}
				else
				{
					m_GuestsTextField = null;
				}
					
				if (m_MUW.promptForGstAttAnimals() || m_MUW.isMultiFareV3())
				{
					if (m_Endpoint.isEndPointType(0) && m_Endpoint.getStatus() == 1 && m_MUW.getEventKind() != 3)
					{
						m_SvcAnimalCheckBox = new MediumFontCheckBox(ButtonText.animal(), 1);
					
						if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareAlterationRestricted())
						{
							m_SvcAnimalCheckBox.setFocusable(false);
							m_SvcAnimalCheckBox.setEnabled(false);
						}
						addComponent(m_SvcAnimalCheckBox);
					}
				}
				else
				{
					m_SvcAnimalCheckBox = null;
				}
			} 
			
			//******************  Show odometer started *************************************************
			if (m_MUW.promptForOdometer())
			{
				// If creating the field fails, the error is logged, a null field is still passed
				// to createPair, and m_OdometerTextField keeps its earlier value.
				MediumTextField oOdometerTextField = null; 
				try
				{
					// truncateOdometer changes only the last constructor argument, 2 instead of 8.
					if(MainAnchorPoint.getAnchor().truncateOdometer())
					{
						oOdometerTextField  = new MediumTextField("Odometer", GPSManager.getInstance().getCurrentOdometerStr(), 7, 2); 
					}
					else
					{
						oOdometerTextField = new MediumTextField("Odometer",  GPSManager.getInstance().getCurrentOdometerStr(), 7, 8);
					}
					m_OdometerTextField = oOdometerTextField;
				}
				catch (Exception e)
				{
					m_logger.w(DeparturePane.class, "createCentralPanel - adding GP\n" + UsefulTools.getExceptionStackTrace(e));
				}
				// kilometre units flag in the device properties
				if((MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x1000L) == 4096L)
				{
					addComponent(UsefulTools.createPair(LabelsText.odometerKM(), oOdometerTextField));
				}
				else
				{
					addComponent(UsefulTools.createPair(LabelsText.odometerMiles(), oOdometerTextField));
				}
			}
			else
			{
				//No odometer required
				m_OdometerTextField = null;
			}
			//******************  Show odometer ended  *************************************************
			
			setScrollableY(true);
			//show Completed prompt info
			if(m_MUW.getCompletedPromptListItems() != null)
			{
				// The completed-prompt summary is added last, below the entry fields.
				addComponent(getDepartureSummaryTextArea(m_MUW.getCompletedPromptListItems()));
			}	
		}
	}
	
	/**
	 * Next screen after dismiss; set by actionPerformed and cleared by onDismiss.
	 */
	private DisplayContainer m_NextScreen;
	/**
	 * Set once by setupAnchor in the constructor.
	 */
	private MainAnchorPoint m_Anchor;
	
	/**
	 * Returns the pending next screen once and clears it, so a later dismiss returns null unless a
	 * new target is set first.
	 */
	@Override
	public DisplayContainer onDismiss()
	{
		DisplayContainer retVal = m_NextScreen;
		m_NextScreen = null;
		return retVal;	
	}
	
	@Override
	public String getTitle()
	{
		return "Departure Data";
	}
	
	/**
	 * Looks up the auto-arrive event for the stop in m_Endpoint, not for oMUWDO, which appears
	 * only in the log message, so the caller must set m_Endpoint first. Returns an empty
	 * EventTimeInfo when nothing is saved, both auto-arrive settings are off, or the lookup fails.
	 */
	private EventTimeInfo determineAutoArriveEvent(ManifestUnitOfWorkDO oMUWDO)
	{
		EventTimeInfo autoArriveEvent = null;  
		
		try {
			// if autoArriveEnabled
			if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isAutoArriveEnabled() ||
				MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
			{      	
				if(m_Endpoint.getEndPointType() == 0 )
				{
					autoArriveEvent = MUW_RecordManager.getInstance().getMUW(m_Endpoint.getMUWkey()).getAddressOneDO().getAutoArriveEvent();
				}
				else
				{
					autoArriveEvent = MUW_RecordManager.getInstance().getMUW(m_Endpoint.getMUWkey()).getAddressTwoDO().getAutoArriveEvent();
				}
			}
		} 
		catch (Exception ex)
		{
			m_logger.i(this, "Error getting auto-arrive events for: " + oMUWDO.toString() + "\n" +
					UsefulTools.getExceptionStackTrace(ex));
			autoArriveEvent = null;
		}
		
		if (autoArriveEvent == null)
		{
			if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isAutoArriveEnabled() ||
				MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
			{
				m_logger.i(this, "Arrive is pressed for stop: " +  m_Endpoint.zString() + " but there is no auto arrive event saved for the stop.");
			}
			
			autoArriveEvent = new EventTimeInfo();
		}
		else
		{
			m_logger.f(this, "Auto arrive event to be sent with Arrive: " + autoArriveEvent.toString());
		}
		return autoArriveEvent;
	}
	
	/**
	 * Fills the event for a group-arrive trip: the trip's own ID, amount and account arrays when
	 * it has amounts, else one placeholder entry with ID 0, amount "0" and account "1". Swipe
	 * codes reuse the account-number array. Counts come from the trip, then the circle check
	 * against m_Endpoint runs.
	 */
	public ManifestUnitOfWorkEvent determineRmpayPaymentInfo(ManifestUnitOfWorkDO oMUWDO, ManifestUnitOfWorkEvent oMUWEventInfo)
	{
		RMLogger.getInstance().f(this, "Filling in dummy fare for the muw: " + oMUWDO.getId()
				+ " as the fare was collected by rmpay driver app.");
		
		int[] dummyFareIDs;
		String[] dummyFareCollected;
		String[] dummyAccountNumbers;
		
		if (oMUWDO.getAmountedColl() != null && oMUWDO.getAmountedColl().length > 0)
		{
			dummyFareIDs = oMUWDO.getPaymentTypeIDs();
			dummyFareCollected = oMUWDO.getAmountedColl();
			dummyAccountNumbers = oMUWDO.getAccountNumbers();
		}
		else
		{
			RMLogger.getInstance().f(this, "amount collected returned null");
			dummyFareIDs = new int[] {0};
			dummyFareCollected = new String[] {"0"};
			dummyAccountNumbers = new String[dummyFareIDs.length];
			for (int i = 0; i < dummyFareIDs.length; i++)
			{
				dummyAccountNumbers[i] = "1";
			}						
		}

		GPSInfo o_gpsInfo = GPSManager.getLatestGPS();

		oMUWEventInfo.setSwipeCodes(dummyAccountNumbers);
		oMUWEventInfo.setAccountNumbers(dummyAccountNumbers);
		oMUWEventInfo.setAmountedColl(dummyFareCollected);
		oMUWEventInfo.setPaymentTypeIDs(dummyFareIDs);
		
		oMUWEventInfo.m_NumAttendants = Integer.toString(oMUWDO.getNumAttendants());
		oMUWEventInfo.m_NumGuests 	  = Integer.toString(oMUWDO.getNumGuests());
		oMUWEventInfo.m_NumSvcAnimals = Integer.toString(oMUWDO.getNumSvcAnimals());
			
		return determineIfInsideCircle(oMUWEventInfo, o_gpsInfo);
	}

	/**
	 * Sets the event's inside or outside circle flag from the given fix and m_Endpoint's radius,
	 * with the same result codes as the Send path, and returns the same event object.
	 */
	private ManifestUnitOfWorkEvent determineIfInsideCircle(ManifestUnitOfWorkEvent oMUWEventInfo, GPSInfo o_gpsInfo)
	{
		if (m_Endpoint.getRadius() != null && m_Endpoint.getRadius().length() > 0)
		{
			int ret = MathFunctions.isCurrentLocatonWithInRadiusDestination(o_gpsInfo,
					m_Endpoint.getLatitude(),
					m_Endpoint.getLongitude(),
					m_Endpoint.getRadius());
			if (ret == 1)
			{
				m_logger.f(this, "Button pressed outside the circle.");
				oMUWEventInfo.setEventOccuredOutsideCircle();
			}
			else if (ret == 0)
			{
				m_logger.f(this, "Button pressed within the circle.");
				m_Endpoint.setStopStatusFlags(1);
				oMUWEventInfo.setEventOccuredInsideCircle();
			}
			else
			{
				m_logger.f(this,
						"Don't know if the button was pressed inside or outside the circle.");
			}
		}
		if (oMUWEventInfo.getAmountedColl() != null
				&& oMUWEventInfo.getAmountedColl().length > 0)
		{
			m_logger.f(this, "oMUWEventInfo.formatProtocolSection(): "
					+ oMUWEventInfo.formatProtocolSection());
		}
		return oMUWEventInfo;
	}
	
	/**
	 * Sends one group-arrive trip. The no-show test reads this pane's trip, m_MUW, while status
	 * updates and storage apply to oMUWDO; in the non-no-show branch a queueing failure is logged
	 * before the trip is stored.
	 */
	private void sendMessageToGateAndUpdate(ManifestActionMessage oManifestActionMsg, EventTimeInfo oEventTimeInfo, ManifestUnitOfWorkDO oMUWDO)
	{
		if (m_MUW.getEventKind() == 3)
		{
			m_logger.f(this, "Event is noshow: isNoshowRequest='"
					+ MainAnchorPoint.getAnchor().getConfigData()
							.getLogonResponse().isNoshowRequest() + "'");
			if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse()
					.isNoshowRequest())
			{
				MainAnchorPoint.getAnchor().sendRequest(oManifestActionMsg,
						new NoShowBreakResponseHandler(), oEventTimeInfo);
			} else
			{
				m_logger.f(this, "Not a request - queueing noshow."); 

				try {
					MainAnchorPoint.getAnchor().getOutboundMsgMgr()
							.enqueueOutboundMsg(oManifestActionMsg, false);
				}
				catch (WirelessClientException wce)
				{
					// ignored
				}
				oMUWDO.getAddressOneDO().setStatus(3);
				oMUWDO.getAddressOneDO().setStopTime(
						oEventTimeInfo.getEventTimeAsRawStopTime());
				m_Endpoint = oMUWDO.getAddressOneDO();

				oMUWDO.getAddressTwoDO().setStatus(3);
				oMUWDO.getAddressTwoDO().setStopTime(
						oEventTimeInfo.getEventTimeAsRawStopTime());
				m_Endpoint = oMUWDO.getAddressTwoDO();
				
				//Add to array of stops that have been performed
				MUW_RecordManager.getInstance().addMUW(
						oMUWDO);
			}
		} else
		{
			m_logger.f(this, "Event is not a noshow");
			try {
				MainAnchorPoint.getAnchor().getOutboundMsgMgr()
						.enqueueOutboundMsg(oManifestActionMsg, false);
			}
			catch (WirelessClientException wce)
			{
				RMLogger.getInstance().e(this, "failure to enqueue message: " +
						UsefulTools.getExceptionStackTrace(wce));
			}

			// Add the updated stop info to the record manager
			MUW_RecordManager.getInstance().addMUW(
					oMUWDO);
		}
	}
	
	/**
	 * Picks the What's Next pane when that tab is current, otherwise the manifest pane; the
	 * group-arrive path returns this directly.
	 */
	public DisplayContainer determineNextScreen()
	{
		DisplayContainer nextScreen;
		
		if( TabScreen.getInstance().isCurrentTabWhatsNext())
		{
			nextScreen = WhatsNextPane.getInstance();
		}
		else
		{
			nextScreen = ManifestPane.getInstance();
		}
		
		return nextScreen;
	}
}
