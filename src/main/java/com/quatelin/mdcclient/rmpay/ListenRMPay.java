/*
 * Handles the result that the RMPay payment activity sends back. activityResult picks one of three
 * paths: group arrival, fixed route, or single passenger. Each path reads the status code and fare
 * JSON from the Intent extras and decodes the JSON with Gson. It writes cent amounts, paytype
 * keys, account numbers and return codes onto a manifest unit of work and, except on the fixed
 * path, moves the UI to a prompt, departure or manifest pane. RMPay paytype names are turned into
 * keys of the configured payment-type list by getPaytypeIndex and matchSubtype. The paths share
 * NotifyRMPay.m_groupArrive, NotifyRMPay.m_tempNearbyMuws and the MUW and endpoint selected in
 * ManifestTable.
 */
package com.quatelin.mdcclient.rmpay;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobileActivity;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.lib.interfaces.ListenOthers;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.PangalacticGargleblaster;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.DeparturePane;
import com.quatelin.mdcclient.ui.components.containers.panes.ManifestPane;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPane;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.hhv.HhvPayment;
import com.quatelin.paymodels.models.hhv.HhvPaymentResult;
import com.quatelin.paymodels.models.hhv.HhvTransaction;

import io.realm.RealmList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no instance fields; instances are created only as the source argument passed to RMLogger.
 */
public class ListenRMPay implements ListenOthers{
	/**
	 * Sentinel for no completed trip: unpackTransactions returns it when no result is
	 * PAYMENT_COMPLETE, and groupArriveOnResult then goes back to the manifest.
	 */
	private static final int NO_RIDE_REF = 0;
	
	/**
	 * Most payments kept in separate slots; a customer with more has all payments folded into slot
	 * 0 as one total.
	 */
	private static int MAX_PAYMENTS = 3;
	/**
	 * Paytype written to slot 0 when Customer payments are folded into one total; it is also the
	 * not-found value.
	 */
	private static int DEFAULT_PAYTYPE = 0;
	private static int CENTS_PER_DOLLAR = 100;
	/**
	 * Written to every account-number slot that is filled, and the same array is reused as the
	 * swipe codes.
	 */
	private static String DEFAULT_ACCOUNT = "1";
	private final static int PAYTYPE_NOT_FOUND = DEFAULT_PAYTYPE;
	/**
	 * No required integer digit and one fraction digit (a pattern without a '0' takes its first
	 * '#' after the dot as required); processPaymentInfo strips the dot from its output.
	 */
	private static DecimalFormat df2 = new DecimalFormat(".#");
	
	/**
	 * When set, getPaytypeIndex reads testConfig instead of the anchor's config and the HHV
	 * processPaymentInfo skips its toast; matchSubtype still reads the anchor's config.
	 */
	public static boolean testing = false;
	public static ConfigData testConfig = null;
	
	/**
	 * Shared source object passed to RMLogger by the static methods.
	 */
	public static final ListenRMPay listenLog = new ListenRMPay();
	
	/**
	 * Group arrival is tested first, so a pending group arrival takes this path even when
	 * isFixedMUW is true.
	 */
	public static void activityResult(Intent data, boolean isFixedMUW) {
		if (NotifyRMPay.m_groupArrive) {
			groupArriveOnResult(data);
		} else if (isFixedMUW) {
			payFixedOnResult(data);
		} else {
			singlePassengerOnResult(data);
		}
	}
	
	private static void singlePassengerOnResult(Intent data){
		ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
		// Kept as "0" when no Intent arrives; returnWithPayStatus parses it to 0 and treats it as
		// a failure.
		String payReturnStatusString = "0"; //default value for failed
		if(data != null){
			try {
				// getStringExtra gives null when the extra is absent; returnWithPayStatus then
				// keeps its int status at 0 and skips the contains test, so the result counts as a
				// failure.
				payReturnStatusString = data.getStringExtra("RMMobile.statusCode");
				RMLogger.getInstance().f(listenLog, "Obtaining RMPay Status Code of: " + payReturnStatusString);
			} catch (Exception e){
				RMLogger.getInstance().e(listenLog, "Unexpected data collected for Status Code: " + UsefulTools.getExceptionStackTrace(e));
			}
			try {
				String json=data.getExtras().get("RMMobile.fares").toString();
				RMLogger.getInstance().f(listenLog, "json returned is: " + json);
				ArrayList<Customer> customers = GsonProvider.getGson().fromJson(json,  new TypeToken<ArrayList<Customer>>(){}.getType());
				// Only the first customer is used; an empty list throws, is logged, and leaves the
				// MUW's payment arrays as they were.
				muw = processPaymentInfo(customers.get(0), muw);
			} catch (Exception e) {
				RMLogger.getInstance().e(listenLog,"Status - " + payReturnStatusString + ". Unexpected data collected for fare faretypes: " + UsefulTools.getExceptionStackTrace(e));
			}
			logCouponList(data, payReturnStatusString);
		} else {
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) RMLogger.getInstance().log(listenLog,"Failed to obtain intent. Intent is null", 256L);
		}
		// Runs whether or not the Intent or its fares could be read, so a failure status still
		// sets the MUW codes and the next screen.
		returnWithPayStatus(muw, payReturnStatusString, data, false);
	}
	
	private static void groupArriveOnResult(Intent data){
		String payReturnStatusString = "0"; // default value for failed
		int dummyRef = NO_RIDE_REF;
		if(data != null){
			// The default "0" is kept when the extra is absent, so null never reaches
			// returnWithPayStatus on this path.
			if(data.getStringExtra("RMMobile.statusCode") != null){
				payReturnStatusString = data.getStringExtra("RMMobile.statusCode");
				RMLogger.getInstance().f(listenLog, "Obtaining RMPay Status Code of: " + payReturnStatusString);
			} else {
				RMLogger.getInstance().e(listenLog, "null data collected for Status Code");
			}
			try {
				// An exception partway through leaves dummyRef at NO_RIDE_REF, so the code goes
				// back to the manifest, though results handled before the failure stay applied in
				// m_tempNearbyMuws.
				dummyRef = unpackTransactions(data.getExtras());
			} catch (Exception e) {
				RMLogger.getInstance().e(listenLog,"Status - " + data.getStringExtra("RMMobile.statusCode") + ". Unexpected data collected for fare faretypes: " + UsefulTools.getExceptionStackTrace(e));
			}
		} else {
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) RMLogger.getInstance().log(listenLog,"Failed to obtain intent. Intent is null", 256L);
		}
		if(dummyRef == NO_RIDE_REF) {
			RMLogger.getInstance().f(listenLog, "No ride ref found, returning to manifest");
			UIController.getInstance().show(ManifestPane.getInstance());
		} else {
			// dummyRef is the first completed trip id, and isGroup true makes returnWithPayStatus
			// show a plain DeparturePane unless the status is 80506.
			returnWithPayStatus(NotifyRMPay.m_tempNearbyMuws.get(dummyRef), payReturnStatusString, data, true);
		}
	}
	
	/**
	 * Sets only the MUW codes; unlike the other two paths it shows no new screen.
	 */
	public static void payFixedOnResult(Intent data) {
		NotifyRMPayFixed.isRMDPLaunched = false;
		RMLogger logger = RMLogger.getInstance();
		try {
			// A failure to reset the closest target is logged and does not stop the status
			// handling.
			MainAnchorPoint.getAnchor().getTargetMgr().startTargetsGPSAnalyzerThread().resetClosestTarget();
		} catch (Exception e) {
			logger.e(listenLog, "an issue happened when trying to reset the closest target: " + UsefulTools.getExceptionStackTrace(e));
		}
		
		ManifestTable.getInstance().getSelectedEndPt();
		ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
		String payReturnStatusString = "0";
		
		if(data != null){
			try {
				payReturnStatusString = data.getStringExtra("RMMobile.statusCode");
				logger.f(listenLog, "Obtaining RMPay Status Code of: " + payReturnStatusString);
				// forceLaunch and ticker processing run only if reading the status did not throw;
				// a failure while decoding the tickers is logged and the status already read is
				// kept.
				NotifyRMPayFixed.forceLaunch();
				
				String json = data.getStringExtra("FareTicker");
				ArrayList<FareTicker> tickers = GsonProvider.getGson().fromJson(json, new TypeToken<ArrayList<FareTicker>>(){}.getType());
				NotifyRMPayFixed.processTickerValues(tickers);
			} catch (Exception e) {
				logger.e(listenLog, "Unexptected data collected for Status Code: " + UsefulTools.getExceptionStackTrace(e));
			}
		} else {
			logger.f(listenLog, "Failed to obtain intent. Intent is null");
		}
		
		try {
			// parseInt runs first, so a null or non-numeric status throws before contains is
			// reached, and the catch leaves the MUW codes untouched; a numeric status such as
			// 180200 fails the equality but passes contains.
			if((Integer.parseInt(payReturnStatusString)) == 80200 || payReturnStatusString.contains("80200")){
				muw.setReturnCode(80200);
				RMMobileActivity.Toast("Returned Successful! Status: " + payReturnStatusString);
				muw.setPaymentStatus(1);
			} else {
				RMMobileActivity.Toast("Returned Failure. Status: " + payReturnStatusString);
				logger.f(listenLog, "RMPay returned a failure status.");
				// Every non-success status is stored as 80500 here, whereas returnWithPayStatus
				// stores the code it received.
				muw.setReturnCode(80500);
				muw.setPaymentStatus(2);
			}
		} catch (Exception e){
			logger.e(listenLog, "No status has been returned from RMPay." + UsefulTools.getExceptionStackTrace(e));
		}
	}

	/*
	 * Logs the coupons offered by RMPay and the paytypes configured in RMGate.
	 */
	private static void logCouponList(Intent data, String payReturnStatusString) {
		try {
			String couponJson = data.getExtras().getString("RMMobile.coupons");
			ArrayList<Coupon> coupons = GsonProvider.getGson().fromJson(couponJson, new TypeToken<ArrayList<Coupon>>(){}.getType());
			
			List<PaymentTypeListItem> paymentTypes = java.util.Arrays.asList((MainAnchorPoint.getAnchor().getConfigData()).getPaymentTypeList());
			
			StringBuilder sb = new StringBuilder();
			sb.append("List of available Coupons in RMPay: \n");
			for (Coupon coupon : coupons){
				sb.append("                                ");
				sb.append("Key: ");
				sb.append("Coupon;" + coupon.getName());
				sb.append("\n");
			}
			
			sb.append("                             ");
			sb.append("List of available paytypes in RMGate: \n");
			for (PaymentTypeListItem paymentType : paymentTypes){
				sb.append("                                ");
				sb.append(paymentType.toString() + "\n");
			}
			
			RMLogger.getInstance().f(listenLog,sb.toString());
		} catch(Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) RMLogger.getInstance().log(listenLog,"Status - "+ payReturnStatusString +". Unexpected data collected for coupon subtypes: " + UsefulTools.getExceptionStackTrace(e), 8L);
		}
		
	}

	/**
	 * Status 2 shows the depart prompts and status 1 the arrive prompts, for pickup or drop-off;
	 * an empty prompt string falls back to a DeparturePane, and any other status shows nothing
	 * new.
	 */
	private static void showNextScreen(ManifestUnitOfWorkDO muw, AddressDO endpt) {
		if (endpt.isPickup()) {
			if (endpt.getStatus() == 2) {
				if (muw.getPickUpDepartPromptsString().length() > 0) {
					UIController.getInstance().show(new PromptPane(muw, muw.getPickUpDepartPromptsString(), endpt));
				} else {
					UIController.getInstance().show(new DeparturePane(muw, endpt));
				}
			} else if (endpt.getStatus() == 1) {
				if (muw.getPickUpArrivePromptsString().length() > 0) {
					UIController.getInstance().show(new PromptPane(muw, muw.getPickUpArrivePromptsString(), endpt));
				} else {
					UIController.getInstance().show(new DeparturePane(muw, endpt));
				}
			}
		} else {
			if (endpt.getStatus() == 2) {
				if (muw.getDropOffDepartPromptsString().length() > 0) {
					UIController.getInstance().show(new PromptPane(muw, muw.getDropOffDepartPromptsString(), endpt));
				} else {
					UIController.getInstance().show(new DeparturePane(muw, endpt));
				}
			} else if (endpt.getStatus() == 1) {
				if (muw.getDropoffArrivePromptsString().length() > 0) {
					UIController.getInstance().show(new PromptPane(muw, muw.getDropoffArrivePromptsString(), endpt));
				} else {
					UIController.getInstance().show(new DeparturePane(muw, endpt));
				}
			}
		}
	}

	/**
	 * Group variant: a DeparturePane for the MUW alone, with no endpoint and no prompts.
	 */
	private static void showNextScreen(ManifestUnitOfWorkDO muw) {
		UIController.getInstance().show(new DeparturePane(muw));
	}
	
	public static int getPaytypeIndex(String type, String subtype){
		// Created only to serve as the log source below.
		NotifyRMPay rmpay = new NotifyRMPay();
		int paytype = PAYTYPE_NOT_FOUND;
		
		ConfigData cd;
		if(testing){
			cd = testConfig;
		} else {
			cd = (MainAnchorPoint.getAnchor()).getConfigData();
		}
		
		// For example "coupon-10" becomes "coupon"; a type without a dash stays whole.
		type = type.split("-")[0]; //up to the first dash (-) should hold the type
		int typeCase = -1;
		
		RMLogger.getInstance().i(rmpay, "finding a match for: " + type);
		// The quoted type is searched for inside the words "coupon" and "nopay", so any
		// case-insensitive piece of them, such as "Coupon", "NOPAY" or "pay", goes to subtype
		// matching.
		Pattern p = Pattern.compile(Pattern.quote(type), Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher("coupon");
		Matcher n = p.matcher("nopay");
		if(m.find() || n.find()){
			RMLogger.getInstance().i(rmpay, "checking for subtype: " + subtype);
			return matchSubtype(subtype);
		} else {
			// This switch is case-sensitive, unlike the test above; an unlisted spelling such as
			// "Cash" falls to the default and is matched as a subtype string.
			switch (type){
			case "SmartCard": typeCase = 4; break;
			case "smart_card": typeCase = 2; break;
			case "CashFare": typeCase = 1; break;
			case "cash": typeCase = 0; break;
			case "rmpay": typeCase = 3; break;
			case "coupon": typeCase = 6; break;
			case "nopay": typeCase = 5; break;
			}
			
			switch (typeCase){
			case 4:
			case 3: paytype = cd.getPaymentTypeIndexFromString("rmpay"); break;
			// A 0 from the first lookup triggers a second try with the spaced spelling.
			case 2: paytype = cd.getPaymentTypeIndexFromString("smartcard");
				if (paytype == 0) {
					paytype = cd.getPaymentTypeIndexFromString("smart card");
				}
				break;
			case 1:
			case 0: paytype = cd.getPaymentTypeIndexFromString("cash");; break;
			case 5:
			case 6: paytype = matchSubtype(subtype); break;
			default: paytype = matchSubtype(type);
			}
		}
		return paytype;
	}
	
	/**
	 * Scans every configured payment type with no early exit, so when several contain the subtype
	 * the last in the list wins; "10" against "Coupon10" and then "Coupon100" returns the second
	 * item's key.
	 */
	public static int matchSubtype(String subtype) {
		int paytype = PAYTYPE_NOT_FOUND;
		
		List<PaymentTypeListItem> paymentTypes = java.util.Arrays.asList((MainAnchorPoint.getAnchor().getConfigData()).getPaymentTypeList());
		for(PaymentTypeListItem payment: paymentTypes){
    			// An empty subtype is contained in every string, so it is taken as no match: with
    			// no subtype the result is PAYTYPE_NOT_FOUND.
    			Pattern p = Pattern.compile(Pattern.quote(subtype), Pattern.CASE_INSENSITIVE);
    			RMLogger.getInstance().f(new ListenRMPay(), "finding match for strings: " + subtype + " with " + payment.getSubtypeString() + " and " + payment.getTypeString());
    			Matcher m = p.matcher(payment.getSubtypeString());
    			Matcher n = p.matcher(payment.getTypeString());
    			if(subtype.length() > 0 && (m.find() || n.find())){
    				paytype = payment.getKey();
			}
		}
		// Logged on every call, including when a match was found.
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) RMLogger.getInstance().log(listenLog,"no subtype found for " + subtype + ", returning paytype value: " +paytype, 256L);
		return paytype;
	}
	
	/**
	 * Copies each payment of a Customer onto the MUW as parallel arrays of cent amounts, paytype
	 * keys and account numbers, one slot per payment in the map's iteration order.
	 */
	@SuppressWarnings("deprecation")
	private static ManifestUnitOfWorkDO processPaymentInfo(Customer customer, ManifestUnitOfWorkDO muw){
		
		double totalFare = 0.00;
		int faretypesCounter = 0;
		// The arrays are sized to the payment count; with no payments the loop never runs and the
		// MUW's arrays and codes stay as they were.
		int numRequests = customer.getPayments().size();
		String amountedcoll[] = new String[numRequests];
		String accountnos[] = new String[numRequests];
		String subtypes[] = new String[numRequests];
		int paytypeIDs[] = new int[numRequests];
		
		StringBuilder sb = new StringBuilder();
		StringBuilder paytypeLog = new StringBuilder();
		
		HashMap<String, Payment> payments = customer.getPayments();
		
		// Keys are paytype names, so each name carries at most one payment.
		for (String paytype : payments.keySet()) {
			Payment payment = payments.get(paytype);
			Double amount = payment.getAmount();
			String subtype = payment.getSubtype();
			if (subtype != null) {
				subtype = subtype.replace(" ", "");
			} else {
				subtype = "";
			}
			
			paytypeLog.append("Customer: " + customer.getRideReference() + " current paytype is " + paytype + " w/ subtype: " + subtype + "; is it coupon? " + Boolean.toString("coupon".equalsIgnoreCase(paytype)) + ", nopay? " + Boolean.toString("nopay".equalsIgnoreCase(paytype)) + "\n");
			
			// The second test is false for every payment when there are more than three, so either
			// all payments get their own slots or all are folded into slot 0.
			if (faretypesCounter < MAX_PAYMENTS && numRequests <= MAX_PAYMENTS) {//stops processing if there are more than three faretypes
				// The amount is scaled by ten, formatted with one fraction digit, and the dot
				// removed, e.g. 2.5 becomes 25.0, which prints as "25.0", so "250" cents.
				amountedcoll[faretypesCounter] = df2.format(amount * 10.00).replace(".", "");
				subtypes[faretypesCounter] = subtype;
				paytypeIDs[faretypesCounter] = getPaytypeIndex(paytype, subtypes[faretypesCounter]);
				accountnos[faretypesCounter] = DEFAULT_ACCOUNT;
				sb.append("Customer: " + customer.getRideReference() + " FareTypes returned #" + faretypesCounter + ": value-" + amountedcoll[faretypesCounter] + ", paytype-" + paytypeIDs[faretypesCounter] + "\n");
				RMMobileActivity.Toast("FareTypes returned #" + faretypesCounter + ": value-" + amountedcoll[faretypesCounter] + ", paytype-" + paytypeIDs[faretypesCounter]);
			} else {
				RMLogger.getInstance().w(listenLog, "fare payment is more than 3 types, sending out one payment");
				// Running total in cents, truncated to int: 1.00, 2.00, 0.50 and 1.25 give 475, so
				// slot 0 ends as "475" with DEFAULT_PAYTYPE, while slots 1 and up keep null
				// amounts and paytype 0.
				totalFare += amount * CENTS_PER_DOLLAR;
				int ridePrice = (int) totalFare;
				amountedcoll[0] = Integer.toString(ridePrice); 
				paytypeIDs[0] = DEFAULT_PAYTYPE;
				accountnos[faretypesCounter] = DEFAULT_ACCOUNT;
			}
			faretypesCounter++;

			// Set on every pass, so the MUW holds the latest arrays; for the MUW then passed to
			// returnWithPayStatus, the return code and payment status are set again from the
			// status received.
			muw.setAmountedColl(amountedcoll);
			muw.setPaymentTypeIDs(paytypeIDs);
			muw.setAccountNumbers(accountnos);
			muw.setSwipeCodes(accountnos);
			muw.setReturnCode(80200);
			muw.setPaymentStatus(1);
			muw.setEventKind(2);
		}
		
		RMLogger.getInstance().f(listenLog,paytypeLog.toString());
		RMLogger.getInstance().f(listenLog,sb.toString());
		
		return muw;
	}
	
	/**
	 * HHV counterpart: an integer amount n comes out as the string of n, e.g. 7 gives 0.7, printed
	 * ".7", so "7".
	 */
	@SuppressWarnings("deprecation")
	private static ManifestUnitOfWorkDO processPaymentInfo(HhvTransaction transaction, ManifestUnitOfWorkDO muw) {
		
		double totalFare = 0.00;
		int faretypesCounter = 0;
		int numRequests = transaction.realmGet$mHhvPayments().size();
		String amountedcoll[] = new String[numRequests];
		String accountnos[] = new String[numRequests];
		String subtypes[] = new String[numRequests];
		int paytypeIDs[] = new int[numRequests];
		
		StringBuilder sb = new StringBuilder();
		StringBuilder paytypeLog = new StringBuilder();
		
		RealmList<HhvPayment> payments = transaction.realmGet$mHhvPayments();
		
		for (HhvPayment payment : payments) {
			String type = payment.realmGet$fareMedia();
			// intValue drops any fraction before the amount is used.
			Double amount = (double) payment.realmGet$amount().intValue();
			// The subtype is empty, so a coupon or nopay type matches no configured paytype and
			// gets PAYTYPE_NOT_FOUND.
			String subtype = ""; // payments carry no subtype
			
			paytypeLog.append("Customer: " + transaction.realmGet$tripId() + " current paytype is " + type + " w/ subtype: " + subtype + "; is it coupon? " + Boolean.toString("coupon".equalsIgnoreCase(type)) + ", nopay? " + Boolean.toString("nopay".equalsIgnoreCase(type)) + "\n");
			
			if (faretypesCounter < MAX_PAYMENTS && numRequests <= MAX_PAYMENTS) {//stops processing if there are more than three faretypes
				// The amount is cut to an int first and then divided by ten, e.g. 250 becomes
				// 25.0, which prints as "25.0", so "250" cents.
				amountedcoll[faretypesCounter] = df2.format(amount / 10.00).replace(".", "");
				subtypes[faretypesCounter] = subtype;
				paytypeIDs[faretypesCounter] = getPaytypeIndex(type, subtypes[faretypesCounter]);
				accountnos[faretypesCounter] = DEFAULT_ACCOUNT;
				sb.append("Customer: " + transaction.realmGet$tripId() + " FareTypes returned #" + faretypesCounter + ": value-" + amountedcoll[faretypesCounter] + ", paytype-" + paytypeIDs[faretypesCounter] + "\n");
				if(!testing){
					RMMobileActivity.Toast("FareTypes returned #" + faretypesCounter + ": value-" + amountedcoll[faretypesCounter] + ", paytype-" + paytypeIDs[faretypesCounter]);
				}
			} else {
				RMLogger.getInstance().w(listenLog, "fare payment is more than 3 types, sending out one payment");
				// Unlike the Customer path, the total is not scaled, and slot 0 gets paytype 2
				// rather than DEFAULT_PAYTYPE.
				totalFare += amount;
				int ridePrice = (int) totalFare;
				amountedcoll[0] = Integer.toString(ridePrice); 
				paytypeIDs[0] = 2;
				accountnos[faretypesCounter] = DEFAULT_ACCOUNT;
			}
			faretypesCounter++;

			muw.setAmountedColl(amountedcoll);
			muw.setPaymentTypeIDs(paytypeIDs);
			muw.setAccountNumbers(accountnos);
			muw.setSwipeCodes(accountnos);
			muw.setReturnCode(80200);
			muw.setPaymentStatus(1);
			muw.setEventKind(2);
		}
		
		RMLogger.getInstance().f(listenLog,paytypeLog.toString());
		RMLogger.getInstance().f(listenLog,sb.toString());
		
		return muw;
	}

	/**
	 * Turns the status string into the MUW's return code and payment status, then chooses the next
	 * screen.
	 */
	private static void returnWithPayStatus(ManifestUnitOfWorkDO muw, String payReturnStatusString, Intent data, boolean isGroup) {
		int payReturnStatusInt = 0;
		AddressDO endpt = ManifestTable.getInstance().getSelectedEndPt();
		
		try {
			payReturnStatusInt = Integer.parseInt(payReturnStatusString);
		} catch (Exception e){
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) RMLogger.getInstance().log(listenLog,"No status has been returned from RMPay." + UsefulTools.getExceptionStackTrace(e), 8L);
		}
		
		// The contains test catches text that does not parse: "Status 80200" leaves the int at 0
		// yet still counts as success.
		if((payReturnStatusInt) == 80200 || (payReturnStatusString != null && payReturnStatusString.contains("80200"))){
			RMMobileActivity.Toast("Returned Successful! Status: " + payReturnStatusString);
			muw.setReturnCode(80200);
			muw.setPaymentStatus(1);
		} else {
			RMMobileActivity.Toast("Returned Failure. Status: " + payReturnStatusString);
			// Failure codes are stored as received; a null or unparsable status stores 0.
			muw.setReturnCode(payReturnStatusInt);
			switch (payReturnStatusInt){
			case 80500: RMLogger.getInstance().f(listenLog, "RMPay returned a failure status."); break;
			case 80502: RMLogger.getInstance().f(listenLog, "RMPay returned a service unavailable status"); break;
			case 80503: RMLogger.getInstance().f(listenLog, "RMPay returned a media failure status"); break;
			case 80504: RMLogger.getInstance().f(listenLog, "RMPay returned an insufficient balance status"); break;
			case 80505: RMLogger.getInstance().f(listenLog, "RMPay returned a payment refusal status"); break;
			case 80506: RMLogger.getInstance().f(listenLog, "RMPay returned a profile missing status"); break;
			default: RMLogger.getInstance().f(listenLog, "No status code matches what was returned from RMPay");
				if(payReturnStatusInt != 0){
					muw.setReturnCode(payReturnStatusInt);
				} else {
					muw.setReturnCode(0);
				}
			break; 
			}
			muw.setPaymentStatus(2);
		}
	
		// Profile missing (80506) keeps the endpoint's current status, so arrive prompts can still
		// show; with an Intent, every other status forces status 2 first, so the depart prompts or
		// a DeparturePane follow.
		if (payReturnStatusInt == 80506) {
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) RMLogger.getInstance().log(listenLog,"RMPay returned with profile missing. Status: " + payReturnStatusString,256L);
			muw.setEventKind(2);
			showNextScreen(muw, endpt);
		} else if (data == null) {
			UIController.getInstance().show(ManifestPane.getInstance());
		} else {
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) RMLogger.getInstance().log(listenLog,"RMPay returned; showing DeparturePane. Status: " + payReturnStatusString,256L);
			muw.setEventKind(2);
			endpt.setStatus(2);
			if (isGroup) {
				showNextScreen(muw);
			} else {
				showNextScreen(muw, endpt);
			}
		}
	}

	/**
	 * Decodes the group results, applies each completed trip to its MUW in
	 * NotifyRMPay.m_tempNearbyMuws, marks other non-cancelled trips as no-shows, and returns the
	 * first completed trip id, or NO_RIDE_REF if none completed.
	 */
	public static int unpackTransactions(Bundle extras) {
		ListenRMPay listenRMPay = new ListenRMPay();
		int dummyRef = NO_RIDE_REF;
		String json = extras.get("RMMobile.fares").toString();
		RMLogger.getInstance().f(listenRMPay, "json returned is: " + json);
		ArrayList<HhvPaymentResult> paymentResults = GsonProvider.getGson().fromJson(json, new TypeToken<ArrayList<HhvPaymentResult>>(){}.getType());
		for (HhvPaymentResult result : paymentResults) {
			HhvTransaction transaction = result.getHhvTransaction();
			// A trip id with no MUW in the map gives null, and the getId call that follows throws
			// out of this method.
			ManifestUnitOfWorkDO muw = NotifyRMPay.m_tempNearbyMuws.get(result.realmGet$tripId());
			if (result.getPaymentStatus().equals("PAYMENT_COMPLETE")) {
				if (dummyRef == NO_RIDE_REF) dummyRef = result.realmGet$tripId();
				RMLogger.getInstance().f(listenRMPay, "trip " + muw.getId() + " was completed, processing payment info");
				muw = processPaymentInfo(transaction, muw);
				NotifyRMPay.m_tempNearbyMuws.put(transaction.realmGet$tripId(), muw);
			} else if (!result.getPaymentStatus().equals("PAYMENT_CANCELLED")) {
				RMLogger.getInstance().f(listenRMPay, "trip " + muw.getId() + " was not completed, removing trip from nearby list");
				muw.setNoShow(true);
				// After auto-arrive, the MUW is stored back under its own id.
				PangalacticGargleblaster.doAutoArriveForHHV(muw, muw.getAddressOneDO());
				NotifyRMPay.m_tempNearbyMuws.put(muw.getId(), muw);
			}
		}
		return dummyRef;
	}
}
