/*
 * Passes trip, fare, login and no-show data from the client to a separate pay-driver app through
 * Android intents. The pay-driver package is found by probing installed package names and is kept
 * in the static currentFlavor, which every sending method uses to address its intent. Trips are
 * queued by addTrip into two static collections, drained by getNewTrip and sent as a JSON manifest
 * to the pay-driver's customer service. Fare, group-arrive and no-show data instead launch a
 * pay-driver activity with request code 98, leaving group state in public static fields for the
 * activity result.
 */
package com.quatelin.mdcclient.rmpay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobileActivity;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.interfaces.NotifyOthers;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.TripManifest;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NotifyRMPay implements NotifyOthers {

	private static final int	QA			= 0;
	private static final int	PRE			= 1;
	@SuppressWarnings( "unused" )
	private static final int	DEMO		= 2;
	private static final int	PROD		= 3;

	public static final String	AGENCY_DESIGNATION			= "1";

	/****** Pay-driver package names *********/
	private static final String SEPTA = "com.quatelin.payment.septa";
	private static final String START = "com.quatelin.payment.start";
	/***** Intent action for HHV **********/
	private static final String HHV_PAYMENT_ACTIVITY_ID = "com.quatelin.payment.action.HHV_START";
	/***** Intent action for payment *********/
	private static final String PAYMENT_ACTIVITY_ID = "com.quatelin.payment.action.PAYMENT_START";

	// Intent data values
	private static final String LOGOFF_NOTIFY = "Logoff Data";

	private static final String PAY_APP = "com.quatelin.payment";
	public static final String	PAYMENT_CUSTOMER_SERVICE				= "com.quatelin.payment.util.CustomerService";
	/**
	 * isPackageInstalled joins one entry from each array into a package name; for example, indexes
	 * client 1, flavor 2 and release 0 give "com.quatelin.payment.start.qa".
	 */
	private static final String []  Client  = { SEPTA, START, PAY_APP }; 
	private static final String [] Flavors = {"", ".pre", ".qa", ".demo"};
	private static final String [] Release = {"", ".debug"};
	/**
	 * Holds the full detected package name, not just a suffix; empty means no pay-driver package
	 * has been found yet.
	 */
	public static String currentFlavor = "";
	
	//Intent data values
	public static final String PAYMENT_FIXED_ACTIVITY_ID	=	"com.quatelin.payment.action.FIXED_ACTIVITY_START";
 	private static final String PAYMENT_PREPROD					=	".pre";
	private static final String PAYMENT_QA					=	".qa";
	private static final String PAYMENT_DEMO					=	".demo";
	private static final String PAYMENT_PROD					=	"";

	
	/**
	 * Set true by the HHV transaction path and by groupArrive; nothing in this class sets it back
	 * to false.
	 */
	public static boolean m_groupArrive = false;
	public static ArrayList<Customer> m_tempCustomers;
	public static HashMap<Integer,ManifestUnitOfWorkDO> m_tempNearbyMuws;

	/**
	 * Static, so the HHV launch in initializeHHVConnection happens at most once per process.
	 */
	private static boolean mLaunchedBefore = false;
		 	
	public RMLogger getLogger() {
		return RMLogger.getInstance();
	}

	/**
	 * df writes the dd/MM/yyyy dates sent in TripManifest, while of parses the yyyyMMdd dates
	 * stored on a trip; each instance has its own pair.
	 */
	public SimpleDateFormat	df				= new SimpleDateFormat("dd/MM/yyyy");
	private SimpleDateFormat	of				= new SimpleDateFormat("yyyyMMdd");

	/**
	 * Resolves MUW keys for getNewTrip and groupArrive; it stays null with the no-arg constructor,
	 * which this class uses only as a logging tag.
	 */
	public MUW_RecordManager	m_Mgr;
	private static final String RELEASE = "";
	private static final String	DEBUG					=	".debug";

	public NotifyRMPay() {
	}

	public NotifyRMPay(MUW_RecordManager oMgr) {
		m_Mgr = oMgr;
		// Detection runs only while currentFlavor is empty, so it reruns until a pay-driver
		// package is found.
		if( "".equals( currentFlavor ) )
			checkForPayFlavor();
	}

	/* 
	 * Sends the pending trips to the pay-driver service.
	 */
	public void sendTrips() {
		// getNewTrip drains the queue, so a second call returns nothing unless addTrip queued more
		// trips in between.
		ArrayList<TripManifest> tripList = getNewTrip();
		String json = GsonProvider.getGson().toJson( tripList );
		Bundle b = new Bundle();
		b.putString( "MUW Data", json );
		getLogger().f( this, "Sending trips to pay-driver: " + json );
		// The JSON is logged even when nothing is sent; the send needs a non-empty list whose
		// first element is not null.
		if( !tripList.isEmpty() && tripList.get( 0 ) != null ) {
			Intent intent = new Intent();
			// The intent action is the literal "KEY_TARGET_ACTION", and the real target, HHV or
			// payment, travels in the extra of the same name.
			if(MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled())
				intent.putExtra( "KEY_TARGET_ACTION", "KEY_HHV_ACTION" );
			else
				intent.putExtra( "KEY_TARGET_ACTION", "KEY_PAYMENT_ACTION" );
			intent.setAction( "KEY_TARGET_ACTION" );
			intent.putExtra( "command", "manifest sync" );
			
			intent.putExtras( b );
			
			intent.addFlags( android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
			// Explicit component: the detected package plus the customer service class, started as
			// a service rather than an activity.
			intent.setClassName(currentFlavor, PAYMENT_CUSTOMER_SERVICE );
			MainAnchorPoint.getAnchor().getRMMobileActivity().getApplicationContext().startService( intent );
		}
	}
/*
 *  Re-sends the pending trip(s) to the pay-driver service.
 */
	public void resendTrips() {
		ArrayList<TripManifest> tripList = getNewTrip();
		String json = GsonProvider.getGson().toJson( tripList );
		Bundle b = new Bundle();
		b.putString( "MUW Data", json );
		// getNewTrip never returns null, so the loop ends only at the break, once a pass finds no
		// newly queued trips.
		while( tripList != null ) {
			// Logging is gated by flag 0x100, the same bit (256) passed to log.
			if( ( getLogger().getLogFlags() & 0x100L ) != 0L ) {
				getLogger().log( this, "Re-sending trips to pay-driver...",
						256L );
			}
			if( !tripList.isEmpty() && tripList.get( 0 ) != null ) {
				Intent intent = new Intent();
				if(MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled())
					intent.putExtra( "KEY_TARGET_ACTION", "KEY_HHV_ACTION" );
				else
					intent.putExtra( "KEY_TARGET_ACTION", "KEY_PAYMENT_ACTION" );

				intent.setAction( "KEY_TARGET_ACTION" );
				intent.putExtra( "command", "manifest sync" );
				
				intent.putExtras( b );
				intent.addFlags( android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
				intent.setClassName(currentFlavor, PAYMENT_CUSTOMER_SERVICE );
				MainAnchorPoint.getAnchor().getRMMobileActivity().getApplicationContext().startService( intent );
				tripList = getNewTrip();
			} else {
				break;
			}
		}
	}
	/*
	 * @see com.quatelin.mdcclient.lib.interfaces.NotifyOthers#sendCustomerTransaction(java.lang.Object)
	 * sends the payment type, amount, and other customer and trip information contained in ManifestUnitOfWorkDO
	 */
	public void sendCustomerTransaction(Object muw) {
		getLogger().f( this, "Sending MUW payment type and amount" );
		Intent intent;
		// muw must be a ManifestUnitOfWorkDO; any other object fails the cast below before
		// anything is sent.
		if (MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled()) {
			intent = new Intent (HHV_PAYMENT_ACTIVITY_ID);
			// Only the HHV path marks a group arrive; the plain payment path leaves the flag
			// untouched. The HHV result is looked up among the trips sent, here this one.
			m_groupArrive = true;
			m_tempNearbyMuws = new HashMap<Integer,ManifestUnitOfWorkDO>();
			m_tempNearbyMuws.put(((ManifestUnitOfWorkDO) muw).getId(), (ManifestUnitOfWorkDO) muw);
		} else {
			intent = new Intent (PAYMENT_ACTIVITY_ID);
		}

		Bundle b = new Bundle();
		ArrayList<Customer> customer = new ArrayList<Customer>();
		customer.add( getManifestPaymentData((ManifestUnitOfWorkDO) muw) );
		String json = GsonProvider.getGson().toJson( customer );
		b.putString( "Pay Data", json );
		intent.putExtras( b );
		// Every activity-launching path sends this same version string.
		intent.putExtra("version", "1.3.0");
		intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// targetPayDriver pins the intent to the detected package; all activity launches in this
		// class share request code 98, so the result cannot be told apart by code alone.
		targetPayDriver( intent );
			/*
			* Routing all out going payment/hhv data exchanges through startActivityForResult
			*/
			MainAnchorPoint.getAnchor().getRMMobileActivity().
					startActivityForResult(intent, 98);
		}

	public void groupArrive(ArrayList<AddressDO> nearbyEndpoints) {
		getLogger().f( this, "Sending group arrive MUW payment type and amount" );
		m_groupArrive = true;
		Intent intent = new Intent (HHV_PAYMENT_ACTIVITY_ID);
		Bundle b = new Bundle();
		StringBuilder sb = new StringBuilder();
		ArrayList<Customer> customers = new ArrayList<Customer>();
		m_tempNearbyMuws = new HashMap<Integer,ManifestUnitOfWorkDO>();
		// Only pickup endpoints become customers; with none, the activity is still launched with
		// an empty JSON list. Each log entry reads {rideReference,tripDate,fare}.
		for(AddressDO endpoint : nearbyEndpoints ) {
			if ( endpoint.isPickup() ) {
				ManifestUnitOfWorkDO muw = m_Mgr.getMUW(endpoint.getMUWkey());
				Customer customer = getManifestPaymentData(muw);
				customers.add( customer );
				m_tempNearbyMuws.put(muw.getId(), muw);
				sb.append("\n" +"       {"+customer.getRideReference() +
						"," + customer.getTripDate()+","+customer.getFarePrice()+"}");
			}
		}
		getLogger().i(this, "list of trips for group arrive: "+ sb.toString());

		// Only groupArrive sets this list; the map built above is keyed by MUW id.
		m_tempCustomers = customers;
		String json = GsonProvider.getGson().toJson( customers );
		b.putString( "Pay Data", json );
		intent.putExtras( b );
		intent.putExtra("version", "1.3.0");
		intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		targetPayDriver( intent );
		/*
		 * Routing all out going payment/hhv data exchanges through startActivityForResult
		 */
		MainAnchorPoint.getAnchor().getRMMobileActivity().
				startActivityForResult(intent, 98);
	}

	public static void broadcastNoshow(ManifestUnitOfWorkDO muw){
		RMLogger.getInstance().f(new NotifyRMPay(), "broadcasting noshow to pay driver");
		// Nothing is sent when HHV is disabled.
		if(MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled()) {
			Intent intent = new Intent(HHV_PAYMENT_ACTIVITY_ID);
			intent.putExtra("version", "1.3.0");
			intent.putExtra("command",
					"com.quatelin.payment.action.noshow");
			intent.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// The ride reference goes out as the integer MUW id, whereas Customer carries it as a
			// string.
			intent.putExtra("RMMobile.rideReferenceID", muw.getId());
			targetPayDriver( intent );
			/*
			 * Routing all out going payment/hhv data exchanges through startActivityForResult
			 */
			MainAnchorPoint.getAnchor().getRMMobileActivity().
					startActivityForResult(intent, 98);
		}
	}

	/* 
	 * Sends the driver's login or logoff status to the pay-driver service.
	 */
	public void sendLoginStatus(int bit) {
		Intent intent = new Intent( PAYMENT_ACTIVITY_ID );
		Bundle extras = new Bundle(); // also used for logoff
		String json;
		// A non-numeric auth UID makes parseLong throw before any intent is sent.
		Driver driver = new Driver( AGENCY_DESIGNATION,
				Long.parseLong( MainAnchorPoint.getAnchor().getAuthUID() ),
				MainAnchorPoint.getAnchor().getAuthPIN() );
		getLogger().i(this, "Sending login/logoff information to RMPay: "+ driver.toString());
		json = GsonProvider.getGson().toJson( driver );

		intent.putExtra("receiver",RMMobileActivity.getReceiver(MainAnchorPoint.getAnchor().
				getRMMobileActivity().getResponseReceiver()));
		
		// Bit 0x40 means login and 0x80 logoff; with both set the second put overwrites "command"
		// with "logoff" but both payloads stay; with neither, no command is added.
		if( ( bit & 0x40 ) != 0 ) {
			extras.putString( "command", "login" );
			extras.putString( "Login Data", json );
			if( ( getLogger().getLogFlags() & 2L ) != 0L)
				getLogger().log(this, "RMPay status is Login.", 2L);
		}
		if( ( bit & 0x80 ) != 0 ) {
			extras.putString( "command", "logoff" );
			extras.putString( LOGOFF_NOTIFY, json );
			if( ( getLogger().getLogFlags() & 2L ) != 0L)
				getLogger().log(this, "RMPay status is Logoff.", 2L);
		}
		intent.putExtras( extras );
		intent.addFlags( android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
		// Sent to the service component by startService even though the intent was built with the
		// payment activity action.
		intent.setClassName(currentFlavor,	PAYMENT_CUSTOMER_SERVICE );
		MainAnchorPoint.getAnchor().getRMMobileActivity().getApplicationContext().startService( intent );
	}

	public void initializeHHVConnection() {
		// The flag is set only after a launch, so a call made while HHV is disabled does not block
		// a later launch.
		if(MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled() && !mLaunchedBefore) {
			Intent launchPayDriver = new Intent (HHV_PAYMENT_ACTIVITY_ID);
			launchPayDriver.putExtra("version", "1.3.0");
			launchPayDriver.addFlags(android.content.Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			targetPayDriver( launchPayDriver );
			MainAnchorPoint.getAnchor().getRMMobileActivity().
					startActivityForResult(launchPayDriver, 98);
			mLaunchedBefore = true;
		}
	}
	
	// directs the intent to the active pay-driver package
	private static void targetPayDriver( Intent intent ) {
		// Same check as the constructor; the chosen package then restricts which app can
		// resolve the intent.
		if( "".equals( currentFlavor ) )
			checkForPayFlavor();
		intent.setPackage( currentFlavor );
	}

	// trips waiting to be sent to the pay driver
	private static ArrayList<Integer> m_tripsToSend;
	/**
	 * m_demandTripList maps trip id to endpoint and is never cleared, so it doubles as a record of
	 * ids already seen; m_tripsToSend keeps the send order.
	 */
	private static SparseArray<AddressDO> m_demandTripList;

	private ArrayList<TripManifest> getNewTrip() {
		ArrayList<TripManifest> muwList = new ArrayList<TripManifest>();
		ManifestUnitOfWorkDO muw = null;
		// Iteration needs addTrip to have created m_tripsToSend first.
		for(int tripId : m_tripsToSend ) {
			muw = null;
			AddressDO o_endpoint = m_demandTripList.get(tripId);
			if (o_endpoint != null) {
				muw = m_Mgr.getMUW( o_endpoint.getMUWkey() );
			} else {
				getLogger().i( this, "Endpoint is empty." );
			}
			String muwDate = null;
			int muwID = 0;
			if( muw != null ) {
				Log.i("NotifyRMPay", "trip date is: " + muw.getTripDate());
				// An empty trip date falls back to today's date.
				if("".equals(muw.getTripDate())) {
					getLogger().f(this, "The trip date recieved was null");
					muwDate = df.format(new Date()); //defaults to the current day
				}
				else {
					try {
						// Reformats yyyyMMdd text as dd/MM/yyyy; a parse failure leaves muwDate
						// null, so the trip is dropped below.
						muwDate = df.format( of.parse( muw.getTripDate() ) );
					} catch(Exception e) {
						getLogger().f(this, "failed to convert format: "+ UsefulTools.getExceptionStackTrace(e));
					}
				}
				muwID = muw.getId();
			}
			// A missing endpoint or MUW leaves the id at 0, so the trip is dropped with a logged
			// reason.
			if( muwDate != null && muwID != 0 ) {
				muwList.add( new TripManifest( muwDate, Integer.toString( muwID ) ) );
				Log.i( "NotifyRMPAY", "adding trip to muwList: (" + muwID + "," + muwDate + ")" );
			} else {
				String reason = ( muwDate == null ) ? " date is null ;" : "";
				reason +=  ( ( muwID == 0 ) ? "muwID is zero;" : ""  );
				RMLogger.getInstance().w( this, "failed to add trip to muwList bc "
						+ reason );
			}

		}
		// The queue is replaced even for dropped trips, and they stay in m_demandTripList, so
		// addTrip will not queue them again.
		m_tripsToSend = new ArrayList< Integer >();

		return muwList;
	}

	private Customer getManifestPaymentData(ManifestUnitOfWorkDO muw) {
		String muwPaymentInfo = "";
		Customer customer = new Customer();
		try {
			String expectedPayment = Integer.toString(getPaymentAmount(muw));
			muw.getAmountedColl();
			if( expectedPayment == null || expectedPayment.equals("") || expectedPayment.equals( "null" ) ) {
				expectedPayment = "0";
				getLogger().i(this, "The payment amount was either empty or null; setting it to 0.");
			}
			/*
			 * pass in payment in cents, or just dollars for HHV
			 */
			BigDecimal farePrice;
			// Example: an amount of 1250 gives a fare of 1250 with HHV and 12.50 otherwise.
			if(MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled()) {
				farePrice = new BigDecimal(expectedPayment.trim());
			} else {
				farePrice = new BigDecimal( expectedPayment.trim() ).movePointLeft(2);
			}
			customer.setAgencyDesignator(Long.parseLong( AGENCY_DESIGNATION ));
			customer.setDriverId(Long.valueOf(MainAnchorPoint.getAnchor().getAuthUID()));
			customer.setRideReference(Integer.toString(muw.getId()));
			customer.setFarePrice(farePrice);
			customer.setAttendantRequired(muw.getCustomerDO().isReqAttendant());
			customer.setComments(muw.getAllComments());
		} catch( Exception e ) {
			// On failure the partly filled Customer is still returned, not null, and the callers
			// send it.
			getLogger().e(this, "Cannot package the payment muwList: "+ UsefulTools.getExceptionStackTrace(e));
		}
		getLogger().i(this, "Sending out a payment muwList: "+ muwPaymentInfo);
		return customer;
	}

	/*
	 *  Returns the total fare for the trip, including guests, attendants and service animals.
	 */
	public  int getPaymentAmount(ManifestUnitOfWorkDO muw) {
		//get the total payment amount
		int fare = 0;
		try {
			// A bad base fare, guest, attendant or animal amount stops the sum there and keeps what
			// was added so far. Example: base 200 plus 2 guests at 150 gives 500.
			fare = Integer.valueOf(muw.getPaymentAmount());
			fare +=Integer.valueOf(muw.getGuestAmount()) * muw.getNumGuests();
			fare +=Integer.valueOf(muw.getAttendantAmount()) * muw.getNumAttendants() ;
			fare +=Integer.valueOf(muw.getAnimalAmount()) * muw.getNumSvcAnimals();
			if( ( getLogger().getLogFlags() & 2L ) != 0L )
				getLogger().log(this, "The fare for getPaymentAmount in NotifyRMPay is "+ fare,
						2L);
		} catch(NumberFormatException nfe) {
			RMLogger.getInstance().e(this, "getPaymentAmount failed: "+ UsefulTools.getExceptionStackTrace(nfe));
		}
		// If the base amount fails to parse, this returns 0.
		return fare;
	}


	// checks whether the given pay-driver package variant is installed and records it as the current flavor
	public static boolean isPackageInstalled(int client, int flavor, int release ) {
		// getPackageInfo throws for a package that is not installed, and the catch below turns
		// that into false.
		PackageManager pm = MainAnchorPoint.getAnchor().getRMMobileActivity().getApplicationContext().getPackageManager();
		boolean installed = false;
		// Used only as the logging tag.
		NotifyRMPay nt =  new NotifyRMPay();
		String candidate = Client[client] + Flavors[flavor] + Release[release];
		try {
			// currentFlavor is assigned only after the lookup succeeds, so a full failed scan
			// leaves it empty and detection runs again.
			pm.getPackageInfo( candidate, PackageManager.GET_ACTIVITIES);
			currentFlavor = candidate;
			RMLogger.getInstance().f(nt, "The active pay-driver flavor being used is: " + currentFlavor );
			installed = true;
		} catch( Exception e ) {
			installed = false;
			RMLogger.getInstance().e(nt, "Couldn't find RMPay Package for " + candidate);
		}
		return installed;
	}
	
	// stops at the first installed pay-driver package variant
	public static void checkForPayFlavor( ) {
				
	 	// Release "" is tried before ".debug", then clients in array order, then flavors "",
	 	// ".pre", ".qa", ".demo"; the first hit wins. If only "com.quatelin.payment.start.qa" is
	 	// installed, the four septa names fail, then start and start.pre fail, and start.qa
	 	// matches.
	 	for( int r = 0; r < Release.length; r++) {	 			 
 			for( int c = 0; c < Client.length; c++ ) {
				for(int i = 0; i < Flavors.length; i++) {
					if( isPackageInstalled( c, i, r )) {
						return;
					}
				}
			}
		}
	}

	public static void addTrip(int tripId, AddressDO addressDO) {
		if( m_demandTripList == null ) { // check to make sure neither array is null
			m_demandTripList = new SparseArray<AddressDO>();
		}
		if( m_tripsToSend == null ) {
			m_tripsToSend = new ArrayList< Integer >();
		}

		// Only the first add of an id queues it; an id stored with a null endpoint counts as
		// absent and can be added again.
		if( m_demandTripList.get( tripId, null ) == null ) {
			RMLogger.getInstance().f( new NotifyRMPay(),
					"adding trip to send: " + tripId );
			m_demandTripList.put(tripId, addressDO);
			m_tripsToSend.add( tripId );
			// The bits 1 and 0x10 combine to 0x11 (17), which is passed to the anchor.
			int notificationBit = 0;
			notificationBit |= 1;
			notificationBit |= 0x10;
			MainAnchorPoint.getAnchor().notifyDemandRmpay( notificationBit );
		}
	}
}
