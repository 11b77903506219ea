package com.quatelin.mdcclient.rmpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the HHV pay results rest on (a later pickup after a group departure: PayDemandTest). */
@RunWith(AppTestRunner.class)
public class PayRulesTest
{
	@Test
	public void hhvFareOnTheMultiFarePaneIsPaidAndDeparts() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		PayDemandTest.openFarePane();
		AppHarness.tap("Fare");
		IntentForResult pay = PayAppHost.started(98);
		assertEquals("com.quatelin.payment.action.HHV_START", pay.intent.getAction());
		PayAppHost.answer(pay, Activity.RESULT_OK, PayAppHost.hhvPaid(501, 350));

		String[] event = PayDemandTest.sendDeparture(server);
		assertEquals("501", event[1]);
		assertEquals("350", event[11]);
	}

	/** More than three payments are sent as one total, in cents as the payments are. */
	@Test
	public void hhvFareOfFourPaymentsIsSentAsTheirTotal() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		PayDemandTest.openFarePane();
		AppHarness.tap("Fare");
		PayAppHost.answer(PayAppHost.started(98), Activity.RESULT_OK, PayAppHost.hhvPaid(501, 100, 100, 100, 50));

		String[] event = PayDemandTest.sendDeparture(server);
		assertEquals("350", Frame.split(event[11], Frame.SSP)[0]);
	}

	/** A coupon payment carries no subtype, so it matches no configured payment type. */
	@Test
	public void hhvCouponWithoutSubtypeGetsTheDefaultPaymentType() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		PayDemandTest.openFarePane();
		AppHarness.tap("Fare");
		Intent paid = PayAppHost.hhvPaid(501, 350);
		paid.putExtra("RMMobile.fares", paid.getStringExtra("RMMobile.fares").replace("cash", "coupon"));
		PayAppHost.answer(PayAppHost.started(98), Activity.RESULT_OK, paid);

		String[] event = PayDemandTest.sendDeparture(server);
		assertEquals("350", event[11]);
		assertEquals("0", event[12]);
	}
}
