/*
 * Drives the Login screen with AppHarness against a DispatchServer started in each test. It covers
 * a successful login and refused ones, a login the device refuses itself, reconnecting after the
 * server stops, and fallback while frames to the server are lost. tabTitles and enter are public
 * static helpers: tabTitles reads the tab titles from TabScreen's TabbedPane, and enter types the
 * three Login fields without tapping Login. The fallback test also opens a local ServerSocket and
 * points the app's internet check at it through system properties. Each test stops its own server
 * at its end.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.ui.TabScreen;
import com.sun.lwuit.TabbedPane;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Login screen: logging in against the dispatch server stand-in, and what the screen offers when that fails. */
@RunWith(AppTestRunner.class)
public class LoginPaneTest
{
	/** The titles of the tab screen's tabs, in order. */
	public static List<String> tabTitles()
	{
		// Read afresh on each call, so the list follows the tabs of the most recent login; a pane
		// with no tabs gives an empty list.
		TabbedPane tabs = TabScreen.getTabbedPane();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			titles.add(tabs.getTabTitle(i));
		}
		return titles;
	}

	/** Types the driver ID, PIN and odometer on the Login screen. */
	public static void enter(String id, String pin, String odometer)
	{
		// Each field is found by its label; the caller then taps Login itself or uses
		// AppHarness.login.
		AppHarness.type(AppHarness.field("ID"), id);
		AppHarness.type(AppHarness.field("PIN"), pin);
		AppHarness.type(AppHarness.field("Odometer"), odometer);
	}

	@Test
	public void logsInAndShowsTheTabsTheResponseEnables() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		// manifest (1), info (128) and what's next (512)
		server.getData().getDriver("1001").set("enabledTabs", "641");
		AppHarness.startAtLogin(server, "0");
		AppHarness.login("1001", "1234", "100");
		Frame login = server.awaitFrame(DispatchServer.LOGIN, 15000);
		assertEquals("1001", login.field(1, 0));
		assertEquals("1234", login.field(1, 1));
		// The ID and PIN travel in section 1, while the odometer is field 1 of section 0.
		assertEquals("100", login.field(0, 1));
		// With enabledTabs 641, three tabs appear, and the one enabled by 512 is titled Home.
		assertEquals(List.of("Manifest", "Home", "Info"), tabTitles());
		server.stop();
	}

	/** Refused logins show their reason and stay on Login; the next successful login's response stands. */
	@Test
	public void refusedLoginShowsTheReasonAndStaysOnLogin() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "0");
		// A wrong PIN first and then an unknown ID; the server refuses each with its own message.
		enter("1001", "9999", "100");
		AppHarness.tap("Login");
		AppHarness.waitFor("the bad PIN message", 15000, () -> AppHarness.texts().contains("User PIN not found. Please try again."));
		AppHarness.tap("OK");
		enter("4711", "1234", "100");
		AppHarness.tap("Login");
		AppHarness.waitFor("the unknown ID message", 15000, () -> AppHarness.texts().contains("User ID not found. Please try again."));
		AppHarness.tap("OK");
		assertTrue(AppHarness.texts().contains("Please login"));
		// Two LOGIN frames reached the server, one for each refused attempt.
		assertEquals(2, server.getReceived(DispatchServer.LOGIN).size());
		// the next, successful login takes its own response, not the refused one
		server.getData().getDriver("1001").set("enabledTabs", "209");
		AppHarness.login("1001", "1234", "100");
		assertEquals(List.of("Manifest", "Send Msg", "History", "Info"), tabTitles());
		// Status 0 in the stored logon response comes from the successful login, not from either
		// refusal.
		assertEquals(0, MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().GetStatus());
		server.stop();
	}

	@Test
	public void emptyIdIsRefusedOnTheDevice() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "0");
		enter("", "1234", "100");
		AppHarness.tap("Login");
		AppHarness.waitFor("the missing ID message", 15000, () -> AppHarness.texts().contains("Enter your driver ID."));
		// An empty received list shows that the empty ID was refused on the device and never sent.
		assertTrue(server.getReceived(DispatchServer.LOGIN).isEmpty());
		server.stop();
	}

	@Test
	public void reconnectsWhenTheServerIsBack() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		// The port is kept so that a new server can start on the same address after the first one
		// stops.
		int port = server.getPort();
		AppHarness.start();
		AppHarness.waitFor("the disclaimer", 15000, () -> AppHarness.texts().contains("Disclaimer"));
		// The app is configured while the server still runs; the server then stops before Next is
		// tapped, so the connection attempt finds nothing.
		AppHarness.configure(server, "0");
		server.stop();
		AppHarness.tap("Next");
		AppHarness.waitFor("Reconnect", 20000, () -> AppHarness.texts().contains("Server Unavailable.  Please try to reconnect."));
		// Login stays disabled as long as the server is unavailable.
		assertFalse(AppHarness.button("Login").isEnabled());
		server = new DispatchServer("127.0.0.1", port, new File("stubs/dispatchserver/data"));
		server.start();
		AppHarness.tap("Reconnect");
		AppHarness.waitFor("the server online", 20000, () -> AppHarness.texts().contains("ONLINE"));
		assertTrue(AppHarness.button("Login").isEnabled());
		// A successful reconnect also sends a TIMESYNC_REQUEST.
		assertNotNull(server.awaitFrame(DispatchServer.TIMESYNC_REQUEST, 15000));
		server.stop();
	}

	/** A login the server does not answer offers Diag and Fallback; fallback ends when the server answers a time sync. */
	@Test
	public void fallbackLoginUntilTheServerAnswers() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		// A listening local socket on a free port with a backlog of 1; its host and port go into
		// the mdcclient.internet.check properties, so the diagnostic can report the internet
		// reachable.
		try (ServerSocket internet = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			System.setProperty("mdcclient.internet.check.host", "127.0.0.1");
			System.setProperty("mdcclient.internet.check.port", String.valueOf(internet.getLocalPort()));
			AppHarness.startAtLogin(server, "0");
			// the logon response of this login allows fallback (setup flag 8000000, tab 1 prompts)
			AppHarness.becomeHome();
			AppHarness.login("1001", "1234", "100");
			AppHarness.showTab("Info");
			AppHarness.tap("Exit");
			AppHarness.waitFor("the login screen", 20000, () -> AppHarness.texts().contains("Please login"));
			// The server drops its next 1000 frames, so the new login gets no ACK and its TTL
			// expires.
			server.loseNextFrames(1000);
			enter("1001", "1234", "120");
			AppHarness.tap("Login");
			AppHarness.waitFor("the login to fail", 30000, () -> AppHarness.texts().contains("TTL expired before the ACK was received.  Please try again."));
			AppHarness.tap("OK");
			AppHarness.tap("Diag");
			AppHarness.waitFor("the diagnostic", 20000, () -> AppHarness.texts().contains("Connection Diagnostic"));
			// The diagnostic lists the gate as up and the internet as reachable, each followed by
			// a tab and a check mark.
			assertTrue(AppHarness.texts().toString().contains("RMGate Machine is Up\t\u2713\nCan Reach the Internet\t\u2713"));
			AppHarness.tap("OK");
			// Frame loss is switched off before Fallback, so the server can answer the time sync
			// and end fallback.
			server.loseNextFrames(0);
			AppHarness.tap("Fallback");
			AppHarness.waitFor("the server back", 30000, () -> AppHarness.texts().contains("Connection Detected"));
			// The FALLBACK_OR_BEACON frame carries the driver ID in field (1,0).
			assertEquals("1001", server.awaitFrame(DispatchServer.FALLBACK_OR_BEACON, 15000).field(1, 0));
			assertTrue(MainAnchorPoint.getAnchor().isInFallbackMode());
			// In fallback mode only the Vehicle Check tab is offered.
			assertEquals(List.of("Vehicle Check"), tabTitles());
			AppHarness.tap("OK");
			AppHarness.waitFor("the login screen", 20000, () -> AppHarness.texts().contains("ONLINE"));
			// OK on Connection Detected returns to the online Login screen and leaves fallback
			// mode.
			assertFalse(MainAnchorPoint.getAnchor().isInFallbackMode());
		}
		server.stop();
	}
}
