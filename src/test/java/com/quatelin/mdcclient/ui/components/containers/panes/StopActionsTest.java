/*
 * Drives a driver's stop actions end to end. loginToManifest logs in through the login screen,
 * answers any pre-inspection and waits for the manifest. Then taps, selectStop and settled steer
 * the Manifest tab while the DispatchServer records each ManifestAction frame. Tests read a
 * frame's event section through event() and compare its fields, with amounts in cents, against
 * what was typed; PromptPaneTest reuses the static helpers.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.lib.tasks.ManifestUpdateTask;
import com.quatelin.mdcclient.ui.ManifestHistoryTable;
import com.quatelin.mdcclient.ui.ManifestTable;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A driver's actions on the stops of the manifest, from the Manifest tab to the server. */
@RunWith(AppTestRunner.class)
public class StopActionsTest
{
	private DispatchServer m_Server;

	@After
	public void stopServer()
	{
		if (m_Server != null)
		{
			m_Server.stop();
		}
	}

	/**
	 * Starts the server and the app, logs the driver in (answering a pre-inspection) and opens the
	 * Manifest tab once all the stops of the manifest are shown.
	 */
	static DispatchServer loginToManifest(String id, String pin, int stops) throws Exception
	{
		// Starts a fresh server; the other overload takes one already made, so a test can change
		// the server's data before the login.
		return loginToManifest(AppHarness.startServer(), id, pin, stops);
	}

	static DispatchServer loginToManifest(DispatchServer server, String id, String pin, int stops) throws Exception
	{
		AppHarness.startAtLogin(server, "0");
		AppHarness.type(AppHarness.field("ID"), id);
		AppHarness.type(AppHarness.field("PIN"), pin);
		// The 1000 entered here is the last odometer reading that a later departure may not go
		// below.
		AppHarness.type(AppHarness.field("Odometer"), "1000");
		AppHarness.tap("Login");
		AppHarness.waitFor("the tab screen", 15000, () -> AppHarness.texts().contains("Detail") || AppHarness.texts().contains("Pre-Inspection"));
		// Only a logon that names a pre-inspection lands on it; it is answered Yes and sent before
		// the manifest is awaited.
		if (AppHarness.texts().contains("Pre-Inspection"))
		{
			taps("Yes", "Send");
		}
		// The manifest must show exactly stops rows, which is 14 for driver 1002 and 6 for 1001 in
		// these tests.
		AppHarness.waitFor(stops + " stops", 15000, () -> manifest().size() == stops);
		AppHarness.showTab("Manifest");
		settled();
		return server;
	}

	/** Waits while the manifest is being updated (a progress dialog; it selects the first stop at its end). */
	static void settled()
	{
		AppHarness.waitFor("the manifest update", 30000, () -> !ManifestUpdateTask.isUpdating());
	}

	/** Selects the manifest row showing the text, once the manifest is settled and shows it. */
	static void selectStop(String text)
	{
		// Settling first matters, because an update ending after the selection would select the
		// first stop again.
		settled();
		AppHarness.waitFor("stop " + text, 15000, () -> manifest().stream().anyMatch(r -> r.contains(text)));
		AppHarness.select(ManifestTable.getInstance().getManifestList(), text);
	}

	static List<String> manifest()
	{
		return AppHarness.rows(ManifestTable.getInstance().getManifestList());
	}

	/** Taps the buttons in turn, each once it is on the screen. */
	static void taps(String... buttons)
	{
		for (String b : buttons)
		{
			// Each button is awaited because a tap often opens the screen holding the next one;
			// "Arrive", "Arrive" taps the manifest's button and then the one on the screen it
			// opens.
			AppHarness.waitFor("button " + b, 15000, () -> AppHarness.texts().contains(b));
			AppHarness.tap(b);
		}
	}

	/** The ManifestAction frames the server has, once it has n of them. */
	private List<Frame> actions(int n) throws InterruptedException
	{
		List<Frame> got = m_Server.awaitFrames(DispatchServer.MANIFEST_ACTION, n, 15000);
		// Exactly n frames must have arrived, so a missing action fails here with its count.
		assertEquals(n, got.size());
		return got;
	}

	/** The MUW event of a ManifestAction: kind, id, eventKind, context, payType, amount, attendants, guests, animals, flags, prompts. */
	private static String event(Frame f)
	{
		return Frame.readable(f.sections()[2]);
	}

	@Test
	public void arriveAndDepartPickupWithFareThenTheDropOff() throws Exception
	{
		m_Server = loginToManifest("1002", "5678", 14);
		assertTrue(manifest().get(0), manifest().get(0).contains("Marsh residence"));
		// arrive: the pickup's arrive prompt first
		taps("Arrive", "Arrive", "Yes", "Done", "Send");
		// In the pickup's arrive event, kind is 0, trip is 201 and eventKind is 1, and the arrive
		// prompt's Yes travels as 1<S>0 in the prompts field.
		assertEquals("0<F>201<F>1<F><F>0<F><F><F><F><F>0<F>1<S>0<F><F><F><F>", event(actions(1).get(0)));
		// depart: payment type, then fare, attendants and guests
		taps("Depart", "Depart", "Ticket", "Select");
		AppHarness.waitFor("the fare", 15000, () -> AppHarness.texts().contains("Send"));
		// The fare opens at the trip's 3.00. Typing 1.50 gives amount 150 in the event, beside
		// payType 1 for Ticket, attendants 1 and guests 2.
		assertEquals("3.00", AppHarness.field("Fare").getText());
		AppHarness.type(AppHarness.field("Fare"), "1.50");
		AppHarness.type(AppHarness.field("Attendants"), "1");
		AppHarness.type(AppHarness.field("Guests"), "2");
		AppHarness.tap("Send");
		String depart = event(actions(2).get(1));
		assertTrue(depart, depart.startsWith("0<F>201<F>2<F><F>1<F>150<F>1<F>2<F>0<F>0<F>"));
		AppHarness.waitFor("the drop-off on top", 15000, () -> manifest().get(0).contains("Kennestone Hospital"));
		// The departed pickup becomes the history table's first row, while its drop-off rises to
		// the top of the manifest.
		assertTrue(AppHarness.rows(ManifestHistoryTable.getInstance().getManifestList()).get(0).contains("Marsh residence"));
		// the drop-off: arrive, then depart
		taps("Arrive", "Arrive");
		taps("Depart", "Depart", "Send");
		List<Frame> all = actions(4);
		// The drop-off's arrive leaves the pay and rider fields empty and sets flags to 1, where
		// the pickup's arrive had 0.
		assertTrue(event(all.get(2)), event(all.get(2)).startsWith("0<F>201<F>1<F><F><F><F><F><F><F>1<F>"));
		assertTrue(event(all.get(3)), event(all.get(3)).startsWith("0<F>201<F>2<F>"));
		AppHarness.waitFor("the next trip on top", 15000, () -> manifest().get(0).contains("Novak home"));
		assertEquals(2, AppHarness.rows(ManifestHistoryTable.getInstance().getManifestList()).size());
		AppHarness.showTab("Home");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Novak home"));
	}

	/** Arrives the stop (no arrive prompts), then opens its departure. */
	private static void arriveThenDepart(String stop)
	{
		selectStop(stop);
		taps("Arrive", "Arrive");
		// after an action the manifest selects its first row again
		AppHarness.waitFor("the arrival", 15000, () -> !AppHarness.texts().contains("Back"));
		selectStop(stop);
		taps("Depart", "Depart");
	}

	@Test
	public void departWithSeveralPaymentsAndMoreRiders() throws Exception
	{
		m_Server = loginToManifest("1002", "5678", 14);
		arriveThenDepart("Okoro home");
		AppHarness.waitFor("the fare screen", 15000, () -> AppHarness.texts().contains("Riders"));
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("$5.50"));
		// one more guest (50 cents) raises the fare
		taps("Riders", "+", "OK");
		// The $5.50 fare plus the extra guest's 50 cents shows as $6.00.
		AppHarness.waitFor("the new fare", 15000, () -> AppHarness.texts().contains("$6.00"));
		taps("Fare");
		AppHarness.type(AppHarness.field("Amount ($)"), "5.00");
		taps("OK", "Fare");
		// After 5.00 of the 6.00 is paid, the second Fare payment opens with the 1.00 still owed.
		assertEquals("1.00", AppHarness.field("Amount ($)").getText());
		taps("OK");
		AppHarness.waitFor("paid in full", 15000, () -> AppHarness.texts().contains("Paid in Full"));
		taps("Done", "Send");
		String depart = event(actions(2).get(1));
		// The payType and amount fields stay empty, guests is now 2, and the two payments travel
		// in cents as 500<S>100<S>0.
		assertTrue(depart, depart.startsWith("0<F>203<F>2<F><F><F><F>0<F>2<F>0<F>0<F><F>500<S>100<S>0<F>0<S>0<S>"));
	}

	@Test
	public void departWithThreeFareLines() throws Exception
	{
		m_Server = loginToManifest("1002", "5678", 14);
		arriveThenDepart("Lopez home");
		AppHarness.waitFor("the fare lines", 15000, () -> AppHarness.texts().contains("2.50"));
		// The first two fare lines are set to 2.00 and 0.25, which are sent as 200<S>25<S>0 with
		// attendants 1.
		AppHarness.type(AppHarness.fields().get(0), "2.00");
		AppHarness.type(AppHarness.fields().get(1), "0.25");
		taps("Select");
		AppHarness.type(AppHarness.field("Attendants"), "1");
		taps("Send");
		String depart = event(actions(2).get(1));
		assertTrue(depart, depart.startsWith("0<F>204<F>2<F><F><F><F>1<F>0<F>0<F>0<F><F>200<S>25<S>0<F>"));
	}

	@Test
	public void threeFareLinesWithTwoPaymentTypes() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		List<String> paymentTypes = server.getData().getList(2);
		// Keeps only the first two entries of the server's payment-type list before the app logs
		// in and loads them.
		paymentTypes.subList(2, paymentTypes.size()).clear();
		m_Server = loginToManifest(server, "1002", "5678", 14);
		arriveThenDepart("Lopez home");
		AppHarness.waitFor("the fare lines", 15000, () -> AppHarness.texts().contains("2.50"));
		taps("Select", "Send");
		String depart = event(actions(2).get(1));
		// With nothing typed, the 2.50 on show stays in the first line as 250<S>0<S>0, and
		// attendants is 0.
		assertTrue(depart, depart.startsWith("0<F>204<F>2<F><F><F><F>0<F>0<F>0<F>0<F><F>250<S>0<S>0<F>"));
	}

	@Test
	public void departureRefusesAnOdometerBelowTheLast() throws Exception
	{
		m_Server = loginToManifest("1002", "5678", 14);
		arriveThenDepart("Baker home");
		taps("Cash", "Select");
		AppHarness.waitFor("the odometer", 15000, () -> AppHarness.texts().contains("Send"));
		AppHarness.type(AppHarness.field("Odometer (mi)"), "999");
		taps("Send");
		// 999 is below the 1000 entered at login, so the departure is refused and the message
		// quotes that reading.
		AppHarness.waitFor("the refusal", 15000, () -> AppHarness.texts().contains("The odometer cannot be less than the last reading (1000)."));
		taps("OK");
		// Only the arrive frame is there, so the refused departure sent nothing.
		assertEquals(1, m_Server.getReceived(DispatchServer.MANIFEST_ACTION).size());
		AppHarness.type(AppHarness.field("Odometer (mi)"), "1012");
		taps("Send");
		Frame depart = actions(2).get(1);
		// The accepted 1012 travels in field 1 of section 0, apart from the event section; the
		// event shows payType 0 after Cash.
		assertEquals("1012", depart.field(0, 1));
		assertTrue(event(depart), event(depart).startsWith("0<F>205<F>2<F><F>0<F>100<F>"));
	}

	@Test
	public void groupArriveArrivesTheNearbyStopsTicked() throws Exception
	{
		m_Server = loginToManifest("1001", "1234", 6);
		for (String[] t : new String[][] { { "104", "0820", "11", "Elm Apartments A" }, { "105", "0825", "12", "Elm Apartments B" } })
		{
			// Two trips are added with the same pickup address and coordinates, and each adds a
			// pickup row and a drop-off row, taking the manifest from 6 to 10.
			m_Server.addMUW("MDC1", Map.of("kind", "0", "id", t[0], "puTime", t[1], "puSort", t[2], "puName", t[3], "puLine1", "120 Elm Street",
				"puLat", "33.774900", "puLon", "-84.296400", "doTime", "0950", "doSort", "2" + t[2]));
		}
		AppHarness.waitFor("the added trips", 15000, () -> manifest().size() == 10);
		selectStop("Elm Apartments A");
		taps("Arrive");
		AppHarness.waitFor("the nearby stops", 15000, () -> AppHarness.texts().contains("Elm Apartments B, 120 Elm Street"));
		// Arriving A with B ticked among the nearby stops sends one arrive event per stop, first
		// 104 and then 105.
		taps("Arrive");
		List<Frame> arrivals = actions(2);
		assertTrue(event(arrivals.get(0)), event(arrivals.get(0)).startsWith("0<F>104<F>1<F>"));
		assertTrue(event(arrivals.get(1)), event(arrivals.get(1)).startsWith("0<F>105<F>1<F>"));
	}

	@Test
	public void outOfOrderPerformAsksForAReason() throws Exception
	{
		m_Server = loginToManifest("1002", "5678", 14);
		selectStop("Oak St and 9th");
		// Perform is tapped from the Home tab with Oak St and 9th selected, which brings up the
		// out-of-order question.
		AppHarness.showTab("Home");
		taps("Perform");
		AppHarness.waitFor("the question", 15000, () -> AppHarness.texts().contains("Are you sure you want to perform this task out of order?"));
		taps("OK", "Traffic", "Send");
		// The event has kind 4 for perform and trip 208, and the chosen Traffic reason puts 1 in
		// the context field.
		assertTrue(event(actions(1).get(0)), event(actions(1).get(0)).startsWith("4<F>208<F>2<F>1<F>"));
	}
}
