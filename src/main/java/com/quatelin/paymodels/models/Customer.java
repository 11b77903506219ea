/*
 * Holds one customer's trip, account and payment state and computes the money figures of a fare:
 * what has been paid, what is still owed, the change to give back and the card balance. Fields
 * with @SerializedName come from JSON, while fields marked @Ignore are left out by Realm, and
 * several of them are built in the constructor. Payments are kept in a map keyed by payment type.
 * addPayment fills that map and getPaidTotal reads it, and getPaidTotal feeds getChange and
 * getSummarizedFarePrice, which in turn feeds getExpectedTransactionValue. The balance is stored
 * as an integer of hundredths and turned into a two-decimal BigDecimal on each read.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.CustomerRealmProxy;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcel;

@Parcel(
		value = Parcel.Serialization.BEAN,
		analyze = { Customer.class },
		implementations = { CustomerRealmProxy.class })
public class Customer extends RealmObject {

	// VALUE_SCALE is passed where BigDecimal expects a rounding mode, and 4 is
	// BigDecimal.ROUND_HALF_UP, so every rounding in this class is half-up to two places; BASE_VAL
	// converts between whole units and hundredths.
	@Ignore
	private static BigDecimal BASE_VAL = new BigDecimal("100");

	@Ignore
	private static int VALUE_SCALE = 4;

	// The trip reference is the Realm primary key, so it must be unique among stored customers.
	@PrimaryKey
	@SerializedName ("tripId")
	private String rideReference;

	@SerializedName ("user_id")
	private Long userId;

	@SerializedName ("tripDate")
	private String tripDate;

	@SerializedName ("rmpayCustomer")
	private boolean isRMPayCustomer;

	@Ignore
	private ArrayList<Extra> extrasList;

	@Ignore
	private ArrayList<Coupon> couponList;

	@Ignore
	private BigDecimal farePrice;

	@Ignore
	private BigDecimal totalExtraPrice;

	@Ignore
	private BigDecimal balanceValue;

	@Ignore
	private HashMap<String, Payment> payments;

	@Ignore
	private Long driverId;

	@SerializedName ("agencyDesignator")
	private Long agencyDesignator;

	@SerializedName ("rmid")
	private Long rmid;

	@SerializedName ("forename")
	private String forename;

	@SerializedName ("surname")
	private String surname;

	@SerializedName ("balance")
	private int balance;

	@SerializedName ("smartCardId")
	private String smartCardId;

	@SerializedName("smartCard")
	private SmartCard smartCard;

	@SerializedName ("message")
	private String message;

	@SerializedName ("isPaid")
	private boolean isPaid;

	@SerializedName ("requiredAttendant")
	private boolean isAttendantRequired;

	@SerializedName ("comments")
	private String comments;


	// balanceValue and driverId are not set here; balanceValue stays null until getBalance or
	// setBalance runs.
	public Customer() {
		extrasList = new ArrayList<>();
		couponList = new ArrayList<>();
		totalExtraPrice = BigDecimal.ZERO;
		farePrice = BigDecimal.ZERO;
		payments = new HashMap<>();
		setPaid(false);
	}

	// This constructor runs the no-argument one first, so lists, payments and prices are set.
	public Customer(Long rmid) {
		this();
		setRmid(rmid);
	}

	public ArrayList<Extra> getExtrasList() {
		return extrasList;
	}

	public void setExtrasList(ArrayList<Extra> extrasList) {
		this.extrasList = extrasList;
	}

	public ArrayList<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<Coupon> couponList) {
		this.couponList = couponList;
	}

	public String getForename() {
		return forename;
	}

	public void setForename(String forename) {
		this.forename = forename;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public BigDecimal getFarePrice() {
		return farePrice;
	}

	public void setFarePrice(BigDecimal farePrice) {
		this.farePrice = farePrice;
	}

	/*@Importatnt
	* balance = '-1000'
	* balanceValue = new BigDecimal(balance).devide(100)
	* balanceValue = '-10,00';
	* */

	public BigDecimal getBalance() {
		// Converts the stored hundredths and caches the result in balanceValue for
		// getExpectedTransactionValue; for example, balance 1234 gives 12.34 and 5 gives 0.05.
		balanceValue = new BigDecimal(balance).divide(BASE_VAL, 2, VALUE_SCALE);
		return balanceValue;
	}

	public void setBalance(BigDecimal balance) {
		// Scales to hundredths, rounds half-up to two places, then intValue drops the fraction:
		// 12.345 becomes 1234.50 and then 1234. balanceValue keeps the argument as given, so until
		// the next getBalance it may hold 12.345 rather than 12.34.
		this.balance = balance.multiply(BASE_VAL).setScale(2, VALUE_SCALE).intValue();
		this.balanceValue = balance;
	}

	public BigDecimal getTotalExtraPrice() {
		return totalExtraPrice;
	}

	public void setTotalExtraPrice(BigDecimal totalExtraPrice) {
		this.totalExtraPrice = totalExtraPrice;
	}

	public boolean isRMPayCustomer() {
		return isRMPayCustomer;
	}

	public void setRMPayCustomer(boolean RMPayCustomer) {
		isRMPayCustomer = RMPayCustomer;
	}

	// Returns the live map rather than a copy, so changes made by the caller alter the totals
	// computed here.
	public HashMap getPayments() {
		return payments;
	}

	public void setPayments(HashMap payments) {
		this.payments = payments;
	}

	// Keeps at most one payment per type. A positive amount replaces any earlier payment of that
	// type, and a zero or negative amount removes one, so adding a zero payment cancels a previous
	// entry of the same type.
	public void addPayment (Payment payment) {
		String paymentType = payment.getType();

		if (payment.getAmount() > 0) {
			payments.put(paymentType, payment);
		} else if (payments.get(paymentType) != null) {
			payments.remove(paymentType);
		}
	}

	public void removePayment (String paymentType) {
		payments.remove(paymentType);
	}

	public BigDecimal getChange() {
		BigDecimal change;
		// Change is the paid total minus fare plus extras, rounded to two places: paid 20.00
		// against fare 15.50 and extras 2.00 gives 2.50.
		change = getPaidTotal().subtract(farePrice.add(totalExtraPrice)).setScale(2, VALUE_SCALE);

		if (change.compareTo(BigDecimal.ZERO) < 0 || payments.containsKey("coupon")) {
			// no change is given when paying with a coupon
			change = BigDecimal.ZERO;
		}
		return change;
	}

	public BigDecimal getTempChange (BigDecimal totalFareAmount, BigDecimal paymentAmount) {
		BigDecimal change;
		// Works from the amounts passed in and this customer's extras only, ignoring recorded
		// payments and the coupon rule: fare 10, payment 15 and extras 1 give 4.00.
		change = paymentAmount.subtract(totalFareAmount.add(totalExtraPrice)).setScale(2, VALUE_SCALE);

		if (change.compareTo(BigDecimal.ZERO) < 0) {
			change = BigDecimal.ZERO;
		}

		return change;
	}

	public BigDecimal getPaidTotal() {
		ArrayList<Payment> paymentList;
		BigDecimal totalPaid = BigDecimal.ZERO;

		paymentList = new ArrayList<>(payments.values());
		// With no payments the loop is skipped and plain BigDecimal.ZERO is returned; otherwise
		// the sum is rounded to two places after each addition.
		for (Payment payment : paymentList) {
			totalPaid = totalPaid.add(new BigDecimal(payment.getAmount())).setScale(2, VALUE_SCALE);
		}

		return totalPaid;
	}


	public Long getRmid() {
		return rmid;
	}

	public void setRmid(Long rmid) {
		this.rmid = rmid;
	}

	public Long getDriverId() {
		return driverId;
	}

	public void setDriverId(Long driverId) {
		this.driverId = driverId;
	}

	public BigDecimal getSummarizedFarePrice() {
		// Gives the amount still owed, never below zero: fare 12, extras 3 and paid 5 give 10,
		// while paid 20 gives 0.
		BigDecimal summarizedFarePrice = farePrice.add(totalExtraPrice).subtract(getPaidTotal());
		if (summarizedFarePrice.compareTo(BigDecimal.ZERO) < 0) {
			summarizedFarePrice = BigDecimal.ZERO;
		}
		return summarizedFarePrice;
	}

	public BigDecimal getExpectedTransactionValue() {
		// Relies on balanceValue from the last getBalance or setBalance call: a balance of 25.00
		// with 10.00 still owed gives 15.00.
		return balanceValue.subtract(getSummarizedFarePrice());
	}

	public String getSmartCardId() {
		return smartCardId;
	}

	public void setSmartCardId(String smartCardId) {
		this.smartCardId = smartCardId;
	}

	public String getRideReference() {
		return rideReference;
	}

	public void setRideReference(String rideReference) {
		this.rideReference = rideReference;
	}

	public String getTripDate() {
		return tripDate;
	}

	public void setTripDate(String tripDate) {
		this.tripDate = tripDate;
	}

	public Long getAgencyDesignator() {
		return agencyDesignator;
	}

	public void setAgencyDesignator(Long agencyDesignator) {
		this.agencyDesignator = agencyDesignator;
	}

	public SmartCard getSmartCard() {
		return smartCard;
	}

	public void setSmartCard(SmartCard smartCard) {
		this.smartCard = smartCard;
	}

	public BigDecimal getCouponTotalValue() {
		BigDecimal value = BigDecimal.ZERO;
		// Adds each coupon's double total through new BigDecimal(double) without rounding; an
		// empty list gives zero.
		for (Coupon item : couponList) {
			value = value.add(new BigDecimal(item.getTotal()));
		}
		return value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean paid) {
		isPaid = paid;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public boolean isAttendantRequired() {
		return isAttendantRequired;
	}

	public void setAttendantRequired(boolean attendantRequired) {
		isAttendantRequired = attendantRequired;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		// Prints both the raw hundredths balance and the cached balanceValue.
		return "Customer{" +
				"rideReference='" + rideReference + '\'' +
				", userId=" + userId +
				", tripDate='" + tripDate + '\'' +
				", isRMPayCustomer=" + isRMPayCustomer +
				", extrasList=" + extrasList +
				", couponList=" + couponList +
				", farePrice=" + farePrice +
				", totalExtraPrice=" + totalExtraPrice +
				", balanceValue=" + balanceValue +
				", payments=" + payments +
				", driverId=" + driverId +
				", agencyDesignator=" + agencyDesignator +
				", rmid=" + rmid +
				", forename='" + forename + '\'' +
				", surname='" + surname + '\'' +
				", balance=" + balance +
				", smartCardId='" + smartCardId + '\'' +
				", smartCard=" + smartCard +
				", message='" + message + '\'' +
				", isPaid=" + isPaid +
                ", isAttendantReq=" + isAttendantRequired +
				'}';
	}
}
