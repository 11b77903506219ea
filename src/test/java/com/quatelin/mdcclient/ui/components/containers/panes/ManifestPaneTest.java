/*
 * Checks what the Manifest and Home tabs show as the server sends, updates, deletes and no-shows
 * trips, and checks the frames the driver's taps send back. Every test logs in through
 * StopActionsTest.loginToManifest, and the server it returns is kept in m_Server so that
 * stopServer can stop it after each test. manifest returns the Manifest rows as text, and shows
 * matches a substring of any on-screen text, for messages that hold changing parts. Server pushes
 * arrive asynchronously, so the tests wait with AppHarness.waitFor on the screen or on
 * MUW_RecordManager before they assert.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Manifest and Home tabs: what the server's manifest messages show, and the driver's acknowledgements. */
@RunWith(AppTestRunner.class)
public class ManifestPaneTest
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

	private static List<String> manifest()
	{
		return StopActionsTest.manifest();
	}

	private static boolean shows(String text)
	{
		// A substring match, unlike texts().contains, which needs a whole text to be equal.
		return AppHarness.texts().stream().anyMatch(t -> t.contains(text));
	}

	@Test
	public void theManifestFillsTheManifestAndHomeTabs() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		// Each row reads kind and time, place name, address and client, joined by " | ".
		assertEquals("Pick  08:15 | Hollis residence | 118 Elm Street  Decatur | Mae Hollis", manifest().get(0));
		assertEquals("Drop  09:00 | Northside Clinic | 1000 Johnson Ferry Rd  Atlanta | Mae Hollis", manifest().get(1));
		assertEquals("Drop  11:45 | Adeyemi home | 7 Pine Court  East Point | Tola Adeyemi", manifest().get(5));
		// Arrive, Detail and Jump are on the Manifest tab right after login.
		assertTrue(AppHarness.texts().containsAll(List.of("Arrive", "Detail", "Jump")));
		AppHarness.showTab("Home");
		assertTrue(AppHarness.screen(), AppHarness.texts().containsAll(List.of("Driver ID: 1001", "Sched", "08:15", "Hollis residence", "Arrive")));
	}

	@Test
	public void detailShowsAStopAndMovesWithNextPrevAndJump() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		// trip 102 without details, its stops with an extra title alone
		m_Server.updateMUW("MDC1", 102, 0, Map.of("behavior", "2", "extraDetail", ""));
		AppHarness.waitFor("the update", 15000, () -> MUW_RecordManager.getInstance().getMUW(102, 0).isNoDetail());
		StopActionsTest.taps("Detail");
		// Detail opens on the first stop, with its window in parentheses after the scheduled time.
		assertTrue(AppHarness.screen(), shows("Pick    08:15 (0800 - 0830)") && shows("Hollis residence"));
		StopActionsTest.taps("Next");
		assertTrue(AppHarness.screen(), shows("Drop    09:00 (0845 - 0915)") && shows("Northside Clinic"));
		StopActionsTest.taps("Next");
		// The third stop is trip 102's pickup, which after the update shows only Route and none of
		// the previous stop's details.
		assertTrue(AppHarness.screen(), shows("Route") && !shows("Northside Clinic"));
		StopActionsTest.taps("Prev");
		assertTrue(AppHarness.screen(), shows("Northside Clinic"));
		StopActionsTest.taps("Jump");
		// Jump returns to the first stop, and Back leaves Detail for the list with Arrive.
		assertTrue(AppHarness.screen(), shows("Hollis residence"));
		StopActionsTest.taps("Back");
		assertTrue(AppHarness.texts().contains("Arrive"));
	}

	@Test
	public void serverUpdateDeleteAndNoShowChangeTheManifestAndAcceptAcknowledges() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		// an update with the notify flag: told, shown changed, acknowledged with Accept
		m_Server.updateMUW("MDC1", 102, 0, Map.of("flags", "8", "puTime", "0950"));
		AppHarness.waitFor("the update alert", 15000, () -> shows("Update of Para Trip #102 (09:50 to 10:20)"));
		StopActionsTest.taps("OK");
		assertTrue(manifest().get(2), manifest().get(2).startsWith("Pick  09:50 | Pruett home"));
		StopActionsTest.selectStop("Pruett home");
		// A changed stop offers Accept in place of Arrive until the driver accepts the change.
		assertTrue(AppHarness.texts().contains("Accept") && !AppHarness.texts().contains("Arrive"));
		StopActionsTest.taps("Accept");
		assertTrue(AppHarness.screen(), AppHarness.texts().containsAll(List.of("Accept this change", "Accept all changes")));
		StopActionsTest.taps("OK");
		assertTrue(AppHarness.texts().contains("Arrive") && !AppHarness.texts().contains("Accept"));
		// a delete: told, the trip stays (whole) until the driver accepts its removal
		m_Server.deleteMUW("MDC1", 102, 0, false);
		AppHarness.waitFor("the deletion alert", 15000, () -> shows("Deletion of Para Trip #102"));
		StopActionsTest.taps("OK");
		assertTrue(manifest().get(2), manifest().get(2).endsWith("Leon Pruett"));
		StopActionsTest.selectStop("Pruett home");
		StopActionsTest.taps("Accept", "OK");
		// Removing trip 102 takes both of its stops, so 6 rows become 4.
		AppHarness.waitFor("the trip removed", 15000, () -> manifest().size() == 4 && manifest().stream().noneMatch(r -> r.contains("Pruett")));
		// a no-show from dispatch
		m_Server.noShowMUW("MDC1", 103, 0);
		AppHarness.waitFor("the no-show trip gone", 15000, () -> manifest().size() == 2);
		assertTrue(manifest().get(1), manifest().get(1).contains("Northside Clinic"));
	}

	@Test
	public void aNoShowTakesTheWholeTripOffOrIsRefusedAfterThePickup() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		// the pickup's no-show status alone: the drop-off takes it too
		m_Server.updateMUW("MDC1", 103, 0, Map.of("puStatus", "3"));
		AppHarness.waitFor("the no-show trip gone", 15000, () -> manifest().size() == 4);
		// a departed pickup is not no-showed, and the driver is told so
		m_Server.pushStatusUpdate("MDC1", 101, 0, "", "", "2", "", null, null);
		AppHarness.waitFor("the pickup departed", 15000, () -> manifest().size() == 3);
		// A no-show sent for the departed pickup is refused, and the driver is told it was
		// attempted and failed.
		m_Server.updateMUW("MDC1", 101, 0, Map.of("flags", "8", "puStatus", "3"));
		AppHarness.waitFor("the refusal", 15000, () -> shows("was attempted and failed"));
		assertFalse(shows("completed"));
	}

	@Test
	public void statusUpdateAndAPartialUpdateOfTheTripInProgress() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		// Status 1 marks trip 101's pickup as arrived, which brings up Depart and NoShow.
		m_Server.pushStatusUpdate("MDC1", 101, 0, "", "", "1", "", null, null);
		AppHarness.waitFor("the pickup arrived", 15000, () -> AppHarness.texts().contains("Depart") && AppHarness.texts().contains("NoShow"));
		// the pickup is in progress: only the drop-off's change is applied, the driver is told and the server answered
		m_Server.updateMUW("MDC1", 101, 0, Map.of("flags", "8", "puTime", "0820", "doTime", "0910"));
		AppHarness.waitFor("the update alert", 15000, () -> shows("was partially applied to in-progress Para Trip"));
		Frame response = m_Server.awaitFrame(DispatchServer.MANIFEST_RESPONSE, 15000);
		// The readable first section of the MANIFEST_RESPONSE must match this exact string.
		assertEquals("0<F>101<F>1<F>C1", Frame.readable(response.sections()[0]));
		StopActionsTest.taps("OK");
		// Both times were sent, but the in-progress pickup keeps 08:15 and only the drop-off moves
		// to 09:10.
		assertTrue(manifest().get(0), manifest().get(0).startsWith("Pick  08:15"));
		assertTrue(manifest().get(1), manifest().get(1).startsWith("Drop  09:10"));
	}

	@Test
	public void scheduleAdherenceAndEtasAreShown() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		long asOf = System.currentTimeMillis();
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		// An adherence of -300 s, and for trip 101 offsets of 600 s and 1200 s from asOf. The ETAs
		// are therefore asOf plus 10 and 20 minutes in HH:mm, and Home shows -300 as 5 min BEHIND.
		m_Server.pushPerformance("MDC1", "-300", asOf, "101<F>0<F>600<F>1200");
		String pickupEta = hhmm.format(new Date(asOf + 600000)), dropEta = hhmm.format(new Date(asOf + 1200000));
		AppHarness.waitFor("the ETAs", 15000, () -> manifest().get(0).startsWith("Pick  08:15  ETA " + pickupEta));
		assertTrue(manifest().get(1), manifest().get(1).startsWith("Drop  09:00  ETA " + dropEta));
		AppHarness.showTab("Home");
		assertTrue(AppHarness.screen(), AppHarness.texts().containsAll(List.of("5 min BEHIND", pickupEta)));
	}

	@Test
	public void optInAndOptOutSendTheirActions() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1002", "5678", 14);
		StopActionsTest.selectStop("Chen home");
		// Before opting in, this driver cannot arrive at the Chen home stop.
		assertFalse(AppHarness.button("Arrive").isEnabled());
		StopActionsTest.taps("Opt In");
		Frame in = m_Server.awaitFrame(DispatchServer.MANIFEST_ACTION, 15000);
		// Section 2 of the Opt In frame starts with trip 206 and action 7; the Opt Out frame below
		// carries 8.
		assertTrue(Frame.readable(in.sections()[2]).startsWith("0<F>206<F>7<F>"));
		StopActionsTest.selectStop("Chen home");
		// The stop is selected again after Opt In, and Arrive is now enabled.
		assertTrue(AppHarness.button("Arrive").isEnabled());
		StopActionsTest.taps("Opt Out");
		List<Frame> both = m_Server.awaitFrames(DispatchServer.MANIFEST_ACTION, 2, 15000);
		assertTrue(Frame.readable(both.get(1).sections()[2]).startsWith("0<F>206<F>8<F>"));
	}

	@Test
	public void aRefusedActionOpensNoScreenOfAnEarlierButton() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1010", "1357", 4);
		// Detail and Back are tapped first, so the test can check that the refused Arrive below
		// does not reopen Detail, whose Prev would then be on screen.
		StopActionsTest.taps("Detail", "Back");
		StopActionsTest.selectStop("Ward home");
		StopActionsTest.taps("Arrive");
		AppHarness.waitFor("the order alert", 15000, () -> shows("The manifest must be performed in order."));
		StopActionsTest.taps("OK");
		// After OK the list stands with Arrive and without Detail's Prev.
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Arrive") && !AppHarness.texts().contains("Prev"));
	}

	@Test
	public void theHomeTabLeadsThroughATripStopByStop() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1003", "4321", 4);
		AppHarness.showTab("Home");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Quinn residence"));
		// The pickup is arrived at, departed and paid in cash before the drop-off becomes the stop
		// Home shows.
		StopActionsTest.taps("Arrive", "Arrive", "Depart", "Depart", "Cash", "Select", "Send");
		AppHarness.waitFor("the drop-off next", 15000, () -> AppHarness.texts().contains("Gwinnett Medical"));
		StopActionsTest.taps("Arrive", "Arrive");
		// an arrived drop-off departs
		AppHarness.waitFor("Depart offered", 15000, () -> AppHarness.texts().contains("Depart"));
		StopActionsTest.taps("Depart", "Depart", "Send");
		AppHarness.waitFor("the next trip", 15000, () -> AppHarness.texts().contains("Ng home"));
		// Four MANIFEST_ACTION frames reach the server over the whole trip.
		assertEquals(4, m_Server.awaitFrames(DispatchServer.MANIFEST_ACTION, 4, 15000).size());
	}
}
