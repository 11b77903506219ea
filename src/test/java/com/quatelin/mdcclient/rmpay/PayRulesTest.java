package com.quatelin.mdcclient.rmpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;

import dispatchserver.DispatchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the HHV pay results rest on: which trips a result and a later departure apply to. */
@RunWith(AppTestRunner.class)
public class PayRulesTest
{
	private static Intent hhvPaid(int trip, int cents)
	{
		return new Intent().putExtra("RMMobile.statusCode", "80200").putExtra("RMMobile.fares", "[{\"trip_id\":" + trip
				+ ",\"payment_status\":\"PAYMENT_COMPLETE\",\"hhv_transaction\":{\"trip_id\":" + trip + ",\"is_paid\":true,"
				+ "\"payments\":[{\"amount\":" + cents + ",\"fare_media\":\"cash\"}]}}]");
	}

	@Test
	public void hhvFareOnTheMultiFarePaneIsPaidAndDeparts() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		PayDemandTest.openFarePane();
		AppHarness.tap("Fare");
		IntentForResult pay = PayAppHost.started(98);
		assertEquals("com.quatelin.payment.action.HHV_START", pay.intent.getAction());
		PayAppHost.answer(pay, Activity.RESULT_OK, hhvPaid(501, 350));

		String[] event = PayDemandTest.sendDeparture(server);
		assertEquals("501", event[1]);
		assertEquals("350", event[11]);
	}

	@Test
	public void aPickupAfterAnHhvGroupDepartureDepartsOnItsOwn() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		AppHarness.waitFor("HHV", 15000, () -> AppHarness.texts().contains("HHV"));
		AppHarness.tap("HHV");
		PayAppHost.answer(PayAppHost.started(98), Activity.RESULT_OK, hhvPaid(501, 350));
		assertEquals("501", PayDemandTest.sendDeparture(server)[1]);

		// trip 502's fare is free: Done on the fare pane without the pay app
		PayAppHost.select(502, true);
		PayDemandTest.openFarePane();
		AppHarness.tap("Done");
		AppHarness.waitFor("the odometer", 15000, () -> AppHarness.texts().contains("Odometer (mi)"));
		String[] event = PayDemandTest.sendDeparture(server);
		assertEquals("502", event[1]);
		assertEquals("2", event[2]);
	}
}
