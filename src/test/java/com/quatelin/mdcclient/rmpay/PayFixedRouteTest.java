/*
 * Runs driver 1022's fixed route against the test DispatchServer: the stop targets are pushed, the
 * manifest is pushed again to tie target S602-DO to its MUW, and GPS fixes then hold the bus still
 * at the stop until the app starts the pay app for request code 99. The test checks the route and
 * stop JSON it is given and the single manifest route intent to the pay service, then answers with
 * a fare ticker and reads the departure sent for stop 602.
 */
package com.quatelin.mdcclient.rmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.gps.process.GPSManager;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A fixed route paid through the pay app (driver 1022: run 600 with stop 602, whose drop-off
 * depart prompts count adult and senior fares), from the program's start.
 */
@RunWith(AppTestRunner.class)
public class PayFixedRouteTest
{
	/** Dispatch sends the stops' targets and the manifest again, which links them to the stops. */
	static void targetsForTheStops(DispatchServer server)
	{
		server.pushStopTargets("MDC1");
		// The manifest follows only once a target is registered, and the wait below ends when
		// S602-DO has a nonzero MUW key, the sign that it is tied to its stop.
		AppHarness.waitFor("the targets", 15000, () -> MainAnchorPoint.getAnchor().getTargetMgr().targetsSize() > 0);
		server.pushManifest("MDC1");
		AppHarness.waitFor("the stop's target", 15000, () -> MainAnchorPoint.getAnchor().getTargetMgr().getTarget("S602-DO").getMUWKey() != 0);
	}

	/** The device GPS reports the bus standing at the stop until the app starts the pay app. */
	static IntentForResult standAtTheStop()
	{
		final IntentForResult[] started = new IntentForResult[1];
		// A new fix with speed 0 and the current time is fed on every poll, so the app keeps
		// seeing a fresh standing position; startedNow returns null on a poll without the start,
		// and the next poll feeds another fix, for up to 30 seconds.
		AppHarness.waitFor("the pay app for the stop", 30000, () -> {
			Location here = new Location("gps");
			here.setLatitude(33.7539);
			here.setLongitude(-84.3915);
			here.setSpeed(0);
			here.setTime(System.currentTimeMillis());
			GPSManager.getInstance().onLocationChanged(here);
			return (started[0] = PayAppHost.startedNow(99)) != null;
		});
		return started[0];
	}

	@Test
	public void arrivingAtAStopCountsItsFaresInThePayAppAndDepartsIt() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.FIXED, "1022", "1357");
		targetsForTheStops(server);
		// Drains the services started during login and target setup, so the list read after the
		// stop holds only what standing there caused.
		PayAppHost.services();
		IntentForResult pay = standAtTheStop();

		assertEquals("com.quatelin.payment.action.FIXED_ACTIVITY_START", pay.intent.getAction());
		JSONObject route = new JSONArray(pay.intent.getStringExtra("Pay Data")).getJSONObject(0);
		assertEquals("Route_5", route.getString("route_name"));
		assertEquals(600, route.getInt("route_id"));
		assertEquals("Five Points", route.getString("current_stop_name"));
		JSONObject stop = new JSONArray(pay.intent.getStringExtra("MUW Data")).getJSONObject(0);
		assertEquals(602, stop.getInt("stop_id"));
		assertEquals("33.753900", stop.getString("latitude"));
		List<Intent> sent = PayAppHost.services();
		assertEquals(1, sent.size());	// the route goes to the pay service once
		assertEquals("manifest route", sent.get(0).getStringExtra("command"));
		assertEquals(" Route 5", sent.get(0).getStringExtra("RMMobile.routeName"));

		server.clearReceived();
		PayAppHost.answer(pay, Activity.RESULT_OK, new Intent().putExtra("RMMobile.statusCode", "80200").putExtra("FareTicker",
				"[{\"name\":\"Adult fare\",\"ticker_fare_name_alias\":\"Adult\",\"count\":3},"
				+ "{\"name\":\"Senior fare\",\"ticker_fare_name_alias\":\"Senior\",\"count\":1}]"));
		Frame action = server.awaitFrame(DispatchServer.MANIFEST_ACTION, 15000);
		assertTrue("no departure sent", action != null);
		assertEquals("602", action.field(2, 1));
		assertEquals("2", action.field(2, 2));
		// The ticker counts, 3 adults and 1 senior, go out in ticker order, each after its own
		// code, in field 10 of the event.
		assertEquals("11<S>3<S>12<S>1", Frame.readable(action.field(2, 10)));
	}
}
