/*
 * Drives the app end to end through fares paid on demand and by HHV, each test logging driver 1021
 * in through PayAppHost so the pay package is installed first. A test taps its way to a pay
 * button, waits for the activity the app starts for request code 98, checks the JSON it was given,
 * answers as the pay app would, and then reads the ManifestAction frame the departure sends to the
 * test DispatchServer. The last test follows the pay service intents instead: one login and one
 * manifest sync per trip, then a logoff when dispatch signs the driver off.
 */
package com.quatelin.mdcclient.rmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.ui.ManifestTable;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;
import dispatchserver.ServerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.quatelin.mdcclient.AppTestRunner;

/**
 * Fares paid through the pay app on demand (driver 1021: two multi-fare trips arrived at their
 * pickups), from the program's start.
 */
@RunWith(AppTestRunner.class)
public class PayDemandTest
{
	/** Depart on the selected pickup, then on the action screen, reaches the multi-fare pane. */
	static void openFarePane()
	{
		// Each tap waits first for its label, since the screens are built as the app gets to them
		// and a tap on a button not yet shown would miss. The first Depart is on the manifest tab
		// for the selected pickup; the action screen is known by its Back button.
		AppHarness.waitFor("Depart", 15000, () -> AppHarness.texts().contains("Depart"));
		AppHarness.tap("Depart");
		AppHarness.waitFor("the action screen", 15000, () -> AppHarness.texts().contains("Back"));
		// This second Depart, on the action screen, is the one that opens the pane with Fare.
		AppHarness.tap("Depart");
		AppHarness.waitFor("the fare pane", 15000, () -> AppHarness.texts().contains("Fare"));
	}

	/** Sends the departure and returns the MUW event of the ManifestAction the server got. */
	static String[] sendDeparture(DispatchServer server) throws Exception
	{
		AppHarness.waitFor("the departure", 15000, () -> AppHarness.texts().contains("Send"));
		// Clearing first makes awaitFrame return the frame this Send produces rather than an
		// earlier ManifestAction still held by the server.
		server.clearReceived();
		AppHarness.tap("Send");
		Frame action = server.awaitFrame(DispatchServer.MANIFEST_ACTION, 15000);
		assertTrue("no departure sent", action != null);
		return action.fields(2);
	}

	@Test
	public void fareIsPaidInThePayAppAndTheTripDeparts() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.DEMAND, "1021", "2468");
		openFarePane();
		AppHarness.tap("Fare");

		// Tapping Fare starts the pay app for request code 98; started polls the activity shadow
		// until that start appears.
		IntentForResult pay = PayAppHost.started(98);
		assertEquals("com.quatelin.payment.action.PAYMENT_START", pay.intent.getAction());
		assertEquals("com.quatelin.payment", pay.intent.getPackage());
		JSONArray trips = new JSONArray(pay.intent.getStringExtra("Pay Data"));
		JSONObject trip = trips.getJSONObject(0);
		assertEquals("501", trip.getString("tripId"));
		assertEquals(3.50, trip.getDouble("farePrice"), 0.001);	// 2.50 fare and a 1.00 guest

		// the rider pays 2.50 cash and 1.00 with a monthly pass coupon
		trip.put("isPaid", true).put("payments", new JSONObject()
				.put("cash", new JSONObject().put("amount", 2.5).put("type", "cash"))
				.put("coupon", new JSONObject().put("amount", 1.0).put("type", "coupon").put("subtype", "Monthly")));
		// The edited trip goes back as RMMobile.fares with status 80200, the code every paid
		// answer in these tests carries.
		PayAppHost.answer(pay, Activity.RESULT_OK, new Intent().putExtra("RMMobile.statusCode", "80200")
				.putExtra("RMMobile.fares", trips.toString())
				.putExtra("RMMobile.coupons", "[{\"id\":7,\"display_name\":\"Monthly pass\",\"count\":1}]"));

		String[] event = sendDeparture(server);
		assertEquals("501", event[1]);
		assertEquals("2", event[2]);
		// The amounts and their payment types travel as two parallel SSP-separated lists in event
		// fields 11 and 12, so a type is found at the same position as its amount.
		List<String> amounts = Arrays.asList(Frame.split(event[11], Frame.SSP));
		List<String> types = Arrays.asList(Frame.split(event[12], Frame.SSP));
		// The dollars come back as cents, 2.5 as 250 and 1.0 as 100, and are compared as a set so
		// the test does not depend on their order in the frame.
		assertEquals(new HashSet<String>(Arrays.asList("250", "100")), new HashSet<String>(amounts));
		assertEquals("2", types.get(amounts.indexOf("100")));	// the coupon is the monthly pass type
		assertEquals("0", types.get(amounts.indexOf("250")));	// cash
	}

	@Test
	public void cancelledPaymentShowsItsFailureMessage() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.DEMAND, "1021", "2468");
		openFarePane();
		AppHarness.tap("Fare");
		// Cleared before the answer so that the zero count below covers only what the cancel
		// causes.
		server.clearReceived();
		PayAppHost.answer(PayAppHost.started(98), Activity.RESULT_CANCELED, new Intent().putExtra("Failure Message", "Card declined"));

		assertEquals("Card declined", ShadowToast.getTextOfLatestToast());
		// After the cancel the fare pane stays open with its Fare button and no departure reaches
		// the server.
		assertTrue(AppHarness.texts().contains("Fare"));
		assertEquals(0, server.getReceived(DispatchServer.MANIFEST_ACTION).size());
	}

	/** A result without a status code is taken as a failed payment; the departure follows. */
	@Test
	public void aPayResultWithoutStatusIsAFailure() throws Exception
	{
		PayAppHost.loginWithPayApp(PayAppHost.DEMAND, "1021", "2468");
		openFarePane();
		AppHarness.tap("Fare");
		IntentForResult pay = PayAppHost.started(98);
		// The fares sent back are the request's own Pay Data, so the only thing this answer lacks
		// is RMMobile.statusCode.
		PayAppHost.answer(pay, Activity.RESULT_OK, new Intent().putExtra("RMMobile.fares", pay.intent.getStringExtra("Pay Data")));
		AppHarness.waitFor("the departure", 15000, () -> AppHarness.texts().contains("Send"));
		// The departure screen still comes up, and 2 is the payment status the selected trip is
		// left with after such a result.
		assertEquals(2, ManifestTable.getInstance().getSelectedMUW().getPaymentStatus());
	}

	/** A trip without a base fare shows its fare pane and departs with Done. */
	@Test
	public void aTripWithoutBaseFareDeparts() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		// The first manifest row of driver 1021 loses its amount before login, so the app receives
		// trip 501 without a base fare from the start.
		server.getData().getManifest("1021").get(0)[ServerData.muwIndex("amount")] = "";	// trip 501
		PayAppHost.loginWithPayApp(server, PayAppHost.DEMAND, "1021", "2468");
		openFarePane();
		// Done rather than Fare leaves the pane without starting the pay app.
		AppHarness.tap("Done");
		String[] event = sendDeparture(server);
		assertEquals("501", event[1]);
		assertEquals("2", event[2]);
	}

	@Test
	public void hhvGroupArriveIsPaidAndTheGroupDeparts() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		AppHarness.waitFor("HHV", 15000, () -> AppHarness.texts().contains("HHV"));
		AppHarness.tap("HHV");

		// With the HHV property the HHV button starts the pay app with the HHV_START action, still
		// for request 98.
		IntentForResult pay = PayAppHost.started(98);
		assertEquals("com.quatelin.payment.action.HHV_START", pay.intent.getAction());
		JSONObject trip = new JSONArray(pay.intent.getStringExtra("Pay Data")).getJSONObject(0);
		assertEquals("501", trip.getString("tripId"));
		assertEquals(350, trip.getInt("farePrice"));	// HHV takes cents
		PayAppHost.answer(pay, Activity.RESULT_OK, PayAppHost.hhvPaid(501, 350));

		String[] event = sendDeparture(server);
		assertEquals("501", event[1]);
		// One payment of 350 cents goes out as the plain amount 350 with type 0, with no list
		// separator in either field.
		assertEquals("350", event[11]);
		assertEquals("0", event[12]);

		// the result applied to the group only: trip 502's pickup after it, free, departs on its own
		PayAppHost.select(502, true);
		openFarePane();
		AppHarness.tap("Done");
		// Trip 502 reaches the departure only after the odometer prompt is shown, so the test
		// waits for it before sending.
		AppHarness.waitFor("the odometer", 15000, () -> AppHarness.texts().contains("Odometer (mi)"));
		event = sendDeparture(server);
		assertEquals("502", event[1]);
		assertEquals("2", event[2]);
	}

	@Test
	public void hhvNoShowIsBroadcastToThePayApp() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.HHV, "1021", "2468");
		PayAppHost.select(502, true);
		AppHarness.waitFor("NoShow", 15000, () -> AppHarness.texts().contains("NoShow"));
		AppHarness.tap("NoShow");
		AppHarness.waitFor("the reasons", 15000, () -> AppHarness.texts().contains("Wrong address"));
		AppHarness.tap("Send");
		AppHarness.waitFor("the odometer", 15000, () -> AppHarness.texts().contains("Odometer (mi)"));
		String[] event = sendDeparture(server);
		assertEquals("502", event[1]);
		// Unlike the paid departures above, whose event code is 2, this no-show departure carries
		// 3.
		assertEquals("3", event[2]);

		// Only after the no-show is sent does the test look for the pay app start, which carries
		// the noshow command and the trip id as an int extra.
		IntentForResult noShow = PayAppHost.started(98);
		assertEquals("com.quatelin.payment.action.HHV_START", noShow.intent.getAction());
		assertEquals("com.quatelin.payment.action.noshow", noShow.intent.getStringExtra("command"));
		assertEquals(502, noShow.intent.getIntExtra("RMMobile.rideReferenceID", 0));
	}

	@Test
	public void loginStatusAndManifestSyncGoToThePayService() throws Exception
	{
		DispatchServer server = PayAppHost.loginWithPayApp(PayAppHost.DEMAND, "1021", "2468");
		// the login and each trip of the manifest, in the order the app got to them
		final List<Intent> sent = new ArrayList<Intent>();
		// Services may arrive across several polls, so each poll adds whatever was started since
		// the last drain until at least three are held.
		AppHarness.waitFor("the login and two trips", 15000, () -> {
			sent.addAll(PayAppHost.services());
			return sent.size() >= 3;
		});
		// Exactly three: a fourth service taken in the same drain fails here.
		assertEquals(3, sent.size());
		Intent login = null;
		List<String> synced = new ArrayList<String>();
		// Each synced trip must carry today's date in day/month/year form.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		for (Intent i : sent)
		{
			assertEquals("com.quatelin.payment.util.CustomerService", i.getComponent().getClassName());
			// The login intent is set aside and checked after the loop; every other intent must be
			// a manifest sync for one trip.
			if ("login".equals(i.getStringExtra("command")))
			{
				login = i;
				continue;
			}
			assertEquals("KEY_TARGET_ACTION", i.getAction());
			assertEquals("manifest sync", i.getStringExtra("command"));
			assertEquals("KEY_PAYMENT_ACTION", i.getStringExtra("KEY_TARGET_ACTION"));
			JSONObject trip = new JSONArray(i.getStringExtra("MUW Data")).getJSONObject(0);
			synced.add(trip.getString("tripId"));
			assertEquals(today, trip.getString("date"));
		}
		// Compared as sets, since the order in which the two trips are synced is not checked.
		assertEquals(new HashSet<String>(Arrays.asList("501", "502")), new HashSet<String>(synced));
		assertEquals("com.quatelin.payment.action.PAYMENT_START", login.getAction());
		JSONObject driver = new JSONObject(login.getStringExtra("Login Data"));
		assertEquals(1021, driver.getLong("onBoardDeviceUserName"));
		assertEquals("2468", driver.getString("driverPassword"));
		// Login also hands the pay service a receiver parcel.
		assertTrue(login.getParcelableExtra("receiver") != null);

		server.pushHoneyDo("MDC1", 5, "");	// dispatch signs the driver off
		// The login and syncs are dropped so that the first intent after the sign-off is the
		// logoff.
		sent.clear();
		AppHarness.waitFor("the logoff", 15000, () -> {
			sent.addAll(PayAppHost.services());
			return !sent.isEmpty();
		});
		Intent logoff = sent.get(0);
		assertEquals("logoff", logoff.getStringExtra("command"));
		assertEquals(1021, new JSONObject(logoff.getStringExtra("Logoff Data")).getLong("onBoardDeviceUserName"));
	}
}
