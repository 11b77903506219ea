/*
 * Drives the app's Info tab through AppHarness taps against a DispatchServer, then checks the
 * frames the server received and what the screen, the anchor and the mailbox show. Each test keeps
 * its server in m_Server, and stopServer stops it after every test, even one whose assertion
 * failed. The driver swap and short turn tests share loginOnFixedRun: it logs in with altered
 * setup flags and waits until a fixed run has begun before it opens Info. The emergency and exit
 * tests need no special driver data, so they start from startLoggedIn.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.MailListModel;
import com.quatelin.mdcclient.lib.tasks.ManifestUpdateTask;
import com.quatelin.mdcclient.permanentstorage.ConfigData;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Info tab's buttons: break, driver swap, emergency, short turn, exit. */
@RunWith(AppTestRunner.class)
public class InfoPaneTest
{
	/**
	 * Set by each test, directly or through loginOnFixedRun; it stays null when a test fails
	 * before any server starts, which is why stopServer checks for null.
	 */
	private DispatchServer m_Server;

	@After
	public void stopServer()
	{
		if (m_Server != null)
		{
			m_Server.stop();
		}
	}

	@Test
	public void breakRequestIsAnsweredAndCancelWithdrawsIt() throws Exception
	{
		m_Server = AppHarness.startServer();
		// Sets this driver's requestDelayMs to 3000 on the server, so the answer does not come at
		// once and the Cancel step can run first.
		m_Server.getData().getDriver("1001").set("requestDelayMs", "3000");
		AppHarness.startAtLogin(m_Server, "10000");
		AppHarness.login("1001", "1234", "100");
		AppHarness.showTab("Info");
		AppHarness.tap("Break");
		AppHarness.tap("Rest break");
		AppHarness.tap("Send");
		// The first DRIVER_ACTION frame is the break request; fields (1,0) and (1,1) both read 1,
		// and field (1,2) is kept to match the cancel against.
		Frame request = m_Server.awaitFrame(DispatchServer.DRIVER_ACTION, 15000);
		assertNotNull("no break request", request);
		assertEquals("1", request.field(1, 0).trim());
		assertEquals("1", request.field(1, 1).trim());
		AppHarness.waitFor("the Info pane with Cancel", 15000, () -> AppHarness.texts().contains("Cancel"));
		// a cancel goes out only once the request itself has been sent (its ACK in)
		AppHarness.waitFor("the request sent", 15000, () -> !MainAnchorPoint.getAnchor().m_MsgCntxt.isOwned());
		AppHarness.tap("Cancel");
		// Waits for two DRIVER_ACTION frames; the second is the cancel, marked 4 in field (1,0)
		// and carrying the request's own field (1,2).
		List<Frame> actions = m_Server.awaitFrames(DispatchServer.DRIVER_ACTION, 2, 15000);
		assertEquals(2, actions.size());
		assertEquals("4", actions.get(1).field(1, 0).trim());
		assertEquals(request.field(1, 2), actions.get(1).field(1, 2));
		// Once the request is withdrawn, the pane offers Break again; AppHarness.screen() serves
		// as the failure message.
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Break"));

		AppHarness.tap("Break");
		AppHarness.tap("Send");
		// The count reaches 3: the first request, its cancel, and this second request.
		assertEquals(3, m_Server.awaitFrames(DispatchServer.DRIVER_ACTION, 3, 15000).size());
		// the request ends on the answer; the answer's mail is added after it is handed over
		AppHarness.waitFor("the answer", 15000, () -> !MainAnchorPoint.getAnchor().isBreakRequestActive() && MailListModel.getInstance().getFirst() != null);
		// Only one DISPATCH_RESPONSE went out, so the cancelled request got no answer.
		assertEquals(1, m_Server.getSent(DispatchServer.DISPATCH_RESPONSE).size());
		assertEquals("Break request (Lunch break) approved by dispatch", MailListModel.getInstance().getFirst().getMessageText());
	}
	/** A driver with driver swap and cancel stops on, and a fixed run begun (its first stop departed). */
	private void loginOnFixedRun() throws Exception
	{
		m_Server = AppHarness.startServer();
		m_Server.getData().getDriver("1001").set("setupFlags", "28400330");
		AppHarness.startAtLogin(m_Server, "10000");
		AppHarness.login("1001", "1234", "100");
		// The run is added only after ManifestUpdateTask reports no update in progress.
		AppHarness.waitFor("the manifest", 15000, () -> !ManifestUpdateTask.isUpdating());
		Map<String, String> run = new LinkedHashMap<String, String>();
		// A kind 5 record with id 501 whose pickup status is 2 (departed); the short turn test
		// reads 5 and 501 back from CANCEL_TRIPS.
		run.put("kind", "5");
		run.put("id", "501");
		run.put("puName", "Depot");
		run.put("puStatus", "2");
		run.put("doName", "Mall");
		m_Server.addMUW("MDC1", run);
		// isFixRunPerformed turning true is the sign that the run counts as begun, the state the
		// Info buttons below need.
		AppHarness.waitFor("the fixed run", 15000, () -> MUW_RecordManager.getInstance().isFixRunPerformed());
		AppHarness.showTab("Info");
	}

	@Test
	public void driverSwapSendsRequestAndShowsAnswer() throws Exception
	{
		loginOnFixedRun();
		AppHarness.tap("Driver Swap");
		AppHarness.type(AppHarness.field("Incoming driver"), "1002");
		AppHarness.tap("OK");
		Frame swap = m_Server.awaitFrame(DispatchServer.DRIVER_SWAP, 15000);
		assertNotNull("no driver swap", swap);
		// Field (1,1) of the DRIVER_SWAP frame carries the incoming driver's ID as typed.
		assertEquals("1002", swap.field(1, 1).trim());
		// The approval text adds the incoming driver's name, taken from the server's data, after
		// the ID.
		AppHarness.waitFor("the answer", 15000, () -> AppHarness.texts().contains("Driver swap to driver 1002 (Ben Okafor) approved by dispatch"));
	}

	@Test
	public void shortTurnAsksThenCancelsRemainingTrips() throws Exception
	{
		loginOnFixedRun();
		AppHarness.tap("Short Turn");
		AppHarness.waitFor("the question", 15000, () -> AppHarness.texts().contains("Cancel the remaining stops of this trip?"));
		AppHarness.tap("Yes");
		Frame cancel = m_Server.awaitFrame(DispatchServer.CANCEL_TRIPS, 15000);
		assertNotNull("no cancel remaining trips", cancel);
		// Section 0 of CANCEL_TRIPS holds the run's kind and id untrimmed, matching the record
		// added in loginOnFixedRun.
		assertEquals("5", cancel.field(0, 0));
		assertEquals("501", cancel.field(0, 1));
	}
	@Test
	public void emergencyShowsItsPaneInEmergencyModeAndAlertsDispatch() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		AppHarness.showTab("Info");
		AppHarness.tap("Emergency");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Send an emergency alert to dispatch?"));
		// Opening the emergency pane already switches GPS reporting to
		// ConfigData.EMERGENCY_GPS_INTERVAL, before Send is tapped.
		assertEquals(ConfigData.EMERGENCY_GPS_INTERVAL, MainAnchorPoint.getAnchor().getConfigData().getGPSInterval());
		AppHarness.tap("Send");
		Frame alert = m_Server.awaitFrame(DispatchServer.CANNED, 15000);
		assertNotNull("no emergency alert", alert);
		// The alert goes out as a CANNED frame whose text is EMERGENCY.
		assertEquals("EMERGENCY", alert.field(1, 0));
		AppHarness.tap("End");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Driver ID: 1001"));
		// End returns to the Info pane and restores an interval of 30, the value this test expects
		// for the driver's normal reporting.
		assertEquals(30, MainAnchorPoint.getAnchor().getConfigData().getGPSInterval());
	}

	@Test
	public void exitLogsTheDriverOffAndEnds() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		AppHarness.showTab("Info");
		AppHarness.tap("Exit");
		Frame logoff = m_Server.awaitFrame(DispatchServer.LOGOFF, 15000);
		assertNotNull("no log off", logoff);
		assertEquals("1001", logoff.field(1, 0));
		// Logging off finishes the activity, so the wait polls isFinishing rather than the screen.
		AppHarness.waitFor("the app's end", 15000, () -> MainAnchorPoint.getAnchor().getRMMobileActivity().isFinishing());
	}
}
