/*
 * Round-trips pay-app models through GsonProvider.getGson(). Each test serializes a value, reads
 * it back with the same Gson and checks the fields that must survive. The cases are a customer's
 * payments and fare, an HHV result's nested transaction with its RealmList of payments, and a
 * login date written as epoch milliseconds.
 */
package com.quatelin.paymodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.hhv.HhvPayment;
import com.quatelin.paymodels.models.hhv.HhvPaymentResult;
import com.quatelin.paymodels.models.hhv.HhvTransaction;

import io.realm.RealmList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

/**
 * The pay app's JSON, as NotifyRMPay writes it and ListenRMPay reads it back.
 */
public class GsonProviderTest
{
	/** A customer's payments and fare, both Realm @Ignore fields, travel with the trip id. */
	@Test
	public void customerWithPaymentsSurvives()
	{
		Customer customer = new Customer();
		customer.setRideReference("4711");
		customer.setFarePrice(new BigDecimal("2.50"));
		customer.addPayment(new Payment(2.5, "cash", 0L, "exact change", 1, "in"));
		ArrayList<Customer> sent = new ArrayList<Customer>();
		sent.add(customer);

		String json = GsonProvider.getGson().toJson(sent);
		// The anonymous TypeToken keeps the list's element type at runtime; with a plain ArrayList
		// class, Gson would not know the elements are Customers.
		ArrayList<Customer> back = GsonProvider.getGson().fromJson(json, new TypeToken<ArrayList<Customer>>(){}.getType());

		Customer read = back.get(0);
		assertEquals("4711", read.getRideReference());
		assertEquals(new BigDecimal("2.50"), read.getFarePrice());
		assertEquals(1, read.getPayments().size());
		// Payments come back keyed by their type string, "cash" here, and the lookup result needs
		// a cast to Payment.
		Payment payment = (Payment) read.getPayments().get("cash");
		// A delta of 0.0 demands exactly the 2.5 that was written.
		assertEquals(2.5, payment.getAmount(), 0.0);
		assertEquals("exact change", payment.getSubtype());
	}

	/** An HHV result's transaction keeps its payments in a RealmList. */
	@Test
	public void hhvTransactionPaymentsSurvive()
	{
		HhvPayment payment = new HhvPayment();
		// HHV amounts are integers, 250 here, while the customer's Payment above holds 2.5 as a
		// double.
		payment.realmSet$amount(250);
		payment.realmSet$fareMedia("cash");
		HhvTransaction transaction = new HhvTransaction();
		transaction.realmSet$tripId(4711);
		transaction.realmGet$mHhvPayments().add(payment);
		HhvPaymentResult result = new HhvPaymentResult(4711);
		result.setPaymentStatus(HhvPaymentResult.PAYMENT_COMPLETE);
		result.setHhvTransaction(transaction);
		ArrayList<HhvPaymentResult> sent = new ArrayList<HhvPaymentResult>();
		sent.add(result);

		String json = GsonProvider.getGson().toJson(sent);
		ArrayList<HhvPaymentResult> back = GsonProvider.getGson().fromJson(json, new TypeToken<ArrayList<HhvPaymentResult>>(){}.getType());

		HhvPaymentResult read = back.get(0);
		// tripId comes back boxed, hence the comparison with Integer.valueOf.
		assertEquals(Integer.valueOf(4711), read.realmGet$tripId());
		// The status is compared with the string "PAYMENT_COMPLETE", so the constant set above
		// must hold that text.
		assertEquals("PAYMENT_COMPLETE", read.getPaymentStatus());
		HhvTransaction readTransaction = read.getHhvTransaction();
		assertEquals(Integer.valueOf(4711), readTransaction.realmGet$tripId());
		RealmList<HhvPayment> payments = readTransaction.realmGet$mHhvPayments();
		assertEquals(1, payments.size());
		assertEquals(Integer.valueOf(250), payments.get(0).realmGet$amount());
		assertEquals("cash", payments.get(0).realmGet$fareMedia());
	}

	/** A date travels as epoch milliseconds, whatever the locale; date strings are read too. */
	@Test
	public void dateTravelsAsEpochMilliseconds()
	{
		Driver driver = new Driver("1", 42L, "1234");
		// The value has a non-zero millisecond part, 123, so any format that dropped milliseconds
		// would fail the equality checks below.
		Date login = new Date(1700000000123L);
		driver.setLoginDate(login);

		String json = GsonProvider.getGson().toJson(driver);

		// The date is written as a bare JSON number, without quotes.
		assertTrue(json, json.contains("\"loginDate\":1700000000123"));
		assertEquals(login, GsonProvider.getGson().fromJson(json, Driver.class).getLoginDate());
		// An ISO-8601 string in UTC for the same instant must also parse to the same Date,
		// milliseconds included.
		assertEquals(login, GsonProvider.getGson().fromJson("{\"loginDate\":\"2023-11-14T22:13:20.123Z\"}", Driver.class).getLoginDate());
	}
}
