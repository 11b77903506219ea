package com.quatelin.mdcclient.gps.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** GPS status reports (code 2) to the dispatch server, logged in and before login. */
@RunWith(AppTestRunner.class)
public class GpsReportTest
{
	/**
	 * Logs driver 1001 in with a 2 s GPS interval and the given setup flags, reports a fix, then
	 * has the server sign the driver off; returns the server.
	 */
	private static DispatchServer loginAndSignOff(String setupFlags) throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		server.getData().getDriver("1001").set("gpsInterval", "2");
		server.getData().getDriver("1001").set("setupFlags", setupFlags);
		AppHarness.startAtLogin(server, "0");
		AppHarness.login("1001", "1234", "1000");
		AppHarness.gpsFix(33.7700, -84.3900, 0);
		List<Frame> reports = server.awaitFrames(DispatchServer.STATUS, 2, 15000);
		assertEquals(2, reports.size());
		assertEquals("33.770000", reports.get(0).field(1, 0));
		// their event times (when each was made) lie the interval apart
		assertTrue("reports 2 s apart", Long.parseLong(reports.get(1).field(0, 0)) - Long.parseLong(reports.get(0).field(0, 0)) >= 1900);
		server.pushHoneyDo("MDC1", 5, "");
		AppHarness.waitFor("the remote logout notice", 15000, () -> AppHarness.texts().contains("Remote Logout"));
		AppHarness.tap("OK");
		AppHarness.waitFor("the login screen", 15000, () -> AppHarness.components(AppHarness.current()).stream().anyMatch(c -> c instanceof LoginPane));
		server.clearReceived();
		AppHarness.gpsFix(33.7800, -84.3900, 0);
		return server;
	}

	@Test
	public void reportsAtTheLogonIntervalAndBeforeLoginWhenAllowed() throws Exception
	{
		// setup flag 0x1000: GPS reports before login
		DispatchServer server = loginAndSignOff("8001330");
		Frame report = server.awaitFrame(DispatchServer.STATUS, 15000);
		assertEquals("33.780000", report.field(1, 0));
	}

	@Test
	public void noReportsBeforeLoginWithoutPermission() throws Exception
	{
		DispatchServer server = loginAndSignOff("8000330");
		Thread.sleep(6000);
		assertEquals(0, server.getReceived(DispatchServer.STATUS).size());
	}
}
